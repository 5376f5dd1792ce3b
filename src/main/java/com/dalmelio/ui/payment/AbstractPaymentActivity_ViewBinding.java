/*
 * ButterKnife view binding that assigns the payment activity's save button, amount field and
 * optional detail field from a root view, and sets them back to null on unbind before the base
 * binding unbinds.
 */
package com.dalmelio.ui.payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractEditActivity_ViewBinding;

public class AbstractPaymentActivity_ViewBinding extends AbstractEditActivity_ViewBinding {
  private AbstractPaymentActivity target;

  public AbstractPaymentActivity_ViewBinding(AbstractPaymentActivity target) {
    // Binds against the activity window's decor view, so the views come from the whole content
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public AbstractPaymentActivity_ViewBinding(AbstractPaymentActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups throw if the view is missing; detail uses the optional lookup and may
    // be left null.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'btnSave'", Button.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'etAmount'", EditText.class);
    target.detail = Utils.findOptionalViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
  }

  @Override
  public void unbind() {
    AbstractPaymentActivity target = this.target;
    // A binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.etAmount = null;
    target.detail = null;

    super.unbind();
  }
}
