/*
 * Binds the signature editing layout to typed public fields. The layout mixes standard buttons and
 * text views with two custom views from the app's attachment package. inflate creates the tree and
 * defers to bind, which checks eight ids one after another and builds the binding only when every
 * one resolves. A missing view makes bind throw with that view's resource name. Because the
 * constructor is private, every instance has all its fields set.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.attachment.DrawingView;
import com.dalmelio.ui.attachment.SignatureGuideView;

public final class ActivitySignatureEditBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final Button buttonBack;

    @NonNull
    public final Button buttonSave;

    @NonNull
    public final TextView caption;

    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView erase;

    @NonNull
    public final DrawingView signature;

    @NonNull
    public final SignatureGuideView signatureGuide;

    private ActivitySignatureEditBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout bottomBar, @NonNull Button buttonBack,
            @NonNull Button buttonSave, @NonNull TextView caption, @NonNull TextView delete,
            @NonNull TextView erase, @NonNull DrawingView signature,
            @NonNull SignatureGuideView signatureGuide) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.buttonBack = buttonBack;
        this.buttonSave = buttonSave;
        this.caption = caption;
        this.delete = delete;
        this.erase = erase;
        this.signature = signature;
        this.signatureGuide = signatureGuide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignatureEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignatureEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent's layout parameters apply to
        // the root without adding it. The explicit addView below attaches it only on request, and
        // a null parent with attachToParent true fails at that call.
        View root = inflater.inflate(R.layout.activity_signature_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignatureEditBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookups run in a fixed order and each one overwrites id, so the exception names
            // the first missing view in this sequence. A layout lacking both caption and erase
            // reports caption.
            id = R.id.bottom_bar;
            RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.button_back;
            Button buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.button_save;
            Button buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            id = R.id.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.delete;
            TextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.erase;
            TextView erase = ViewBindings.findChildViewById(rootView, id);
            if (erase == null) {
                break missingId;
            }

            id = R.id.signature;
            // The generic lookup's result is cast to the declared type on assignment. A view with
            // this id but of another class throws ClassCastException here instead of producing
            // null, and the same holds for the guide view below.
            DrawingView signature = ViewBindings.findChildViewById(rootView, id);
            if (signature == null) {
                break missingId;
            }

            id = R.id.signature_guide;
            SignatureGuideView signatureGuide = ViewBindings.findChildViewById(rootView, id);
            if (signatureGuide == null) {
                break missingId;
            }

            // This line is reached only when all eight lookups returned non-null, which is what
            // lets every constructor parameter carry NonNull.
            return new ActivitySignatureEditBinding((RelativeLayout) rootView, bottomBar,
                    buttonBack, buttonSave, caption, delete, erase, signature, signatureGuide);
        }
        // This line is reached only through a break from the block above, with id still holding
        // the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
