/*
 * Binds the activity_g1p_swipe layout, a LinearLayout root with ten required children including
 * the custom StatusView and G1PDeviceChoiceView types. inflate creates the views and passes the
 * root to bind. bind finds each child by id in a fixed order, and either builds the binding or
 * throws NullPointerException naming the first id it could not resolve. Fields are set once by the
 * private constructor and stay non-null for the life of the binding.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.payment.g1p.G1PDeviceChoiceView;
import com.dalmelio.ui.widget.StatusView;

public final class ActivityG1pSwipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TextView, so any view found under this id must be a TextView or the lookup in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView btnDisconnect;

  @NonNull
  public final StatusView cardreaderStatus;

  @NonNull
  public final TextView connectedDeviceId;

  @NonNull
  public final G1PDeviceChoiceView deviceChoiceView;

  @NonNull
  public final LinearLayout deviceContainer;

  @NonNull
  public final TextView g1pPayManually;

  @NonNull
  public final ImageView iconCreditCard;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final LinearLayout subheaderContainer;

  /**
   * Called only from bind once all ten lookups have succeeded, so the constructor performs no
   * checks of its own.
   */
  private ActivityG1pSwipeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDisconnect, @NonNull StatusView cardreaderStatus,
      @NonNull TextView connectedDeviceId, @NonNull G1PDeviceChoiceView deviceChoiceView,
      @NonNull LinearLayout deviceContainer, @NonNull TextView g1pPayManually,
      @NonNull ImageView iconCreditCard, @NonNull TextView prompt,
      @NonNull LinearLayout statusContainer, @NonNull LinearLayout subheaderContainer) {
    this.rootView = rootView;
    this.btnDisconnect = btnDisconnect;
    this.cardreaderStatus = cardreaderStatus;
    this.connectedDeviceId = connectedDeviceId;
    this.deviceChoiceView = deviceChoiceView;
    this.deviceContainer = deviceContainer;
    this.g1pPayManually = g1pPayManually;
    this.iconCreditCard = iconCreditCard;
    this.prompt = prompt;
    this.statusContainer = statusContainer;
    this.subheaderContainer = subheaderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityG1pSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityG1pSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build matching layout params. Keeping attach off makes
    // it return the layout root, which bind needs.
    View root = inflater.inflate(R.layout.activity_g1p_swipe, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityG1pSwipeBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so any break leaves id naming the first missing
    // view. The remaining views are never looked up.
    missingId: {
      id = R.id.btnDisconnect;
      TextView btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.cardreader_status;
      // Assigning to StatusView throws ClassCastException if the view with this id is of an
      // unrelated class. Null is returned only when no view has the id.
      StatusView cardreaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardreaderStatus == null) {
        break missingId;
      }

      id = R.id.connected_device_id;
      TextView connectedDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (connectedDeviceId == null) {
        break missingId;
      }

      id = R.id.device_choice_view;
      G1PDeviceChoiceView deviceChoiceView = ViewBindings.findChildViewById(rootView, id);
      if (deviceChoiceView == null) {
        break missingId;
      }

      id = R.id.device_container;
      LinearLayout deviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceContainer == null) {
        break missingId;
      }

      id = R.id.g1p_pay_manually;
      TextView g1pPayManually = ViewBindings.findChildViewById(rootView, id);
      if (g1pPayManually == null) {
        break missingId;
      }

      id = R.id.icon_credit_card;
      ImageView iconCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCreditCard == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.status_container;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.subheader_container;
      LinearLayout subheaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (subheaderContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      // Arguments must stay in the constructor's order, since several share the same type and a
      // swap would still compile.
      return new ActivityG1pSwipeBinding((LinearLayout) rootView, btnDisconnect, cardreaderStatus,
          connectedDeviceId, deviceChoiceView, deviceContainer, g1pPayManually, iconCreditCard,
          prompt, statusContainer, subheaderContainer);
    }
    // Example: if icon_credit_card is missing but the six views before it exist, id is
    // R.id.icon_credit_card here. The message names that resource, and prompt and the two
    // containers were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
