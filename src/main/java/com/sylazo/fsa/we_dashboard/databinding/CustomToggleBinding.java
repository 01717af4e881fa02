/*
 * Wraps the custom_toggle layout: a LinearLayout root with two Button children,
 * custom_toggle_button0 and custom_toggle_button1. Callers either inflate the layout through an
 * inflate overload or pass an existing root to bind. Both paths end in bind, which checks that
 * both buttons exist before it builds the holder.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class CustomToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both button fields are final and set once in the private constructor, so a binding keeps
   * pointing at the views it was built from.
   */
  public final @NonNull Button customToggleButton0;

  public final @NonNull Button customToggleButton1;

  private CustomToggleBinding(@NonNull LinearLayout rootView, @NonNull Button customToggleButton0,
      @NonNull Button customToggleButton1) {
    this.rootView = rootView;
    this.customToggleButton0 = customToggleButton0;
    this.customToggleButton1 = customToggleButton1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull CustomToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static @NonNull CustomToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull CustomToggleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If custom_toggle_button0 is missing, the block exits before button1 is looked up. Only the
    // first absent button is reported, even when both are missing.
    missingId: {
      id = R.id.custom_toggle_button0;
      Button customToggleButton0 = ViewBindings.findChildViewById(rootView, id);
      if (customToggleButton0 == null) {
        break missingId;
      }

      id = R.id.custom_toggle_button1;
      Button customToggleButton1 = ViewBindings.findChildViewById(rootView, id);
      if (customToggleButton1 == null) {
        break missingId;
      }

      // Casting to LinearLayout means a root of any other type throws ClassCastException here,
      // after both buttons were already found.
      return new CustomToggleBinding((LinearLayout) rootView, customToggleButton0,
          customToggleButton1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
