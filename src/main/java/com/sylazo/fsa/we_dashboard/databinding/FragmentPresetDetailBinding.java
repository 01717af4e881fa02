/*
 * Gives typed access to the views of the fragment_preset_detail layout: two Buttons and eight
 * TextViews under a LinearLayout root. inflate produces the view and forwards it to bind, and bind
 * can also take a view inflated elsewhere. bind looks up the ten IDs in a fixed order. It either
 * returns an instance with every field set or throws for the first ID it cannot find.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentPresetDetailBinding implements ViewBinding {
    public final Button btnDeletePreset;
    public final Button btnLoadPreset;
    public final TextView txtLeftShifter;
    public final TextView txtLeftUpper;
    public final TextView txtMaxMultipleShift;
    public final TextView txtMultipleShiftDelay;
    public final TextView txtPowerLedBlink;
    public final TextView txtPowerOffTimeout;
    public final TextView txtPresetName;
    public final TextView txtRightUpper;
    /**
     * The wrapped view, stored as LinearLayout because bind casts to that type. Callers get it
     * from getRoot.
     */
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, which has already checked that no view argument
     * is null.
     */
    private FragmentPresetDetailBinding(LinearLayout rootView, Button btnDeletePreset, Button btnLoadPreset, TextView txtLeftShifter, TextView txtLeftUpper, TextView txtMaxMultipleShift, TextView txtMultipleShiftDelay, TextView txtPowerLedBlink, TextView txtPowerOffTimeout, TextView txtPresetName, TextView txtRightUpper) {
        this.rootView = rootView;
        this.btnDeletePreset = btnDeletePreset;
        this.btnLoadPreset = btnLoadPreset;
        this.txtLeftShifter = txtLeftShifter;
        this.txtLeftUpper = txtLeftUpper;
        this.txtMaxMultipleShift = txtMaxMultipleShift;
        this.txtMultipleShiftDelay = txtMultipleShiftDelay;
        this.txtPowerLedBlink = txtPowerLedBlink;
        this.txtPowerOffTimeout = txtPowerOffTimeout;
        this.txtPresetName = txtPresetName;
        this.txtRightUpper = txtRightUpper;
    }
    public static FragmentPresetDetailBinding bind(View view) {
        // Records which ID failed. The failing branch sets it once before control falls out of the
        // nested ifs to the throw below.
        int missingId;

        // The buttons are checked first, so a layout without both btn_delete_preset and
        // txt_preset_name reports only btn_delete_preset.
        Button btnDeletePreset = ViewBindings.findChildViewById(view, R.id.btn_delete_preset);
        if (btnDeletePreset == null) {
            missingId = R.id.btn_delete_preset;

        } else {
            Button btnLoadPreset = ViewBindings.findChildViewById(view, R.id.btn_load_preset);
            if (btnLoadPreset == null) {
                missingId = R.id.btn_load_preset;

            } else {
                TextView txtLeftShifter = ViewBindings.findChildViewById(view, R.id.txt_left_shifter);
                if (txtLeftShifter == null) {
                    missingId = R.id.txt_left_shifter;
                } else {
                    TextView txtLeftUpper = ViewBindings.findChildViewById(view, R.id.txt_left_upper);
                    if (txtLeftUpper == null) {

                        missingId = R.id.txt_left_upper;
                    } else {

                        TextView txtMaxMultipleShift = ViewBindings.findChildViewById(view, R.id.txt_max_multiple_shift);
                        if (txtMaxMultipleShift == null) {
                            missingId = R.id.txt_max_multiple_shift;

                        } else {
                            TextView txtMultipleShiftDelay = ViewBindings.findChildViewById(view, R.id.txt_multiple_shift_delay);
                            if (txtMultipleShiftDelay == null) {
                                missingId = R.id.txt_multiple_shift_delay;
                            } else {

                                // Uses the same resource IDs as the power page binding. Each bind
                                // searches only the children of the view it is given, so the
                                // shared names resolve independently per layout.
                                TextView txtPowerLedBlink = ViewBindings.findChildViewById(view, R.id.txt_power_led_blink);
                                if (txtPowerLedBlink == null) {

                                    missingId = R.id.txt_power_led_blink;

                                } else {

                                    TextView txtPowerOffTimeout = ViewBindings.findChildViewById(view, R.id.txt_power_off_timeout);
                                    if (txtPowerOffTimeout == null) {
                                        missingId = R.id.txt_power_off_timeout;

                                    } else {

                                        TextView txtPresetName = ViewBindings.findChildViewById(view, R.id.txt_preset_name);
                                        if (txtPresetName == null) {
                                            missingId = R.id.txt_preset_name;

                                        } else {
                                            TextView txtRightUpper = ViewBindings.findChildViewById(view, R.id.txt_right_upper);
                                            if (txtRightUpper == null) {

                                                missingId = R.id.txt_right_upper;
                                            } else {
                                                // Reached only when all ten lookups succeeded. The
                                                // cast throws ClassCastException when the root of
                                                // this layout is some other view type.
                                                LinearLayout rootView = (LinearLayout) view;

                                                return new FragmentPresetDetailBinding(rootView, btnDeletePreset, btnLoadPreset, txtLeftShifter, txtLeftUpper, txtMaxMultipleShift, txtMultipleShiftDelay, txtPowerLedBlink, txtPowerOffTimeout, txtPresetName, txtRightUpper);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }


            }

        }

        // getResourceName converts the int ID into a qualified name such as
        // <package>:id/txt_right_upper, so the message names the layout entry instead of a raw
        // number.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentPresetDetailBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so no container layout params are applied and the view is returned
        // detached.
        return inflate(inflater, null, false);
    }

    public static FragmentPresetDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false, so only addView below attaches the root while parent still supplies
        // layout params. attachToParent true with a null parent throws at addView.
        View view = inflater.inflate(R.layout.fragment_preset_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
