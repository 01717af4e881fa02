/*
 * Gives typed access to the two text views of the row_preset layout, a name and a creation date,
 * under a RelativeLayout root. inflate builds the tree and bind finds each child by ID, failing on
 * the first one it cannot find.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class RowPresetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtCreationDate;

  @NonNull
  public final TextView txtName;

  private RowPresetBinding(@NonNull RelativeLayout rootView, @NonNull TextView txtCreationDate,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.txtCreationDate = txtCreationDate;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation; it is attached afterwards when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static RowPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup. If the date view is missing, id stays at txt_creation_date and
   * the thrown message names that resource. The root must be a RelativeLayout.
   */
  @NonNull
  public static RowPresetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.txt_creation_date;
      TextView txtCreationDate = ViewBindings.findChildViewById(rootView, id);
      if (txtCreationDate == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new RowPresetBinding((RelativeLayout) rootView, txtCreationDate, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
