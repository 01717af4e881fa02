/*
 * Holds typed references to the views of the activity_firmware_update layout. These are a
 * LinearLayout root plus fifteen required children: two buttons, two LinearLayouts and eleven
 * TextViews. inflate creates the layout detached, optionally adds it to the parent, then calls
 * bind. bind looks up each id in turn and stops at the first one that is missing, throwing
 * NullPointerException with that id's resource name. No partly filled binding is ever returned.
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

public final class ActivityFirmwareUpdateBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is assigned once in the constructor and is non-null, because bind checks
   * each lookup before constructing.
   */
  @NonNull
  public final Button btnMapUpdate;

  @NonNull
  public final Button btnUpdate;

  /**
   * Declared as LinearLayout, so the layout's view with this id must be a LinearLayout or
   * subclass.
   */
  @NonNull
  public final LinearLayout layLeftShifter;

  @NonNull
  public final LinearLayout layRightShifter;

  @NonNull
  public final TextView txtConnectionTitle;

  @NonNull
  public final TextView txtLeftShifter;

  @NonNull
  public final TextView txtLeftShifterVersion;

  @NonNull
  public final TextView txtLeftShifterVersionToUpdate;

  @NonNull
  public final TextView txtMainboardVersion;

  @NonNull
  public final TextView txtMainboardVersionToUpdate;

  @NonNull
  public final TextView txtMapVersion;

  @NonNull
  public final TextView txtMapVersionToUpdate;

  @NonNull
  public final TextView txtRightShifter;

  @NonNull
  public final TextView txtRightShifterVersion;

  @NonNull
  public final TextView txtRightShifterVersionToUpdate;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private ActivityFirmwareUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMapUpdate, @NonNull Button btnUpdate,
      @NonNull LinearLayout layLeftShifter, @NonNull LinearLayout layRightShifter,
      @NonNull TextView txtConnectionTitle, @NonNull TextView txtLeftShifter,
      @NonNull TextView txtLeftShifterVersion, @NonNull TextView txtLeftShifterVersionToUpdate,
      @NonNull TextView txtMainboardVersion, @NonNull TextView txtMainboardVersionToUpdate,
      @NonNull TextView txtMapVersion, @NonNull TextView txtMapVersionToUpdate,
      @NonNull TextView txtRightShifter, @NonNull TextView txtRightShifterVersion,
      @NonNull TextView txtRightShifterVersionToUpdate) {
    this.rootView = rootView;
    this.btnMapUpdate = btnMapUpdate;
    this.btnUpdate = btnUpdate;
    this.layLeftShifter = layLeftShifter;
    this.layRightShifter = layRightShifter;
    this.txtConnectionTitle = txtConnectionTitle;
    this.txtLeftShifter = txtLeftShifter;
    this.txtLeftShifterVersion = txtLeftShifterVersion;
    this.txtLeftShifterVersionToUpdate = txtLeftShifterVersionToUpdate;
    this.txtMainboardVersion = txtMainboardVersion;
    this.txtMainboardVersionToUpdate = txtMainboardVersionToUpdate;
    this.txtMapVersion = txtMapVersion;
    this.txtMapVersionToUpdate = txtMapVersionToUpdate;
    this.txtRightShifter = txtRightShifter;
    this.txtRightShifterVersion = txtRightShifterVersion;
    this.txtRightShifterVersionToUpdate = txtRightShifterVersionToUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's own root; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in field order. If both btn_update and txt_map_version are absent, the message
      // names btn_update because it is checked first.
      id = R.id.btn_map_update;
      Button btnMapUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnMapUpdate == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of a type other than LinearLayout fails with
      // ClassCastException on this assignment rather than with the missing-id error.
      id = R.id.lay_left_shifter;
      LinearLayout layLeftShifter = ViewBindings.findChildViewById(rootView, id);
      if (layLeftShifter == null) {
        break missingId;
      }

      id = R.id.lay_right_shifter;
      LinearLayout layRightShifter = ViewBindings.findChildViewById(rootView, id);
      if (layRightShifter == null) {
        break missingId;
      }

      id = R.id.txt_connection_title;
      TextView txtConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionTitle == null) {
        break missingId;
      }

      id = R.id.txt_left_shifter;
      TextView txtLeftShifter = ViewBindings.findChildViewById(rootView, id);
      if (txtLeftShifter == null) {
        break missingId;
      }

      // Each version TextView is followed by its ToUpdate counterpart; both are required.
      id = R.id.txt_left_shifter_version;
      TextView txtLeftShifterVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtLeftShifterVersion == null) {
        break missingId;
      }

      id = R.id.txt_left_shifter_version_to_update;
      TextView txtLeftShifterVersionToUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtLeftShifterVersionToUpdate == null) {
        break missingId;
      }

      id = R.id.txt_mainboard_version;
      TextView txtMainboardVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtMainboardVersion == null) {
        break missingId;
      }

      id = R.id.txt_mainboard_version_to_update;
      TextView txtMainboardVersionToUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtMainboardVersionToUpdate == null) {
        break missingId;
      }

      id = R.id.txt_map_version;
      TextView txtMapVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtMapVersion == null) {
        break missingId;
      }

      id = R.id.txt_map_version_to_update;
      TextView txtMapVersionToUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtMapVersionToUpdate == null) {
        break missingId;
      }

      id = R.id.txt_right_shifter;
      TextView txtRightShifter = ViewBindings.findChildViewById(rootView, id);
      if (txtRightShifter == null) {
        break missingId;
      }

      id = R.id.txt_right_shifter_version;
      TextView txtRightShifterVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtRightShifterVersion == null) {
        break missingId;
      }

      id = R.id.txt_right_shifter_version_to_update;
      TextView txtRightShifterVersionToUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtRightShifterVersionToUpdate == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root must be a LinearLayout for this
      // cast.
      return new ActivityFirmwareUpdateBinding((LinearLayout) rootView, btnMapUpdate, btnUpdate,
          layLeftShifter, layRightShifter, txtConnectionTitle, txtLeftShifter,
          txtLeftShifterVersion, txtLeftShifterVersionToUpdate, txtMainboardVersion,
          txtMainboardVersionToUpdate, txtMapVersion, txtMapVersionToUpdate, txtRightShifter,
          txtRightShifterVersion, txtRightShifterVersionToUpdate);
    }
    // getResourceName turns the failed id into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
