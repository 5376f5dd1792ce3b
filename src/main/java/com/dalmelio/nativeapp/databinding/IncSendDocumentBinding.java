/*
 * Binds the inc_send_document layout, which is inflated directly into a required parent, to a
 * typed field for its send_document_overlay FrameLayout. inflate attaches the layout to the parent
 * and binds the parent, so getRoot returns the caller's ViewGroup. bind throws a
 * NullPointerException naming send_document_overlay if that child is not found under the given
 * view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

/**
 * Id layout/inc_send_document.
 */
public final class IncSendDocumentBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Looked up by id below the root, so it is a descendant of the parent that the layout was
     * inflated into.
     */
    @NonNull
    public final FrameLayout sendDocumentOverlay;

    private IncSendDocumentBinding(@NonNull View rootView,
            @NonNull FrameLayout sendDocumentOverlay) {
        this.rootView = rootView;
        this.sendDocumentOverlay = sendDocumentOverlay;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncSendDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // An explicit check, since the @NonNull annotation does not stop a null argument at
        // runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching during inflation merges the layout into parent, so bind then searches and
        // stores parent itself.
        inflater.inflate(R.layout.inc_send_document, parent);
        return bind(parent);
    }

    @NonNull
    public static IncSendDocumentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.send_document_overlay;
            FrameLayout sendDocumentOverlay = ViewBindings.findChildViewById(rootView, id);
            if (sendDocumentOverlay == null) {
                break missingId;
            }

            return new IncSendDocumentBinding(rootView, sendDocumentOverlay);
        }
        // Reached only when the overlay lookup failed, with id still holding its value for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
