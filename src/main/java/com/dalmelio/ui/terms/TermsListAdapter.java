/*
 * Fills each row of a lazily loaded terms list. The name line shows the terms code and the detail
 * line shows a localized label followed by the trimmed description. Inactive terms are tinted red.
 */
package com.dalmelio.ui.terms;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalmelio.data.common.LazyList;
import com.dalmelio.data.model.Terms;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractDataAdapter;
import com.dalmelio.util.TextUtil;

public class TermsListAdapter extends AbstractDataAdapter<Terms> {

    public TermsListAdapter(LazyList<Terms> items)
    {
        super(items, R.layout.terms_list_item);
    }

    @Override
    protected void onBindView(View view, final Context context, Terms terms)
    {
        // The label is read from resources on every bind, so it follows the current locale.
        String detailedText = context.getString(R.string.terms_desc) + ": ";

        ((TextView) view.findViewById(R.id.name)).setText(terms.mTermsCode);
        ((TextView) view.findViewById(R.id.detail)).setText(detailedText + TextUtil.trim(terms.mDescription));

        // Inactive rows get red at alpha 128 of 255, about half transparent, while active rows
        // stay white.
        view.setBackgroundColor(terms.mIsActive ? Color.WHITE : Color.argb(128, 255, 0, 0));
    }
}
