/*
 * Base activity for the terms screens. It hands the terms data source and an editing flag to the
 * generic edit activity, then inflates the terms layout, binds its views and sets the screen
 * title.
 */
package com.dalmelio.ui.terms;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmelio.data.TermsDB;
import com.dalmelio.data.model.Terms;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditDataActivity;
import com.dalmelio.util.ViewUtil;

public abstract class AbstractTermsActivity extends AbstractEditDataActivity<Terms> {

    @BindView(R.id.swipeRefreshProgress)
    SwipeRefreshLayout swipeRefreshProgress;

    protected AbstractTermsActivity(boolean editing)
    {
        super(TermsDB.get(), editing);
    }

    @Override
    protected void onCreateSafely(Bundle inState)
    {
        super.onCreateSafely(inState);

        setContentView(R.layout.activity_terms);
        // Binding must follow setContentView, because the views are looked up in the layout
        // inflated just before.
        ButterKnife.bind(this);

        // Editing shows the terms title; adding shows the add-terms title.
        ViewUtil.setTitleText(isEditing() ? R.string.terms : R.string.add_terms, this);
    }
}
