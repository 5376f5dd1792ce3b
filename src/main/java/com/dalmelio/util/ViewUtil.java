package com.dalmelio.util;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dalmelio.nativeapp.R;

public class ViewUtil
{

  public static View getViewById(int rid,
                                 Activity act)
  {
    // 0 is never a valid resource id, so it returns null without a lookup. act must not be null
    // otherwise.
    return (rid == 0 ? null : act.findViewById(rid));
  }

  public static boolean isViewChecked(int rid,
                                     Activity act)
  {
    View v = getViewById(rid, act);
    return isViewChecked(v);
  }

  /**
   * Returns whether the given view is "checked" according to its type.
   * <p>The actual state depends on the type of view:</p>
   * <ul>
   * <li>{@code CompoundButton} - {@link CompoundButton#isChecked()}</li>
   * <li>other - checked when a non-null {@linkplain View#getTag tag}
   *    with key {@code R.id.check_state} is present.
   * </ul>
   */
  public static boolean isViewChecked(View v)
  {
    if (v == null)
    {
      return false;
    }

    else if (v instanceof CompoundButton)
    {
      return ((CompoundButton) v).isChecked();
    }

    else
    {
      // Any non-null tag counts as checked, even Boolean.FALSE. Setting the tag to null unchecks
      // it.
      Object checked = v.getTag(R.id.check_state);
      return (checked != null);
    }
  }


  public static void setViewChecked(int rid, Activity act)
  {
    setViewChecked(rid,
                   true,
                   act);
  }

  public static void setViewChecked(int rid,
                                    boolean checked,
                                    Activity act)
  {
    View v = getViewById(rid, act);
    setViewChecked(v, checked);
  }

  /**
   * Sets the given view as "checked" or not.
   * <p>Only {@code CompoundButton} views are affected, via
   * {@link CompoundButton#setChecked(boolean)}; other views are left
   * unchanged.</p>
   */
  public static void setViewChecked(View v,
                                    boolean checked)
  {
    // Tag-based "checked" views are not updated here; their tag must be set separately.
    if (v == null)
    {
      return;
    }

    else if (v instanceof CompoundButton)
    {
      ((CompoundButton) v).setChecked(checked);
    }
  }


  /**
   * The helper to extract and return the {@code TextView}'s text.
   * This checks if the view is {@code null} and returns {@code null}
   * instead of an exception.
   *
   * @param rid the resid
   * @param act the parent activity context
   */
  public static String getViewText(int      rid,
                                  Activity act)
  {
    // The cast throws ClassCastException if rid names a view that is not a TextView. Only a
    // missing view gives null.
    TextView view = (TextView) getViewById(rid, act);
    return (view != null ? view.getText().toString() : null);
  }

  /**
   * The helper to set {@code TextView}'s text from a string resource.
   * <P>Does nothing if the view is not found.</P>
   *
   * @param rid the resid
   * @param title the title to set <em>(compat resource)</em>
   * @param act the parent activity context
   */
  public static void setViewText(int      rid,
                                 int      title,
                                 Activity act)
  {
    // A title of 0 is not a resource, so R.string.blank is shown instead.
    TextView view = (TextView) getViewById(rid, act);
    if (view != null)
    {
      // Use an actual blank resource when no title resource is given.
      view.setText(title == 0
                   ? R.string.blank
                   : title);
    }
  }

  /**
   * The helper to set {@code TextView}'s text, checking if the view is
   * {@code null} and doing nothing instead of an exception.
   *
   * @param rid the resid
   * @param text the text to set
   * @param act the parent activity context
   */
  public static void setViewText(int          rid,
                                 CharSequence text,
                                 Activity     act)
  {
    // Calls findViewById directly, so an id of 0 is not short-circuited as in getViewById. Null
    // text is shown as empty, which clears the old text.
    TextView view = act.findViewById(rid);
    if (view != null)
    {
      view.setText(text == null ? "" : text);
    }
  }


  /**
   * Sets the page's title text view ({@code R.id.upgrade_title}).
   *
   * @param title a string resource title
   * @param act the hosting activity
   */
  public static void setTitleText(int      title,
                                  Activity act)
  {
    setViewText(R.id.upgrade_title,
                title,
                act);
  }

  /**
   * Sets the page's title text view ({@code R.id.upgrade_title}).
   *
   * @param title the title text
   * @param act the hosting activity
   */
  public static void setTitleText(String   title,
                                  Activity act)
  {
    // A String argument selects the CharSequence overload, so a null title clears the view.
    setViewText(R.id.upgrade_title,
                title,
                act);
  }


