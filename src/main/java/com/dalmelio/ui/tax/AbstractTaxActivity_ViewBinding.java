/*
 * Adds the required swipe-refresh view to the edit-activity base bindings. The class is not final,
 * so subclass bindings can chain further views on top. Construction binds the parent first, and
 * unbind clears this level before calling up.
 */
package com.dalmelio.ui.tax;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public class AbstractTaxActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
    private AbstractTaxActivity target;

    public AbstractTaxActivity_ViewBinding(AbstractTaxActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AbstractTaxActivity_ViewBinding(AbstractTaxActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws during binding if the swipe refresh id is missing, so the tax layout must contain
        // it.
        target.swipeRefreshProgress = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProgress, "field 'swipeRefreshProgress'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AbstractTaxActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field makes any repeated unbind fail at the check above.
        this.target = null;

        target.swipeRefreshProgress = null;

        super.unbind();
    }
}
