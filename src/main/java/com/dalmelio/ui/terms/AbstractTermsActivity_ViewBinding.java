/*
 * Binds the terms activity's swipe-refresh view on top of the parent edit bindings and clears it
 * on unbind. The parent constructor runs first and the parent unbind runs last, so both sets of
 * fields are handled.
 */
package com.dalmelio.ui.terms;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public class AbstractTermsActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private AbstractTermsActivity target;

  public AbstractTermsActivity_ViewBinding(AbstractTermsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbstractTermsActivity_ViewBinding(AbstractTermsActivity target, View source) {
    super(target, source);

    this.target = target;

    // This is a required lookup, so a layout without this id throws instead of leaving the field
    // null.
    target.swipeRefreshProgress = Utils.findRequiredViewAsType(source, R.id.swipeRefreshProgress, "field 'swipeRefreshProgress'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AbstractTermsActivity target = this.target;
    // A second unbind throws rather than doing nothing, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshProgress = null;

    super.unbind();
  }
}
