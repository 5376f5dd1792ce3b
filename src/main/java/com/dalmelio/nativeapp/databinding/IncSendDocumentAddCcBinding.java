/*
 * Binds the inc_send_document_add_cc layout, which is inflated straight into a required parent, to
 * typed fields for its cc entry field, add button, save and title texts, top bar, bubble container
 * and scroll view. inflate attaches the layout to the parent and binds the parent itself, so
 * getRoot returns the caller's ViewGroup. bind looks up all seven children by id in a fixed order
 * and throws a NullPointerException naming the first one missing.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.BubbleContainer;

/**
 * Id layout/inc_send_document_add_cc.
 */
public final class IncSendDocumentAddCcBinding implements ViewBinding {
    /**
     * When built through inflate, this is the parent the layout was merged into, not a view
     * created from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final EditText sendAddCc;

    @NonNull
    public final Button sendAddCcAdd;

    @NonNull
    public final TextView sendAddCcSave;

    @NonNull
    public final TextView sendAddCcTitle;

    @NonNull
    public final RelativeLayout sendAddCcTopBar;

    @NonNull
    public final BubbleContainer sendCcBubbleContainer;

    /**
     * Found by id below the root like every other field, so the ScrollView is a descendant of the
     * root and not the root itself.
     */
    @NonNull
    public final ScrollView sendDocumentAddCc;

    private IncSendDocumentAddCcBinding(@NonNull View rootView, @NonNull EditText sendAddCc,
            @NonNull Button sendAddCcAdd, @NonNull TextView sendAddCcSave,
            @NonNull TextView sendAddCcTitle, @NonNull RelativeLayout sendAddCcTopBar,
            @NonNull BubbleContainer sendCcBubbleContainer, @NonNull ScrollView sendDocumentAddCc) {
        this.rootView = rootView;
        this.sendAddCc = sendAddCc;
        this.sendAddCcAdd = sendAddCcAdd;
        this.sendAddCcSave = sendAddCcSave;
        this.sendAddCcTitle = sendAddCcTitle;
        this.sendAddCcTopBar = sendAddCcTopBar;
        this.sendCcBubbleContainer = sendCcBubbleContainer;
        this.sendDocumentAddCc = sendDocumentAddCc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncSendDocumentAddCcBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not checked at runtime, so this test makes a null parent fail
        // with the message "parent" before inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, which is why parent, and not a
        // returned child, is passed to bind.
        inflater.inflate(R.layout.inc_send_document_add_cc, parent);
        return bind(parent);
    }

    @NonNull
    public static IncSendDocumentAddCcBinding bind(@NonNull View rootView) {
        int id;
        // The first required lookup in the written order that returns null leaves the block with
        // id set, so only that view is named.
        missingId: {
            id = R.id.send_add_cc;
            EditText sendAddCc = ViewBindings.findChildViewById(rootView, id);
            if (sendAddCc == null) {
                break missingId;
            }

            id = R.id.send_add_cc_add;
            Button sendAddCcAdd = ViewBindings.findChildViewById(rootView, id);
            if (sendAddCcAdd == null) {
                break missingId;
            }

            id = R.id.send_add_cc_save;
            TextView sendAddCcSave = ViewBindings.findChildViewById(rootView, id);
            if (sendAddCcSave == null) {
                break missingId;
            }

            id = R.id.send_add_cc_title;
            TextView sendAddCcTitle = ViewBindings.findChildViewById(rootView, id);
            if (sendAddCcTitle == null) {
                break missingId;
            }

            id = R.id.send_add_cc_top_bar;
            RelativeLayout sendAddCcTopBar = ViewBindings.findChildViewById(rootView, id);
            if (sendAddCcTopBar == null) {
                break missingId;
            }

            id = R.id.send_cc_bubble_container;
            BubbleContainer sendCcBubbleContainer = ViewBindings.findChildViewById(rootView, id);
            if (sendCcBubbleContainer == null) {
                break missingId;
            }

            id = R.id.send_document_add_cc;
            ScrollView sendDocumentAddCc = ViewBindings.findChildViewById(rootView, id);
            if (sendDocumentAddCc == null) {
                break missingId;
            }

            // All seven lookups succeeded by this point, so every public field is non-null.
            return new IncSendDocumentAddCcBinding(rootView, sendAddCc, sendAddCcAdd,
                    sendAddCcSave, sendAddCcTitle, sendAddCcTopBar, sendCcBubbleContainer,
                    sendDocumentAddCc);
        }
        // Converts the failed id into its package:type/entry resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