  /**
   * Hides the view by setting it's visibility to {@link View#INVISIBLE}
   * <P/>
   * This is just a convenience for calling
   * {@link #showView(int resid, boolean show, Activity act)}
   * with {@code show} equal to {@code false}
   *
   * @param resid View resource id
   * @param act Containing Activity
   *
   * @see #showView(int resid, boolean show, Activity act)
   */
  public static void hideView(int      resid,
                              Activity act)
  {
    // INVISIBLE keeps the view's layout space; removeView uses GONE to free it.
    showView(resid,
             false,
             act);
  }

  /**
   * Shows the view by setting it's visibility to {@link View#VISIBLE}
   * <P/>
   * This is just a convenience for calling
   * {@link #showView(int resid, boolean show, Activity act)}
   * with {@code show} equal to {@code true}
   *
   * @param resid View resource id
   * @param act Containing Activity
   *
   * @see #showView(int resid, boolean show, Activity act)
   */
  public static void showView(int      resid,
                              Activity act)
  {
    showView(resid,
             true,
             act);
  }

  /**
   * Sets the view's visibility to {@link View#VISIBLE} if {@code show} is
   * {@code true}. If {@code show} is {@code false}, then the visibility is
   * set to {@link View#INVISIBLE}.
   *
   * @param resid View resource id
   * @param show Whether to show the view
   * @param act Containing Activity
   */
  public static void showView(int      resid,
                              boolean  show,
                              Activity act)
  {
    showView(resid,
             (show ? View.VISIBLE : View.INVISIBLE),
             act);
  }

  /**
   * Sets the view's visibility to {@code visibility}.
   *
   * @param resid View resource id
   * @param visibility Display state value
   * @param act Containing Activity
   *
   * @see #showView(int resid, boolean show, Activity act)
   */
  public static void showView(int      resid,
                              int      visibility,
                              Activity act)
  {
    showView(getViewById(resid, act), visibility);
  }

  /**
   * The low level method to set the visibility, if the given view instance
   * exists.
   *
   * @param v the possibly {@code null} view
   * @param visibility the visibility
   *
   * @see #showView(int,boolean,Activity)
   */
  public static void showView(View v, int visibility)
  {
    if (v != null)
    {
      v.setVisibility(visibility);
    }
  }


  /**
   * The simple redirect to set a container or leaf view as gone.
   *
   * @param rid the resid of the view
   * @param act the hosting activity
   */
  public static void removeView(int rid, Activity act)
  {
    View v = getViewById(rid, act);
    if (v != null)
    {
      removeView(v);
    }
  }

  /**
   * The simple redirect to set a container or leaf view as gone.
   */
  public static void removeView(View v)
  {
    if (v != null)
    {
      // GONE frees the layout space, unlike hideView, which keeps it.
      v.setVisibility(View.GONE);
    }
  }


  /**
   * Enables scroll-in-scroll, so that a user's scroll will scroll <em>inside</em>
   * an e.g., ScrollView that is itself inside another scrolling container.
   * <P>On touch, the view's parent is asked not to intercept the touch events.</P>
   *
   * @param act the hosting activity
   * @param vid the resid of the inner-most view that should get the first touch
   */
  public static void enableScrollInScroll(Activity act, int vid)
  {
    View subject = getViewById(vid, act);
    if (subject != null)
    {
      subject.setOnTouchListener(new View.OnTouchListener()
      {
        // Runs for every touch event, because a parent resets the disallow flag at the start of
        // each gesture. Returning false leaves the view's own touch handling intact.
        @Override
        public boolean onTouch(View v, MotionEvent e)
        {
          // ensure the container does not intercept this view's scroll events
          v.getParent().requestDisallowInterceptTouchEvent(true);

          // let the view continue processing the event normally
          return false;
        }
      });
    }
  }


  /**
   * Sets the background, adding the drawable's padding to the view's
   * existing padding.
   */
  public static void setBackgroundKeepingPadding(View view,
                                                 Drawable background)
  {
    // Padding is read before setBackground, which can replace the view's padding with the
    // drawable's; the sum is then reapplied. For example, view padding 8 plus drawable padding 4
    // gives 12. Calling again with the same drawable adds its padding once more.
    Rect  padding = new Rect();
    background.getPadding(padding);
    int top    = view.getPaddingTop() + padding.top,
        left   = view.getPaddingLeft() + padding.left,
        right  = view.getPaddingRight() + padding.right,
        bottom = view.getPaddingBottom() + padding.bottom;

    ViewCompat.setBackground(view, background);
    view.setPadding(left, top, right, bottom);
  }


}
