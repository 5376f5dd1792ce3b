/*
 * Butter Knife binding for UpgradeActivity that adds an optional upgrade table lookup on top of
 * the bindings made by AbstractEditActivity_ViewBinding.
 */
package com.dalmelio.ui;

import android.view.View;
import android.widget.TableLayout;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public final class UpgradeActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private UpgradeActivity target;

  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
    // The parent binds its fields first. unbind reverses the order, clearing upgradeTable before
    // calling super.unbind.
    super(target, source);

    this.target = target;

    // Optional lookup, so a layout without upgrade_table leaves the field null.
    target.upgradeTable =
        Utils.findOptionalViewAsType(source, R.id.upgrade_table, "field 'upgradeTable'", TableLayout.class);
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeTable = null;

    super.unbind();
  }
}
