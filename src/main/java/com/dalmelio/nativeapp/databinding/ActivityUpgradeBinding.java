/*
 * Binds the activity_upgrade layout, whose RelativeLayout root holds a TableLayout and three
 * button-and-price pairs named base, biz and plus. inflate creates the view tree and calls bind.
 * bind finds each child by id in a fixed sequence, button before price for each tier, and looks up
 * the table last. The first absent id ends the search with a NullPointerException naming it;
 * otherwise the private constructor receives all seven child views and the root.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityUpgradeBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; the seven public views all live below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each tier has a separate Button and price TextView, so updating a tier means touching the
   * matching pair of fields.
   */
  @NonNull
  public final Button upgradeBaseBtn;

  @NonNull
  public final TextView upgradeBasePrice;

  @NonNull
  public final Button upgradeBizBtn;

  @NonNull
  public final TextView upgradeBizPrice;

  @NonNull
  public final Button upgradePlusBtn;

  @NonNull
  public final TextView upgradePlusPrice;

  /**
   * Looked up last, so it is reported missing only when all six tier views are present.
   */
  @NonNull
  public final TableLayout upgradeTable;

  private ActivityUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull Button upgradeBaseBtn,
      @NonNull TextView upgradeBasePrice, @NonNull Button upgradeBizBtn,
      @NonNull TextView upgradeBizPrice, @NonNull Button upgradePlusBtn,
      @NonNull TextView upgradePlusPrice, @NonNull TableLayout upgradeTable) {
    this.rootView = rootView;
    this.upgradeBaseBtn = upgradeBaseBtn;
    this.upgradeBasePrice = upgradeBasePrice;
    this.upgradeBizBtn = upgradeBizBtn;
    this.upgradeBizPrice = upgradeBizPrice;
    this.upgradePlusBtn = upgradePlusBtn;
    this.upgradePlusPrice = upgradePlusPrice;
    this.upgradeTable = upgradeTable;
  }

  /**
   * Gives the root typed as RelativeLayout rather than the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned View is the layout's root; parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is written before each search so the code after the block can name whichever view
      // failed.
      id = R.id.upgrade_base_btn;
      Button upgradeBaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBaseBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_base_price;
      TextView upgradeBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBasePrice == null) {
        break missingId;
      }

      id = R.id.upgrade_biz_btn;
      Button upgradeBizBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBizBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_biz_price;
      TextView upgradeBizPrice = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBizPrice == null) {
        break missingId;
      }

      id = R.id.upgrade_plus_btn;
      Button upgradePlusBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlusBtn == null) {
        break missingId;
      }

      id = R.id.upgrade_plus_price;
      TextView upgradePlusPrice = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlusPrice == null) {
        break missingId;
      }

      id = R.id.upgrade_table;
      TableLayout upgradeTable = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTable == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityUpgradeBinding((RelativeLayout) rootView, upgradeBaseBtn, upgradeBasePrice,
          upgradeBizBtn, upgradeBizPrice, upgradePlusBtn, upgradePlusPrice, upgradeTable);
    }
    // Names the first missing view, e.g. "com.dalmelio.nativeapp:id/upgrade_biz_btn" when only
    // the biz button is gone. Views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix and the name, giving "Missing required view with ID:
    // com.dalmelio.nativeapp:id/upgrade_biz_btn" in the case described above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
