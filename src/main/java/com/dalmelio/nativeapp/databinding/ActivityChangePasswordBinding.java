/*
 * Binds the change-password screen: a RelativeLayout root holding one Button, three EditText
 * fields each with its own TextView title, and an ImageView. inflate() builds the tree from
 * R.layout.activity_change_password and bind() resolves all eight children in a fixed order.
 * Callers then reach the three inputs, their titles, the icon and the action button through typed
 * fields. A missing child stops binding with a NullPointerException naming that child's id.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button action;

  /**
   * The confirm, current and new inputs each come as an EditText plus a separate TextView title,
   * and bind() checks every view of each pair on its own.
   */
  @NonNull
  public final EditText changePasswordConfirmNewPasswordEt;

  @NonNull
  public final TextView changePasswordConfirmNewPasswordTitle;

  @NonNull
  public final EditText changePasswordCurrentPasswordEt;

  @NonNull
  public final TextView changePasswordCurrentPasswordTitle;

  @NonNull
  public final EditText changePasswordNewPasswordEt;

  @NonNull
  public final TextView changePasswordNewPasswordTitle;

  @NonNull
  public final ImageView changePasswordTopIcon;

  private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button action,
      @NonNull EditText changePasswordConfirmNewPasswordEt,
      @NonNull TextView changePasswordConfirmNewPasswordTitle,
      @NonNull EditText changePasswordCurrentPasswordEt,
      @NonNull TextView changePasswordCurrentPasswordTitle,
      @NonNull EditText changePasswordNewPasswordEt,
      @NonNull TextView changePasswordNewPasswordTitle,
      @NonNull ImageView changePasswordTopIcon) {
    this.rootView = rootView;
    this.action = action;
    this.changePasswordConfirmNewPasswordEt = changePasswordConfirmNewPasswordEt;
    this.changePasswordConfirmNewPasswordTitle = changePasswordConfirmNewPasswordTitle;
    this.changePasswordCurrentPasswordEt = changePasswordCurrentPasswordEt;
    this.changePasswordCurrentPasswordTitle = changePasswordCurrentPasswordTitle;
    this.changePasswordNewPasswordEt = changePasswordNewPasswordEt;
    this.changePasswordNewPasswordTitle = changePasswordNewPasswordTitle;
    this.changePasswordTopIcon = changePasswordTopIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches, so attachToParent true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break leaves it naming the missing
    // view.
    int id;
    // Each failed lookup breaks out of this block to the single error path below; the return
    // inside runs only when all eight views were found.
    missingId: {
      // Checks run in this order, so if both action and change_password_top_icon are missing, the
      // message names action alone.
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.change_password_confirm_new_password_et;
      EditText changePasswordConfirmNewPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordConfirmNewPasswordEt == null) {
        break missingId;
      }

      id = R.id.change_password_confirm_new_password_title;
      TextView changePasswordConfirmNewPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordConfirmNewPasswordTitle == null) {
        break missingId;
      }

      id = R.id.change_password_current_password_et;
      EditText changePasswordCurrentPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCurrentPasswordEt == null) {
        break missingId;
      }

      id = R.id.change_password_current_password_title;
      TextView changePasswordCurrentPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCurrentPasswordTitle == null) {
        break missingId;
      }

      id = R.id.change_password_new_password_et;
      EditText changePasswordNewPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewPasswordEt == null) {
        break missingId;
      }

      id = R.id.change_password_new_password_title;
      TextView changePasswordNewPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewPasswordTitle == null) {
        break missingId;
      }

      // Final check; reaching the return below means every one of the eight views exists.
      id = R.id.change_password_top_icon;
      ImageView changePasswordTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTopIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, action,
          changePasswordConfirmNewPasswordEt, changePasswordConfirmNewPasswordTitle,
          changePasswordCurrentPasswordEt, changePasswordCurrentPasswordTitle,
          changePasswordNewPasswordEt, changePasswordNewPasswordTitle, changePasswordTopIcon);
    }
    // getResourceName turns the id into a name such as package:id/change_password_new_password_et,
    // giving "Missing required view with ID: package:id/change_password_new_password_et".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
