/*
 * Binds the inc_menu_top_title layout, whose root view is itself a TextView, so no child lookup is
 * needed. The inflate methods inflate the layout, optionally add it to the parent, and call bind.
 * bind casts the root to TextView and stores that same object as both the root and upgradeTitle.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmelio.nativeapp.R;

/**
 * Id layout/inc_menu_top_title.
 */
public final class IncMenuTopTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView upgradeTitle;

    private IncMenuTopTitleBinding(@NonNull TextView rootView, @NonNull TextView upgradeTitle) {
        this.rootView = rootView;
        this.upgradeTitle = upgradeTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static IncMenuTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncMenuTopTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the following parent.addView call throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.inc_menu_top_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncMenuTopTitleBinding bind(@NonNull View rootView) {
        // The root is the only view this binding holds, so a null argument is rejected at once
        // instead of being stored.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // upgradeTitle is the same object as the root; a root that is not a TextView makes this
        // cast throw ClassCastException.
        TextView upgradeTitle = (TextView) rootView;

        return new IncMenuTopTitleBinding((TextView) rootView, upgradeTitle);
    }
}
