/*
 * Gives typed access to the fragment_connection layout, whose LinearLayout root contains six
 * views. Two are ImageViews and four are TextViews, named for front and rear derailleurs, a
 * subtitle and a title. The inflate overloads create the tree and forward its root to bind. bind
 * resolves the six children one by one in a fixed order and builds the holder only after all six
 * are found.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentConnectionBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot typed as LinearLayout rather than plain View,
   * so callers need no cast.
   */
  private final @NonNull LinearLayout rootView;

  public final @NonNull ImageView imgConnectionFrontDerailleur;

  public final @NonNull ImageView imgConnectionRearDerailleur;

  public final @NonNull TextView txtConnectionFrontDerailleur;

  public final @NonNull TextView txtConnectionRearDerailleur;

  public final @NonNull TextView txtConnectionSubtitle;

  public final @NonNull TextView txtConnectionTitle;

  /**
   * The only caller is bind, so every field is known to be non-null once an instance exists.
   */
  private FragmentConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgConnectionFrontDerailleur,
      @NonNull ImageView imgConnectionRearDerailleur,
      @NonNull TextView txtConnectionFrontDerailleur,
      @NonNull TextView txtConnectionRearDerailleur, @NonNull TextView txtConnectionSubtitle,
      @NonNull TextView txtConnectionTitle) {
    this.rootView = rootView;
    this.imgConnectionFrontDerailleur = imgConnectionFrontDerailleur;
    this.imgConnectionRearDerailleur = imgConnectionRearDerailleur;
    this.txtConnectionFrontDerailleur = txtConnectionFrontDerailleur;
    this.txtConnectionRearDerailleur = txtConnectionRearDerailleur;
    this.txtConnectionSubtitle = txtConnectionSubtitle;
    this.txtConnectionTitle = txtConnectionTitle;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentConnectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attaching, so the returned root has no
    // container layout params. Use the three-argument form when a parent is available.
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentConnectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, whatever the flag says. addView below attaches only when
    // the flag is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentConnectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The six lookups run in this order: the two images, then the front, rear, subtitle and title
    // texts. The first one found missing is the one reported. For example, with both subtitle and
    // title absent, the exception names txt_connection_subtitle, because the block is left at that
    // check.
    missingId: {
      id = R.id.img_connection_front_derailleur;
      ImageView imgConnectionFrontDerailleur = ViewBindings.findChildViewById(rootView, id);
      if (imgConnectionFrontDerailleur == null) {
        break missingId;
      }

      id = R.id.img_connection_rear_derailleur;
      ImageView imgConnectionRearDerailleur = ViewBindings.findChildViewById(rootView, id);
      if (imgConnectionRearDerailleur == null) {
        break missingId;
      }

      id = R.id.txt_connection_front_derailleur;
      TextView txtConnectionFrontDerailleur = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionFrontDerailleur == null) {
        break missingId;
      }

      id = R.id.txt_connection_rear_derailleur;
      TextView txtConnectionRearDerailleur = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionRearDerailleur == null) {
        break missingId;
      }

      id = R.id.txt_connection_subtitle;
      TextView txtConnectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_connection_title;
      TextView txtConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionTitle == null) {
        break missingId;
      }

      // Four of the arguments are TextViews, so their order must match the constructor's parameter
      // order. A swap would still compile but would wire fields to the wrong views.
      return new FragmentConnectionBinding((LinearLayout) rootView,
          imgConnectionFrontDerailleur, imgConnectionRearDerailleur,
          txtConnectionFrontDerailleur, txtConnectionRearDerailleur, txtConnectionSubtitle,
          txtConnectionTitle);
    }
    // This line is reached only through break. id then holds the id of the failed lookup, which is
    // turned into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
