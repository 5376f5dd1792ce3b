/*
 * Gives typed access to an upgrade alert's parts: a ScrollView, a Button and four TextViews, all
 * found under one parent view. inflate adds the layout's views to parent and binds parent, so
 * getRoot returns that parent. bind tries the six IDs in a fixed order, starting with
 * upgrade_alert and ending with upgrade_alert_outro, and constructs the holder only when every
 * lookup succeeds. The first absent ID ends the search and is reported by name in a
 * NullPointerException.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncUpgradeAlertBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ScrollView upgradeAlert;

  @NonNull
  public final Button upgradeAlertButton;

  @NonNull
  public final TextView upgradeAlertFeatures;

  @NonNull
  public final TextView upgradeAlertFeaturesTitle;

  @NonNull
  public final TextView upgradeAlertIntro;

  @NonNull
  public final TextView upgradeAlertOutro;

  private IncUpgradeAlertBinding(@NonNull View rootView, @NonNull ScrollView upgradeAlert,
      @NonNull Button upgradeAlertButton, @NonNull TextView upgradeAlertFeatures,
      @NonNull TextView upgradeAlertFeaturesTitle, @NonNull TextView upgradeAlertIntro,
      @NonNull TextView upgradeAlertOutro) {
    this.rootView = rootView;
    this.upgradeAlert = upgradeAlert;
    this.upgradeAlertButton = upgradeAlertButton;
    this.upgradeAlertFeatures = upgradeAlertFeatures;
    this.upgradeAlertFeaturesTitle = upgradeAlertFeaturesTitle;
    this.upgradeAlertIntro = upgradeAlertIntro;
    this.upgradeAlertOutro = upgradeAlertOutro;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncUpgradeAlertBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Failing here names the null argument, since the non-null annotation is not enforced at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the layout's views to parent, so its return value is not kept.
    inflater.inflate(R.layout.inc_upgrade_alert, parent);
    return bind(parent);
  }

  @NonNull
  public static IncUpgradeAlertBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in declaration order; if, say, upgrade_alert_button and upgrade_alert_intro
      // are both absent, only upgrade_alert_button is reported, because the search stops at the
      // first null.
      id = R.id.upgrade_alert;
      ScrollView upgradeAlert = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAlert == null) {
        break missingId;
      }

      id = R.id.upgrade_alert_button;
      Button upgradeAlertButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAlertButton == null) {
        break missingId;
      }

      id = R.id.upgrade_alert_features;
      TextView upgradeAlertFeatures = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAlertFeatures == null) {
        break missingId;
      }

      id = R.id.upgrade_alert_features_title;
      TextView upgradeAlertFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAlertFeaturesTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_alert_intro;
      TextView upgradeAlertIntro = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAlertIntro == null) {
        break missingId;
      }

      id = R.id.upgrade_alert_outro;
      TextView upgradeAlertOutro = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAlertOutro == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views, so every field of the holder
      // is set.
      return new IncUpgradeAlertBinding(rootView, upgradeAlert, upgradeAlertButton,
          upgradeAlertFeatures, upgradeAlertFeaturesTitle, upgradeAlertIntro, upgradeAlertOutro);
    }
    // id holds the ID whose lookup failed, set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
