/*
 * Base screen for editing an inventory entry, built on the generic edit-data activity over the
 * InventoryDB store. onCreateSafely picks one of two layouts, binds views with ButterKnife, then
 * either wires the product and service buttons to preset the taxable box or hides it for
 * non-taxable companies. onStart later calls the showInventory hook once, so subclasses fill the
 * form after the views exist, and calls the workaround helper on every start.
 */
package com.dalmelio.ui.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.dalmelio.App;
import com.dalmelio.api.model.Amount;
import com.dalmelio.data.InventoryDB;
import com.dalmelio.data.model.Inventory;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditDataActivity;
import com.dalmelio.ui.bugfix.AndroidBug5497Workaround;
import com.dalmelio.util.ViewUtil;

public abstract class AbstractInventoryActivity extends AbstractEditDataActivity<Inventory> {

    /**
     * True selects the new-line-item layout over the plain inventory layout; fixed for the
     * activity's lifetime.
     */
    private final boolean mIsNewLineItem;
    private boolean mInventoryShown;

    protected Amount mUnitPrice;
    protected String mQuantity;

    /**
     * isNewEntity goes to the base class together with the InventoryDB instance, while
     * isNewLineItem only decides the layout.
     */
    protected AbstractInventoryActivity(final boolean isNewEntity, final boolean isNewLineItem) {
        super(InventoryDB.get(), isNewEntity);
        mIsNewLineItem = isNewLineItem;
    }

    @Override
    protected void onCreateSafely(final Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);

        setContentView(mIsNewLineItem ? R.layout.activity_new_line_item : R.layout.activity_inventory);

        // Binding must follow setContentView, because the views it looks up come from the chosen
        // layout.
        ButterKnife.bind(this);

        if (App.get().getCompany().mIsTaxable) {
            // when product or service gets selected, preset the taxable flag accordingly
            CompoundButton.OnCheckedChangeListener radioButtonListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both buttons share this listener, which also fires for the button being
                    // unchecked; returning early leaves the flag to the newly selected button
                    // alone.
                    if (!isChecked) {
                        return;
                    }

                    switch (buttonView.getId()) {
                        case R.id.product:
                            ViewUtil.setViewChecked(R.id.taxable, true, AbstractInventoryActivity.this);
                            break;
                        case R.id.service:
                            ViewUtil.setViewChecked(R.id.taxable, false, AbstractInventoryActivity.this);
                            break;
                    }
                }
            };

            ((RadioButton) ViewUtil.getViewById(R.id.product, this)).setOnCheckedChangeListener(radioButtonListener);
            ((RadioButton) ViewUtil.getViewById(R.id.service, this)).setOnCheckedChangeListener(radioButtonListener);

        } else {
            // the taxable flag is hidden for companies that are not taxable
            ViewUtil.getViewById(R.id.taxable_container, this).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so the values are shown only the first time to keep the user's input.
        if (!mInventoryShown) {
            showInventory();
            mInventoryShown = true;
        }
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Hook run from onStart after onCreateSafely has bound the views; subclasses override it to
     * fill them.
     */
    void showInventory() {
        // no op by default
    }
}
