/*
 * Fills inventory list rows from a lazily loaded list of Inventory entities. onBindView reuses the
 * given row or inflates one, then sets the chevron's visibility, the name with any item code in
 * front, a detail line with type and price plus on-hand quantity for products, and a white
 * background for active items or a half-transparent red one for inactive items. With an item code
 * A1 and name Bolt the name reads A1: Bolt; with an empty code it reads Bolt.
 */
package com.dalmelio.ui.inventory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmelio.data.common.LazyList;
import com.dalmelio.data.model.Inventory;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractDataAdapter;
import com.dalmelio.util.TextUtil;

public class InventoryListAdapter extends AbstractDataAdapter<Inventory> {

    private final boolean showChevron;

    public InventoryListAdapter(final LazyList<Inventory> entities, final boolean showChevron) {
        super(entities, R.layout.inventory_list_item);
        this.showChevron = showChevron;
    }

    @Override
    protected void onBindView(final View view, final Context context, final Inventory inventory) {
        final Resources res = context.getResources();

        // A null view means there is no row to reuse, so the list item layout is inflated without
        // a parent.
        final View rowView = view != null ? view : ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inventory_list_item, null);

        // INVISIBLE rather than GONE keeps the chevron's space, so text lines up whether or not
        // the chevron shows.
        rowView.findViewById(R.id.chevron).setVisibility(showChevron ? View.VISIBLE : View.INVISIBLE);

        ((TextView) rowView.findViewById(R.id.name)).setText(TextUtil.isEmpty(inventory.mItemCode) ? inventory.mName : inventory.mItemCode + ": " + inventory.mName);

        final TextView detail = rowView.findViewById(R.id.detail);
        String line = res.getString(inventory.mIsProduct ? R.string.product : R.string.service) +
                ": " + res.getString(R.string.price) + ": " + inventory.mPrice;
        // Only products get the quantity appended, so a service's line ends at its price.
        if (inventory.mIsProduct) {
            line += ", " + res.getString(R.string.on_hand) + ": " + inventory.mQuantity;
        }
        detail.setText(line);

        // show items marked inactive in red
        rowView.setBackgroundColor(inventory.mIsActive ? Color.WHITE : Color.argb(128, 255, 0, 0));
    }

}
