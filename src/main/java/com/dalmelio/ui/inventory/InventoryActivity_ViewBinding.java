/*
 * Binds InventoryActivity's optional swipeRefreshProgress view on top of the base edit-activity
 * bindings, and clears that field again before the base class unbinds.
 */
package com.dalmelio.ui.inventory;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public final class InventoryActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private InventoryActivity target;

  public InventoryActivity_ViewBinding(InventoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InventoryActivity_ViewBinding(InventoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookup, so a layout without this id leaves the field null instead of failing.
    target.swipeRefreshProgress = Utils.findOptionalViewAsType(source, R.id.swipeRefreshProgress, "field 'swipeRefreshProgress'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InventoryActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshProgress = null;

    super.unbind();
  }
}
