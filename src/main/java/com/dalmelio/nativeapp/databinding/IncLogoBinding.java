/*
 * Binds the inc_logo layout, which is inflated straight into a caller-supplied parent instead of
 * getting its own root. inflate requires a non-null parent, attaches the layout to it, then binds
 * the parent itself, so getRoot returns that parent rather than a view from inc_logo. bind throws
 * if no logo_image child is found under the given view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

/**
 * Id layout/inc_logo.
 */
public final class IncLogoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView logoImage;

    private IncLogoBinding(@NonNull View rootView, @NonNull ImageView logoImage) {
        this.rootView = rootView;
        this.logoImage = logoImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncLogoBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null
        // parent fail at once with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, so parent is the only root
        // available and is what bind searches and stores.
        inflater.inflate(R.layout.inc_logo, parent);
        return bind(parent);
    }

    @NonNull
    public static IncLogoBinding bind(@NonNull View rootView) {
        int id;
        // A missing logo_image breaks out of this block with id set, so the error message names
        // that view.
        missingId: {
            id = R.id.logo_image;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            return new IncLogoBinding(rootView, logoImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
