/*
 * Base activity for tax screens that either edit an existing tax or add a new one. It passes the
 * tax store and the mode flag to the shared edit-data base. It then inflates the tax layout, binds
 * its views and chooses the title by mode.
 */
package com.dalmelio.ui.tax;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmelio.data.TaxDB;
import com.dalmelio.data.model.Tax;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditDataActivity;
import com.dalmelio.util.ViewUtil;

public abstract class AbstractTaxActivity extends AbstractEditDataActivity<Tax> {

    @BindView(R.id.swipeRefreshProgress)
    SwipeRefreshLayout swipeRefreshProgress;

    protected AbstractTaxActivity(boolean isEditing) {
        // TaxDB.get() supplies the data source the base class works on, and subclasses choose only
        // whether they are editing.
        super(TaxDB.get(), isEditing);
    }

    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding searches the window's
        // views and throws on the required swipe refresh view otherwise.
        setContentView(R.layout.activity_tax);
        ButterKnife.bind(this);
        // Editing shows the tax title, and adding shows the add-tax title.
        ViewUtil.setTitleText(isEditing() ? R.string.tax : R.string.add_tax, this);
    }

}
