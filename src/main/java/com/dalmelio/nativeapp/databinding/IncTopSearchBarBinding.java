/*
 * Gives typed access to a search bar's progress indicator, text field, the box around that field
 * and the top bar view, all found under one root view. inflate adds the layout's views straight
 * into the given parent and then calls bind on that parent, so the parent becomes the root that
 * getRoot returns. bind looks up each child by ID in a fixed order and either builds the holder or
 * throws on the first absent ID.
 */
package com.dalmelio.nativeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmelio.nativeapp.R;

public final class IncTopSearchBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final LinearLayout searchTextBox;

  @NonNull
  public final View topBar;

  private IncTopSearchBarBinding(@NonNull View rootView, @NonNull ProgressBar searchProgress,
      @NonNull EditText searchText, @NonNull LinearLayout searchTextBox, @NonNull View topBar) {
    this.rootView = rootView;
    this.searchProgress = searchProgress;
    this.searchText = searchText;
    this.searchTextBox = searchTextBox;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncTopSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this call attaches the layout's views to parent, which is why bind
    // receives parent rather than the returned view.
    inflater.inflate(R.layout.inc_top_search_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static IncTopSearchBarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.searchText_box;
      LinearLayout searchTextBox = ViewBindings.findChildViewById(rootView, id);
      if (searchTextBox == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new IncTopSearchBarBinding(rootView, searchProgress, searchText, searchTextBox,
          topBar);
    }
    // id still holds the last ID tried, since each step sets it just before its lookup; if
    // searchText is absent, for example, the message names R.id.searchText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
