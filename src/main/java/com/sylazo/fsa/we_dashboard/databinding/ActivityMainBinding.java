/*
 * Holds typed references to the views of the activity_main layout, whose root is a DrawerLayout.
 * Unlike the other bindings, drawer is the root itself rather than a looked-up child. layToolbar
 * is a nested ToolbarBinding built from the included view. The required children are container,
 * lateral_menu, lay_toolbar and view_disconnect_overlay, and the first one missing ends in
 * NullPointerException naming its id.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * The same instance as rootView; it needs no lookup.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final FrameLayout lateralMenu;

  /**
   * A nested binding, so the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding layToolbar;

  /**
   * Typed as plain View, so any view type with this id is accepted.
   */
  @NonNull
  public final View viewDisconnectOverlay;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawer, @NonNull FrameLayout lateralMenu,
      @NonNull ToolbarBinding layToolbar, @NonNull View viewDisconnectOverlay) {
    this.rootView = rootView;
    this.container = container;
    this.drawer = drawer;
    this.lateralMenu = lateralMenu;
    this.layToolbar = layToolbar;
    this.viewDisconnectOverlay = viewDisconnectOverlay;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Cast after container is found; a non-DrawerLayout root throws ClassCastException here
      // instead of the missing-id error.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.lateral_menu;
      FrameLayout lateralMenu = ViewBindings.findChildViewById(rootView, id);
      if (lateralMenu == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      // Fetched as a plain View because ToolbarBinding.bind takes the included view itself.
      View layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }
      // Any exception ToolbarBinding.bind throws leaves this method before the overlay is looked
      // up.
      ToolbarBinding binding_layToolbar = ToolbarBinding.bind(layToolbar);

      id = R.id.view_disconnect_overlay;
      View viewDisconnectOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewDisconnectOverlay == null) {
        break missingId;
      }

      // rootView and drawer refer to the same DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, container, drawer, lateralMenu,
          binding_layToolbar, viewDisconnectOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the id that was being looked up when the break happened.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
