/*
 * Resolves the wrapper's pad dimension to whole pixels through the context's resources. The View
 * constructor only forwards that view's context, and unbind has nothing to clear because only a
 * number is set.
 */
package com.dalmelio.ui.widget;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.dalmelio.nativeapp.R;

public class EditTextWrapper_ViewBinding implements Unbinder {
    public EditTextWrapper_ViewBinding(EditTextWrapper target) {
        this(target, target.getContext());
    }

    @Deprecated
    public EditTextWrapper_ViewBinding(EditTextWrapper target, View source) {
        this(target, source.getContext());
    }

    public EditTextWrapper_ViewBinding(EditTextWrapper target, Context context) {
        target.pad = context.getResources().getDimensionPixelSize(R.dimen.pad);
    }

    @Override
    public void unbind() {
    }
}
