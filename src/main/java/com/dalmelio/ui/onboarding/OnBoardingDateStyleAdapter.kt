/*
 * Spinner adapter that lists the R.array.date_styles strings in resource order, so a selected
 * position equals that string's array index.
 */
package com.dalmelio.ui.onboarding

import android.content.Context
import android.widget.ArrayAdapter
import com.dalmelio.nativeapp.R

class OnBoardingDateStyleAdapter(context: Context?) :
    ArrayAdapter<String>(context!!, R.layout.list_item) {
    init {
        setDropDownViewResource(R.layout.spinner_item_onboarding)
        this.context.resources.getStringArray(R.array.date_styles).forEach {
            add(it)
        }
    }

}
