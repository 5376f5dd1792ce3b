/*
 * Renders each Tax from a lazily loaded list as a row showing its code and rate, a default marker,
 * and a background that marks inactive taxes.
 */
package com.dalmelio.ui.tax;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalmelio.data.common.LazyList;
import com.dalmelio.data.model.Tax;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractDataAdapter;

public class TaxListAdapter extends AbstractDataAdapter<Tax> {

    public TaxListAdapter(LazyList<Tax> list) {
        super(list, R.layout.tax_list_item);
    }

    /**
     * Runs once per row. For example, code VAT with rate 7.5 shows "VAT: 7.5000": four decimals
     * are always shown, using the default locale's separator.
     */
    @Override
    protected void onBindView(View view, Context context, Tax tax) {
        ((TextView) view.findViewById(R.id.tax_name_and_rate))
                .setText(tax.mTaxCode + String.format(": %.4f", tax.mRate));
        ((TextView) view.findViewById(R.id.tax_default)).setVisibility(tax.mIsDefault ? View.VISIBLE : View.GONE);
        // Inactive taxes get a half-transparent red background (alpha 128 of 255), and active ones
        // get plain white.
        view.setBackgroundColor(tax.mIsActive ? Color.WHITE : Color.argb(128, 255, 0, 0));
    }

}
