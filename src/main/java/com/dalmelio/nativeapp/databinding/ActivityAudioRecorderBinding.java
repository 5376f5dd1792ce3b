/*
 * Binds the audio recorder screen: a RelativeLayout root with three Buttons, a LinearLayout button
 * group and two TextViews. inflate() builds the tree from R.layout.activity_audio_recorder and
 * bind() resolves all six children in a fixed order. A binding is returned only when every child
 * is present; otherwise a NullPointerException names the first id that was not found.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class ActivityAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonBack;

  /**
   * bind() finds the buttons by searching from rootView, not from this group, so they resolve
   * wherever they sit below the root.
   */
  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final Button buttonMain;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView recorder;

  private ActivityAudioRecorderBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonBack, @NonNull LinearLayout buttonGroup, @NonNull Button buttonMain,
      @NonNull Button buttonSave, @NonNull TextView position, @NonNull TextView recorder) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonGroup = buttonGroup;
    this.buttonMain = buttonMain;
    this.buttonSave = buttonSave;
    this.position = position;
    this.recorder = recorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static ActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioRecorderBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the six lookups so the code after the block knows which one
    // failed.
    int id;
    missingId: {
      // First of six checks; a layout lacking both button_back and recorder reports only
      // button_back.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.button_main;
      Button buttonMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonMain == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // Last check; passing it means all six children exist and the binding can be built.
      id = R.id.recorder;
      TextView recorder = ViewBindings.findChildViewById(rootView, id);
      if (recorder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new ActivityAudioRecorderBinding((RelativeLayout) rootView, buttonBack, buttonGroup,
          buttonMain, buttonSave, position, recorder);
    }
    // getResourceName gives a name like package:id/button_save, producing "Missing required view
    // with ID: package:id/button_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
