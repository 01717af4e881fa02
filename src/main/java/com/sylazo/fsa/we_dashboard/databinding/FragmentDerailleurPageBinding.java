/*
 * Holds typed references for the fragment_derailleur_page layout, whose LinearLayout root contains
 * thirteen looked-up views. These are two ImageViews named as reset buttons, an included page
 * title wrapped in PageTitleBinding, two SeekBars and eight TextViews for front and rear values
 * and the two slider labels. The inflate overloads build the tree and pass its root to bind. bind
 * checks all thirteen ids in a fixed order, wraps the include in its own binding, and only then
 * constructs the holder.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentDerailleurPageBinding implements ViewBinding {
  private final @NonNull LinearLayout rootView;

  /**
   * This is an ImageView, not a Button, so callers get only ImageView and View methods on it.
   */
  public final @NonNull ImageView btnResetFrontPartial;

  public final @NonNull ImageView btnResetRearPartial;

  /**
   * This field is a PageTitleBinding, while the connection page binds the same id, page_title, as
   * a MainPageTitleBinding. Each page's include must match the binding type used here.
   */
  public final @NonNull PageTitleBinding pageTitle;

  public final @NonNull SeekBar sbMaxMultipleShifter;

  public final @NonNull SeekBar sbMultipleShiftDelay;

  public final @NonNull TextView txtFrontAbsolute;

  public final @NonNull TextView txtFrontLastCharge;

  public final @NonNull TextView txtFrontPartial;

  public final @NonNull TextView txtMaxMultipleShifter;

  public final @NonNull TextView txtMultipleShiftDelay;

  public final @NonNull TextView txtRearAbsolute;

  public final @NonNull TextView txtRearLastCharge;

  public final @NonNull TextView txtRearPartial;

  /**
   * The constructor takes fourteen parameters, eight of them TextViews, so the argument order in
   * bind must follow this list exactly. The compiler cannot catch a swap between views of the same
   * type.
   */
  private FragmentDerailleurPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnResetFrontPartial, @NonNull ImageView btnResetRearPartial,
      @NonNull PageTitleBinding pageTitle, @NonNull SeekBar sbMaxMultipleShifter,
      @NonNull SeekBar sbMultipleShiftDelay, @NonNull TextView txtFrontAbsolute,
      @NonNull TextView txtFrontLastCharge, @NonNull TextView txtFrontPartial,
      @NonNull TextView txtMaxMultipleShifter, @NonNull TextView txtMultipleShiftDelay,
      @NonNull TextView txtRearAbsolute, @NonNull TextView txtRearLastCharge,
      @NonNull TextView txtRearPartial) {
    this.rootView = rootView;
    this.btnResetFrontPartial = btnResetFrontPartial;
    this.btnResetRearPartial = btnResetRearPartial;
    this.pageTitle = pageTitle;
    this.sbMaxMultipleShifter = sbMaxMultipleShifter;
    this.sbMultipleShiftDelay = sbMultipleShiftDelay;
    this.txtFrontAbsolute = txtFrontAbsolute;
    this.txtFrontLastCharge = txtFrontLastCharge;
    this.txtFrontPartial = txtFrontPartial;
    this.txtMaxMultipleShifter = txtMaxMultipleShifter;
    this.txtMultipleShiftDelay = txtMultipleShiftDelay;
    this.txtRearAbsolute = txtRearAbsolute;
    this.txtRearLastCharge = txtRearLastCharge;
    this.txtRearPartial = txtRearPartial;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentDerailleurPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentDerailleurPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The explicit addView handles attachToParent, and a null
    // parent with a true flag throws there.
    View root = inflater.inflate(R.layout.fragment_derailleur_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentDerailleurPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups are sorted by id name, and the first missing one ends the block. For example, if
    // sb_multiple_shift_delay and txt_rear_partial are both absent, only sb_multiple_shift_delay
    // is reported, because it is checked fifth and txt_rear_partial thirteenth.
    missingId: {
      id = R.id.btn_reset_front_partial;
      ImageView btnResetFrontPartial = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFrontPartial == null) {
        break missingId;
      }

      id = R.id.btn_reset_rear_partial;
      ImageView btnResetRearPartial = ViewBindings.findChildViewById(rootView, id);
      if (btnResetRearPartial == null) {
        break missingId;
      }

      id = R.id.page_title;
      View pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method before the SeekBars and TextViews
      // are checked.
      PageTitleBinding binding_pageTitle = PageTitleBinding.bind(pageTitle);

      id = R.id.sb_max_multiple_shifter;
      SeekBar sbMaxMultipleShifter = ViewBindings.findChildViewById(rootView, id);
      if (sbMaxMultipleShifter == null) {
        break missingId;
      }

      id = R.id.sb_multiple_shift_delay;
      SeekBar sbMultipleShiftDelay = ViewBindings.findChildViewById(rootView, id);
      if (sbMultipleShiftDelay == null) {
        break missingId;
      }

      id = R.id.txt_front_absolute;
      TextView txtFrontAbsolute = ViewBindings.findChildViewById(rootView, id);
      if (txtFrontAbsolute == null) {
        break missingId;
      }

      id = R.id.txt_front_last_charge;
      TextView txtFrontLastCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtFrontLastCharge == null) {
        break missingId;
      }

      id = R.id.txt_front_partial;
      TextView txtFrontPartial = ViewBindings.findChildViewById(rootView, id);
      if (txtFrontPartial == null) {
        break missingId;
      }

      id = R.id.txt_max_multiple_shifter;
      TextView txtMaxMultipleShifter = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxMultipleShifter == null) {
        break missingId;
      }

      id = R.id.txt_multiple_shift_delay;
      TextView txtMultipleShiftDelay = ViewBindings.findChildViewById(rootView, id);
      if (txtMultipleShiftDelay == null) {
        break missingId;
      }

      id = R.id.txt_rear_absolute;
      TextView txtRearAbsolute = ViewBindings.findChildViewById(rootView, id);
      if (txtRearAbsolute == null) {
        break missingId;
      }

      id = R.id.txt_rear_last_charge;
      TextView txtRearLastCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtRearLastCharge == null) {
        break missingId;
      }

      id = R.id.txt_rear_partial;
      TextView txtRearPartial = ViewBindings.findChildViewById(rootView, id);
      if (txtRearPartial == null) {
        break missingId;
      }

      // The arguments must follow the constructor order. binding_pageTitle takes the slot for
      // pageTitle, not the raw included view.
      return new FragmentDerailleurPageBinding((LinearLayout) rootView, btnResetFrontPartial,
          btnResetRearPartial, binding_pageTitle, sbMaxMultipleShifter, sbMultipleShiftDelay,
          txtFrontAbsolute, txtFrontLastCharge, txtFrontPartial, txtMaxMultipleShifter,
          txtMultipleShiftDelay, txtRearAbsolute, txtRearLastCharge, txtRearPartial);
    }
    // id still holds whichever of the thirteen lookups failed, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
