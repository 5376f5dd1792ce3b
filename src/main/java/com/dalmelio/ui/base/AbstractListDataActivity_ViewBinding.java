/*
 * Binds the search field, list, add button, progress bar and refresh layout of an
 * AbstractListDataActivity; each is optional and stays null when the layout lacks it. A click on
 * the add view goes through a debounced listener to onAddNewClicked. unbind sets the fields to
 * null and removes that click listener, and calling it twice throws.
 */
package com.dalmelio.ui.base;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public class AbstractListDataActivity_ViewBinding implements Unbinder {
  private AbstractListDataActivity target;

  /**
   * Kept so unbind can remove the click listener after target has been cleared.
   */
  private View addNewBoundView;

  @UiThread
  public AbstractListDataActivity_ViewBinding(AbstractListDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractListDataActivity_ViewBinding(final AbstractListDataActivity target, View source) {
    this.target = target;

    View view;
    target.search = Utils.findOptionalViewAsType(source, R.id.searchText, "field 'search'", TextView.class);
    target.itemList = Utils.findOptionalViewAsType(source, R.id.item_list, "field 'itemList'", ListView.class);
    view = source.findViewById(R.id.add_new);
    // The field is set even when the view is absent; only the listener setup needs a real view.
    target.addNew = view;
    if (view != null) {
      addNewBoundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onAddNewClicked();
        }
      });
    }
    target.progress = Utils.findOptionalViewAsType(source, R.id.searchProgress, "field 'progress'", ProgressBar.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.container, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractListDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.itemList = null;
    target.addNew = null;
    target.progress = null;
    target.refreshLayout = null;

    // Set only when an add view was found.
    if (addNewBoundView != null) {
      addNewBoundView.setOnClickListener(null);
      addNewBoundView = null;
    }
  }
}
