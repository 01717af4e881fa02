/*
 * Binds the fragment_load_preset layout: a LinearLayout root that holds a ListView (lst_presets)
 * and a TextView (txt_headline). Each inflate overload inflates the layout and hands the root to
 * bind. bind looks up both children in turn and returns a holder only when neither is missing, and
 * otherwise throws with the missing id's name.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentLoadPresetBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  /**
   * Like the other fields, this is final and never null once the holder exists, because bind
   * refuses to build it without this view.
   */
  public final @NonNull ListView lstPresets;

  public final @NonNull TextView txtHeadline;

  private FragmentLoadPresetBinding(@NonNull LinearLayout rootView, @NonNull ListView lstPresets,
      @NonNull TextView txtHeadline) {
    this.rootView = rootView;
    this.lstPresets = lstPresets;
    this.txtHeadline = txtHeadline;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentLoadPresetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentLoadPresetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root detached, so this method alone decides
    // whether it joins parent. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_load_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentLoadPresetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The ListView is looked up first and the headline second. With both missing, only lst_presets
    // appears in the exception message.
    missingId: {
      id = R.id.lst_presets;
      ListView lstPresets = ViewBindings.findChildViewById(rootView, id);
      if (lstPresets == null) {
        break missingId;
      }

      id = R.id.txt_headline;
      TextView txtHeadline = ViewBindings.findChildViewById(rootView, id);
      if (txtHeadline == null) {
        break missingId;
      }

      // The cast requires the root of fragment_load_preset, or another LinearLayout with the same
      // child ids. A different root type throws ClassCastException.
      return new FragmentLoadPresetBinding((LinearLayout) rootView, lstPresets, txtHeadline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
