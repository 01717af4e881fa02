/*
 * Gives typed access to the views of the fragment_power_page layout: two SeekBars, a battery
 * ImageView, six TextViews and a nested PageTitleBinding for the title. inflate creates the view
 * and passes it to bind, and bind can also be called on a view inflated elsewhere. bind walks the
 * required IDs in a fixed order and builds the nested binding as soon as its container is found.
 * It then either returns an instance with every field set or throws, naming the first absent ID.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentPowerPageBinding implements ViewBinding {
    public final ImageView imgMainBatteryLevel;

    /**
     * A binding rather than a View, created by PageTitleBinding.bind on the page_title child
     * inside this class's bind.
     */
    public final PageTitleBinding pageTitle;

    public final SeekBar sbPowerLedBlink;

    public final SeekBar sbPowerOffTimeout;

    public final TextView txtEstimatedFrontShifts;

    public final TextView txtEstimatedRearShifts;

    public final TextView txtMainBatteryLevel;

    public final TextView txtPowerLedBlink;

    public final TextView txtPowerOffTimeout;

    public final TextView txtRssi;
    /**
     * The bound view itself, typed as LinearLayout because bind casts the incoming view. getRoot
     * returns it.
     */
    private final LinearLayout rootView;
    private FragmentPowerPageBinding(LinearLayout rootView, ImageView imgMainBatteryLevel, PageTitleBinding pageTitle, SeekBar sbPowerLedBlink, SeekBar sbPowerOffTimeout, TextView txtEstimatedFrontShifts, TextView txtEstimatedRearShifts, TextView txtMainBatteryLevel, TextView txtPowerLedBlink, TextView txtPowerOffTimeout, TextView txtRssi) {
        this.rootView = rootView;
        this.imgMainBatteryLevel = imgMainBatteryLevel;
        this.pageTitle = pageTitle;
        this.sbPowerLedBlink = sbPowerLedBlink;
        this.sbPowerOffTimeout = sbPowerOffTimeout;
        this.txtEstimatedFrontShifts = txtEstimatedFrontShifts;
        this.txtEstimatedRearShifts = txtEstimatedRearShifts;
        this.txtMainBatteryLevel = txtMainBatteryLevel;
        this.txtPowerLedBlink = txtPowerLedBlink;
        this.txtPowerOffTimeout = txtPowerOffTimeout;
        this.txtRssi = txtRssi;
    }
    public static FragmentPowerPageBinding bind(View view) {
        // Holds the ID of the first required view that could not be found. Each null check assigns
        // it and skips every later lookup.
        int missingId;
        ImageView imgMainBatteryLevel = ViewBindings.findChildViewById(view, R.id.img_main_battery_level);
        if (imgMainBatteryLevel == null) {
            missingId = R.id.img_main_battery_level;
        } else {
            // page_title is looked up as a plain View because it is not stored directly; only the
            // binding built from it is kept.
            View pageTitleView = ViewBindings.findChildViewById(view, R.id.page_title);
            if (pageTitleView == null) {
                missingId = R.id.page_title;
            } else {
                // The nested binding is built before the SeekBar lookups, so anything
                // PageTitleBinding.bind throws comes ahead of an absent sb_power_led_blink or
                // later ID.
                PageTitleBinding pageTitle = PageTitleBinding.bind(pageTitleView);
                SeekBar sbPowerLedBlink = ViewBindings.findChildViewById(view, R.id.sb_power_led_blink);
                if (sbPowerLedBlink == null) {
                    missingId = R.id.sb_power_led_blink;
                } else {
                    SeekBar sbPowerOffTimeout = ViewBindings.findChildViewById(view, R.id.sb_power_off_timeout);

                    if (sbPowerOffTimeout == null) {
                        missingId = R.id.sb_power_off_timeout;
                    } else {
                        TextView txtEstimatedFrontShifts = ViewBindings.findChildViewById(view, R.id.txt_estimated_front_shifts);

                        if (txtEstimatedFrontShifts == null) {
                            missingId = R.id.txt_estimated_front_shifts;
                        } else {
                            TextView txtEstimatedRearShifts = ViewBindings.findChildViewById(view, R.id.txt_estimated_rear_shifts);
                            if (txtEstimatedRearShifts == null) {
                                missingId = R.id.txt_estimated_rear_shifts;

                            } else {
                                TextView txtMainBatteryLevel = ViewBindings.findChildViewById(view, R.id.txt_main_battery_level);
                                if (txtMainBatteryLevel == null) {

                                    missingId = R.id.txt_main_battery_level;

                                } else {

                                    TextView txtPowerLedBlink = ViewBindings.findChildViewById(view, R.id.txt_power_led_blink);
                                    if (txtPowerLedBlink == null) {
                                        missingId = R.id.txt_power_led_blink;

                                    } else {

                                        TextView txtPowerOffTimeout = ViewBindings.findChildViewById(view, R.id.txt_power_off_timeout);
                                        if (txtPowerOffTimeout == null) {

                                            missingId = R.id.txt_power_off_timeout;

                                        } else {

                                            TextView txtRssi = ViewBindings.findChildViewById(view, R.id.txt_rssi);
                                            if (txtRssi == null) {
                                                missingId = R.id.txt_rssi;
                                            } else {
                                                // Reached only when every lookup succeeded. The cast
                                                // throws ClassCastException if the layout root is
                                                // not a LinearLayout, even though all ten children
                                                // were found.
                                                return new FragmentPowerPageBinding((LinearLayout) view, imgMainBatteryLevel, pageTitle, sbPowerLedBlink, sbPowerOffTimeout, txtEstimatedFrontShifts, txtEstimatedRearShifts, txtMainBatteryLevel, txtPowerLedBlink, txtPowerOffTimeout, txtRssi);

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

        // Reached only on a failed lookup. If everything up to txt_power_off_timeout is present
        // but txt_rssi is absent, the exception reads "Missing required view with ID:
        // <package>:id/txt_rssi".
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentPowerPageBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so no container layout params are applied and the view is returned
        // detached.
        return inflate(inflater, null, false);
    }

    public static FragmentPowerPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so parent still supplies layout params. Attaching happens
        // only through addView, which throws NullPointerException if attachToParent is true while
        // parent is null.
        View view = inflater.inflate(R.layout.fragment_power_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
