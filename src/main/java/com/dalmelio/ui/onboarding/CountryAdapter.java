/*
 * Lists CountryCurrencyMap.Country items, drawing the closed view with list_item and opened
 * dropdown rows with simple_list_item_1; ArrayAdapter renders each row's text from the item's
 * toString().
 */
package com.dalmelio.ui.onboarding;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dalmelio.api.model.CountryCurrencyMap;
import com.dalmelio.nativeapp.R;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryCurrencyMap.Country> {

    public CountryAdapter(Context context, List<CountryCurrencyMap.Country> objects) {
        super(context, R.layout.list_item, objects);
        setDropDownViewResource(R.layout.simple_list_item_1);
    }
}
