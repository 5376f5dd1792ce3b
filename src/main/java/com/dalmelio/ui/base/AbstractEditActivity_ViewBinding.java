/*
 * Binds the back, action and save buttons of an AbstractEditActivity from its view tree and
 * releases them again in unbind. The one-argument constructor searches from the window's decor
 * view.
 */
package com.dalmelio.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dalmelio.nativeapp.R;

public class AbstractEditActivity_ViewBinding implements Unbinder {
  private AbstractEditActivity target;

  @UiThread
  public AbstractEditActivity_ViewBinding(AbstractEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractEditActivity_ViewBinding(AbstractEditActivity target, View source) {
    this.target = target;

    target.btnBack = source.findViewById(R.id.button_back);
    target.btnAction = source.findViewById(R.id.action);
    target.btnSave = source.findViewById(R.id.button_save);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractEditActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnAction = null;
    target.btnSave = null;
  }
}
