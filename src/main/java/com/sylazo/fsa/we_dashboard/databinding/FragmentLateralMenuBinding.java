/*
 * Binds the fragment_lateral_menu layout, whose FrameLayout root holds a ListView (lst_menu) and a
 * TextView (txt_app_version). inflate builds the layout and passes the root to bind. bind finds
 * both children and returns the holder, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentLateralMenuBinding implements ViewBinding {
  private final @NonNull FrameLayout rootView;

  /**
   * The ListView is exposed as it is. Nothing here sets an adapter or items on it; any content has
   * to be set through this field.
   */
  public final @NonNull ListView lstMenu;

  public final @NonNull TextView txtAppVersion;

  private FragmentLateralMenuBinding(@NonNull FrameLayout rootView, @NonNull ListView lstMenu,
      @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.lstMenu = lstMenu;
    this.txtAppVersion = txtAppVersion;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentLateralMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentLateralMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The root joins parent only
    // through the addView below, when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lateral_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentLateralMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // lst_menu is checked before txt_app_version, so if both are missing the exception names
    // lst_menu.
    missingId: {
      id = R.id.lst_menu;
      ListView lstMenu = ViewBindings.findChildViewById(rootView, id);
      if (lstMenu == null) {
        break missingId;
      }

      id = R.id.txt_app_version;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other type throws ClassCastException here, even though
      // both children were found.
      return new FragmentLateralMenuBinding((FrameLayout) rootView, lstMenu, txtAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
