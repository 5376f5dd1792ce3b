/*
 * Binds the inc_menu_top_title_bar layout, which is inflated directly into a required parent, to a
 * typed field for its top_bar child. inflate attaches the layout to the parent and then binds the
 * parent, so getRoot returns the caller's ViewGroup. bind throws a NullPointerException naming
 * top_bar if that RelativeLayout is not found under the given view.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

/**
 * Id layout/inc_menu_top_title_bar.
 */
public final class IncMenuTopTitleBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * A RelativeLayout found as a child of the root by id, and not the root itself, which is the
     * caller's parent.
     */
    @NonNull
    public final RelativeLayout topBar;

    private IncMenuTopTitleBarBinding(@NonNull View rootView, @NonNull RelativeLayout topBar) {
        this.rootView = rootView;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncMenuTopTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Explicit null check, because the @NonNull annotation alone does not stop a null argument
        // at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching during inflation leaves parent as the only root, so bind receives parent
        // instead of a view returned by inflate.
        inflater.inflate(R.layout.inc_menu_top_title_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static IncMenuTopTitleBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            // A null result jumps past the constructor to the code that reports the missing id by
            // its resource name.
            if (topBar == null) {
                break missingId;
            }

            return new IncMenuTopTitleBarBinding(rootView, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
