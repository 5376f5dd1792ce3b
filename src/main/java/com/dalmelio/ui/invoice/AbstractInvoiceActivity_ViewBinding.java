/*
 * Binds the recurring-section layout and the one-time/recurring TextSwitch of an
 * AbstractInvoiceActivity by id, on top of the base edit bindings, and throws if either view is
 * missing or of the wrong type. The one-argument constructor binds against the window's decor
 * view. unbind nulls both fields and then the base bindings, and a second call throws because the
 * target is already cleared.
 */
package com.dalmelio.ui.invoice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;
import com.dalmelio.ui.widget.TextSwitch;

public class AbstractInvoiceActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private AbstractInvoiceActivity target;

  @UiThread
  public AbstractInvoiceActivity_ViewBinding(AbstractInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractInvoiceActivity_ViewBinding(AbstractInvoiceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recurringSection = Utils.findRequiredViewAsType(source, R.id.rlRecurringSection, "field 'recurringSection'", RelativeLayout.class);
    target.switchOneTimeRecurring = Utils.findRequiredViewAsType(source, R.id.switchOneTimeRecurring, "field 'switchOneTimeRecurring'", TextSwitch.class);
  }

  @Override
  public void unbind() {
    AbstractInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recurringSection = null;
    target.switchOneTimeRecurring = null;

    super.unbind();
  }
}
