/*
 * Adapts a list of currencies for a dropdown. The closed view shows one line such as code then a
 * dash then description, and each dropdown row shows the code and description on two lines. Rows
 * are recycled, and dropdown rows keep their two TextViews in a ViewHolder stored as the row's
 * tag. An item's position is also its id.
 */
package com.dalmelio.ui.onboarding;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmelio.App;
import com.dalmelio.api.GetCurrencyListAPI;
import com.dalmelio.nativeapp.R;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter {

    /**
     * Kept as given and read on each call, so a null list fails at the first getCount.
     */
    private List<GetCurrencyListAPI.Currency> currencies;

    /**
     * Caches both text views so a recycled dropdown row skips the findViewById lookups.
     */
    private class ViewHolder {
        private final TextView primaryTextView;
        private final TextView secondaryTextView;

        private ViewHolder(View textView) {
            primaryTextView   = textView.findViewById(android.R.id.text1);
            secondaryTextView = textView.findViewById(android.R.id.text2);
        }
    }

    public CurrencyAdapter(List<GetCurrencyListAPI.Currency> data) {
        currencies = data;
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public GetCurrencyListAPI.Currency getItem(int pos) {
        return currencies.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if(rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        }
        ((TextView)  rowView).setText(String.format("%s - %s", currencies.get(position).code, currencies.get(position).description));
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        if(rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder attached when it was inflated.
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Text sizes come from dimension resources, applied in pixels
        float textSize = App.get().getApplicationContext().getResources().getDimension(R.dimen.onboarding_et_text_size);
        // getDimension already returns pixels, so setting COMPLEX_UNIT_PX keeps the sizes from
        // being scaled twice. Both sizes are reapplied on every bind, including recycled rows.
        float secondaryTextSize = App.get().getApplicationContext().getResources().getDimension(R.dimen.secondary_text_size);
        viewHolder.primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        viewHolder.secondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);
        viewHolder.primaryTextView.setText(currencies.get(position).code);
        viewHolder.secondaryTextView.setText(currencies.get(position).description);
        return rowView;
    }
}
