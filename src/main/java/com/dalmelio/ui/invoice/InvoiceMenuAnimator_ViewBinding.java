/*
 * Resolves InvoiceMenuAnimator's two color fields from resources; the View constructor simply
 * passes on the view's context.
 */
package com.dalmelio.ui.invoice;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dalmelio.nativeapp.R;

public class InvoiceMenuAnimator_ViewBinding implements Unbinder {
  @Deprecated
  public InvoiceMenuAnimator_ViewBinding(InvoiceMenuAnimator target, View source) {
    this(target, source.getContext());
  }

  public InvoiceMenuAnimator_ViewBinding(InvoiceMenuAnimator target, Context context) {
    target.highlightedColor = ContextCompat.getColor(context, R.color.asap_light_green);
    target.normalColor = ContextCompat.getColor(context, R.color.iasap_blue);
  }

  /**
   * There is nothing to release, since only color ints are set and no views or listeners are held.
   */
  @Override
  public void unbind() {
  }
}
