/*
 * Holds typed references to the views of the activity_connection layout: a RelativeLayout root and
 * one FrameLayout named container. The flow matches the other bindings: inflate detached,
 * optionally attach, then bind. bind throws NullPointerException with the resource name when
 * container is absent.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class ActivityConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; id is kept so the error can name it.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Another root type in the layout would throw ClassCastException here.
      return new ActivityConnectionBinding((RelativeLayout) rootView, container);
    }
    // Reached only through the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
