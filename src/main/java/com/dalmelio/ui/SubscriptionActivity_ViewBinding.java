/*
 * Butter Knife binding that looks up the message and solution TextViews under the given view, by
 * default the activity's decor view. It assigns them to the activity's fields and nulls them again
 * on unbind.
 */
package com.dalmelio.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmelio.nativeapp.R;

public final class SubscriptionActivity_ViewBinding implements Unbinder {
  private SubscriptionActivity target;

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
    this.target = target;

    // Optional lookup: a missing view leaves the field null instead of failing.
    target.message = Utils.findOptionalViewAsType(source, R.id.subscription_cancel_message, "field 'message'", TextView.class);
    target.solution = Utils.findOptionalViewAsType(source, R.id.subscription_solution, "field 'solution'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.solution = null;
  }
}
