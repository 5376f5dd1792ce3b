/*
 * Extends the base list-activity binding for CustomerListActivity. It binds the required expand
 * button into an ImageView field with a debounced click, and adds a debounced click on the app
 * bar's home view. The super constructor binds the base views first. unbind releases this class's
 * bindings and then calls super.unbind, which is the reverse of that order.
 */
package com.dalmelio.ui.customer;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractListDataActivity_ViewBinding;

public class CustomerListActivity_ViewBinding extends AbstractListDataActivity_ViewBinding {
  /**
   * Kept separately from the base class's reference, typed as the subclass, and nulled only by
   * this class's unbind.
   */
  private CustomerListActivity target;

  private View btnExpandView;

  private View homeView;

  public CustomerListActivity_ViewBinding(CustomerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerListActivity_ViewBinding(final CustomerListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_expand, "method 'onExpandClicked'");
    // The cast throws if the view under btn_expand is not an ImageView.
    target.btnExpand = Utils.castView(view, R.id.btn_expand, "field 'btnExpand'", ImageView.class);
    btnExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the home handler, this one receives the clicked view.
        target.onExpandClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, androidx.appcompat.R.id.home, "method 'onHomeClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExpand = null;

    btnExpandView.setOnClickListener(null);
    btnExpandView = null;
    homeView.setOnClickListener(null);
    homeView = null;

    // Runs last so the base binding clears its own views. A repeated unbind throws at the guard
    // above before it reaches here.
    super.unbind();
  }
}
