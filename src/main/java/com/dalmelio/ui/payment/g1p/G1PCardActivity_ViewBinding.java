/*
 * Binds the activity's layout views to its fields and its two buttons to click handlers, and
 * unbind undoes both. The one-argument constructor searches the window's decor view. Each lookup
 * is required, so a missing id or wrong type fails at bind time with the named field or method in
 * the message. The two click views are kept in fields so that unbind can drop their listeners.
 */
package com.dalmelio.ui.payment.g1p;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.widget.StatusView;

public class G1PCardActivity_ViewBinding implements Unbinder {
  private G1PCardActivity target;

  private View view7f0a01aa;

  private View view7f0a00b9;

  @UiThread
  public G1PCardActivity_ViewBinding(G1PCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public G1PCardActivity_ViewBinding(final G1PCardActivity target, View source) {
    this.target = target;

    View view;
    target.cardreaderStatus = Utils.findRequiredViewAsType(source, R.id.cardreader_status, "field 'cardreaderStatus'", StatusView.class);
    target.subheaderContainer = Utils.findRequiredView(source, R.id.subheader_container, "field 'subheaderContainer'");
    target.prompt = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'prompt'", TextView.class);
    target.creditCardIcon = Utils.findRequiredViewAsType(source, R.id.icon_credit_card, "field 'creditCardIcon'", ImageView.class);
    target.deviceChoiceView = Utils.findRequiredViewAsType(source, R.id.device_choice_view, "field 'deviceChoiceView'", G1PDeviceChoiceView.class);
    target.deviceContainer = Utils.findRequiredViewAsType(source, R.id.device_container, "field 'deviceContainer'", LinearLayout.class);
    target.connectedDeviceIdView = Utils.findRequiredViewAsType(source, R.id.connected_device_id, "field 'connectedDeviceIdView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.g1p_pay_manually, "method 'onPayManuallyClicked'");
    view7f0a01aa = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open manual
    // entry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayManuallyClicked();
      }
    });
    // Same pattern for the disconnect button, whose view is kept in view7f0a00b9.
    view = Utils.findRequiredView(source, R.id.btnDisconnect, "method 'onDisconnectClicked'");
    view7f0a00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    G1PCardActivity target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardreaderStatus = null;
    target.subheaderContainer = null;
    target.prompt = null;
    target.creditCardIcon = null;
    target.deviceChoiceView = null;
    target.deviceContainer = null;
    target.connectedDeviceIdView = null;

    // Removing the listeners stops the held views from calling into the activity after unbind.
    view7f0a01aa.setOnClickListener(null);
    view7f0a01aa = null;
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
  }
}
