/*
 * Spinner adapter filled from the date_styles string array resource. It uses list_item for the
 * closed spinner and spinner_item for the drop-down rows.
 */
package com.dalmelio.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dalmelio.nativeapp.R;

public class DateStyleAdapter extends ArrayAdapter<String> {

    public DateStyleAdapter(Context context) {
        super(context, R.layout.list_item);

        // Use the spinner item layout for the drop-down
        setDropDownViewResource(R.layout.spinner_item);

        String[] styleValues = getContext().getResources().getStringArray(R.array.date_styles);
        if (styleValues != null) {
            for (String styleValue : styleValues) {
                add(styleValue);
            }
        }
    }

}
