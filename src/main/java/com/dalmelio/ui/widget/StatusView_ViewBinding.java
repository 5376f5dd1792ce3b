/*
 * Sets the three color fields of a StatusView from color resources resolved against the given
 * context. ButterKnife.bind in StatusView finds this class by its name and runs its constructor.
 */
package com.dalmelio.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.dalmelio.nativeapp.R;

public class StatusView_ViewBinding implements Unbinder {
  public StatusView_ViewBinding(StatusView target) {
    this(target, target.getContext());
  }

  @Deprecated
  public StatusView_ViewBinding(StatusView target, View source) {
    this(target, source.getContext());
  }

  public StatusView_ViewBinding(StatusView target, Context context) {
    target.colorStatus = ContextCompat.getColor(context, R.color.black);
    target.colorError = ContextCompat.getColor(context, android.R.color.holo_red_dark);
    target.colorNormal = ContextCompat.getColor(context, R.color.asap_light_green);
  }

  /**
   * Nothing to release, since only color ints are assigned.
   */
  @Override
  public void unbind() {
  }
}
