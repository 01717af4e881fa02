/*
 * Holds typed references to the views of the activity_ant_connection_error layout: a LinearLayout
 * root with one button and two text views. inflate creates the layout detached, adds it to the
 * parent only on request, then hands the root to bind. bind looks up each required child by id and
 * throws NullPointerException naming the first one that is missing.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class ActivityAntConnectionErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView txtConnectionErrorSubtitle;

  @NonNull
  public final TextView txtConnectionErrorTitle;

  private ActivityAntConnectionErrorBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull TextView txtConnectionErrorSubtitle, @NonNull TextView txtConnectionErrorTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.txtConnectionErrorSubtitle = txtConnectionErrorSubtitle;
    this.txtConnectionErrorTitle = txtConnectionErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAntConnectionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntConnectionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so bind receives the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_ant_connection_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAntConnectionErrorBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    // Any break skips the constructor and falls through to the error below.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.txt_connection_error_subtitle;
      TextView txtConnectionErrorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionErrorSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_connection_error_title;
      TextView txtConnectionErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionErrorTitle == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ActivityAntConnectionErrorBinding((LinearLayout) rootView, btnOk,
          txtConnectionErrorSubtitle, txtConnectionErrorTitle);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
