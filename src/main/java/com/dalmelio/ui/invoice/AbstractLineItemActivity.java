/*
 * Base screen for picking an inventory item and editing one invoice line: name, description,
 * units, price and taxable flag. Tapping the item name starts PickInventoryActivity, and its
 * result fills every field from the matching inventory record. The picked item code and GUID live
 * in a view model that onCreateSafely creates, so the setters and getters work only after that.
 * The item name text is saved and restored with the instance state, and subclasses call
 * validateFields before accepting the line.
 */
package com.dalmelio.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.dalmelio.App;
import com.dalmelio.data.InventoryDB;
import com.dalmelio.data.model.Inventory;
import com.dalmelio.data.model.Invoice;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity;
import com.dalmelio.ui.inventory.PickInventoryActivity;
import com.dalmelio.util.TextUtil;
import com.dalmelio.util.ViewUtil;

/**
 * Helper activity that is used to set item info and units
 */

public abstract class AbstractLineItemActivity extends AbstractEditActivity {

    public static final String STATE_ITEM_NAME_VIEW = "state_item_name_view";
    /**
     * Set once by the subclass constructor.
     */
    protected final boolean mIsEditing;
    /**
     * Read from the app while the object is being built, before onCreate runs, so it is whatever
     * invoice input the app holds at that moment.
     */
    protected final Invoice mInvoice = App.get().getCurrentInvoiceInput();

    protected LineItemViewModel lineItemViewModel;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.item_name)
    TextView itemNameView;

    @BindView(R.id.units)
    TextView unitsView;

    @BindView(R.id.taxable)
    CheckBox isTaxableView;

    @BindView(R.id.price)
    TextView priceView;

    protected AbstractLineItemActivity(boolean isEditing) {
        mIsEditing = isEditing;
    }

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);

        setContentView(R.layout.activity_line_item);

        // Kept in a view model so the picked code and GUID survive recreation of the activity; the
        // pick result relies on it being set here first.
        lineItemViewModel = ViewModelProviders.of(this, viewModelFactory).get(LineItemViewModel.class);

        ViewUtil.setTitleText(R.string.pick_product_or_service, this);
        findViewById(R.id.item_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickInventory();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ViewUtil.setViewText(R.id.action, R.string.button_done, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the item name is written here; the other fields are left to the base class and the
        // views themselves.
        outState.putString(STATE_ITEM_NAME_VIEW, itemNameView.getText().toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Written back after the base restore, so the saved name is what the field shows.
        final String itemName = savedInstanceState.getString(STATE_ITEM_NAME_VIEW);
        ViewUtil.setViewText(R.id.item_name, itemName, this);
    }

    @Override
    protected void onGenericResult(boolean requestSucceeded, Intent result) {
        // Cancelled or empty results change nothing.
        if (requestSucceeded && result != null) {
            final String itemGuid = result.getStringExtra("InventoryGUID");
            // A GUID with no stored record is ignored, keeping the fields and the view model as
            // they were.
            final Inventory inventory = InventoryDB.get().getRecordForGuid(itemGuid);
            if (inventory != null) {
                setItemCode(result.getStringExtra("InventoryItemCode"));
                setItemGUID(itemGuid);

                ViewUtil.setViewText(R.id.item_name, inventory.mName, this);
                // A null price leaves the price field cleared rather than showing "null".
                ViewUtil.setViewText(R.id.price, inventory.mPrice == null ? null : inventory.mPrice.toString(), this);
                // Each new pick resets the quantity to 1.
                ViewUtil.setViewText(R.id.units, "1", this);
                ViewUtil.setViewText(R.id.description, inventory.mDescription, this);

                // When the company is not taxable, the per-item checkbox is hidden instead of
                // being set.
                if (App.get().getCompany().mIsTaxable) {
                    ViewUtil.setViewChecked(R.id.taxable, inventory.mTaxable, this);
                } else {
                    ViewUtil.getViewById(R.id.taxable_container, this).setVisibility(View.GONE);
                }
            }
        }
    }
    protected void setItemCode(String itemCode){
        lineItemViewModel.setItemCode(itemCode);
    }
    protected String getItemCode(){
        return lineItemViewModel.getItemCode();
    }
    protected void setItemGUID(String itemGUID){
        lineItemViewModel.setItemGUID(itemGUID);
    }
    protected String getItemGUID(){
        return lineItemViewModel.getItemGUID();
    }
    protected void pickInventory() {
        fireGenericIntent(PickInventoryActivity.class);
    }

    /**
     * Checks run in the order name, price, quantity, and only the first empty one raises an alert;
     * for example name "Widget", price "" and quantity "" shows only the empty-price alert and
     * returns false.
     */
    boolean validateFields(String name, String price, String quantity) {
        if (TextUtil.isEmpty(name)) {// want name, price and quantity to be entered
            dialogUtil.alert(this, R.string.alert_name_empty);
            return false;
        } else if (TextUtil.isEmpty(price)) {
            dialogUtil.alert(this, R.string.alert_price_empty);
            return false;
        } else if(TextUtil.isEmpty(quantity)) {
            dialogUtil.alert(this, R.string.alert_quantity_empty);
            return false;
        }

        return true;
    }
}
