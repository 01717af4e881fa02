/*
 * Gives typed access to the views of the fragment_shifter_page layout: three CustomToogle views,
 * two ImageViews, two LinearLayout containers, four TextViews and a nested PageTitleBinding.
 * inflate produces the view and hands it to bind, which can also be called on a view inflated
 * elsewhere. bind checks twelve IDs in a fixed order and builds the nested binding as soon as its
 * container is found. It either returns an instance with every field set or throws, naming the
 * first absent ID.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.view.CustomToogle;

public final class FragmentShifterPageBinding implements ViewBinding {


    /**
     * Typed as CustomToogle, so the assignment in bind throws ClassCastException if the layout
     * declares ct_derailleur with a different view class.
     */
    public final CustomToogle ctDerailleur;

    public final CustomToogle ctLowerBtn;

    public final CustomToogle ctUpperBtn;

    public final ImageView imgShifterBattery;

    public final ImageView imgShifterSignal;

    public final LinearLayout layLowerBtn;

    public final LinearLayout layUpperBtn;

    /**
     * A binding, not a View: bind finds the page_title child and wraps it with
     * PageTitleBinding.bind.
     */
    public final PageTitleBinding pageTitle;

    public final TextView txtLowerButton;

    public final TextView txtShifterBattery;

    public final TextView txtShifterSignal;

    public final TextView txtUpperButton;

    /**
     * The bound view itself, stored as LinearLayout because bind casts it. getRoot returns it.
     */
    private final LinearLayout rootView;

    private FragmentShifterPageBinding(LinearLayout rootView, CustomToogle ctDerailleur, CustomToogle ctLowerBtn, CustomToogle ctUpperBtn, ImageView imgShifterBattery, ImageView imgShifterSignal, LinearLayout layLowerBtn, LinearLayout layUpperBtn, PageTitleBinding pageTitle, TextView txtLowerButton, TextView txtShifterBattery, TextView txtShifterSignal, TextView txtUpperButton) {
        this.rootView = rootView;
        this.ctDerailleur = ctDerailleur;
        this.ctLowerBtn = ctLowerBtn;
        this.ctUpperBtn = ctUpperBtn;
        this.imgShifterBattery = imgShifterBattery;
        this.imgShifterSignal = imgShifterSignal;
        this.layLowerBtn = layLowerBtn;
        this.layUpperBtn = layUpperBtn;
        this.pageTitle = pageTitle;
        this.txtLowerButton = txtLowerButton;
        this.txtShifterBattery = txtShifterBattery;
        this.txtShifterSignal = txtShifterSignal;
        this.txtUpperButton = txtUpperButton;
    }

    public static FragmentShifterPageBinding bind(View view) {
        // Holds the first ID whose lookup returned null. Each failing branch assigns it and skips
        // every later lookup.
        int missingId;

        // The toggles are checked first, so when several views are absent the message names the
        // earliest in this order, for example ct_derailleur ahead of txt_upper_button.
        CustomToogle ctDerailleur = ViewBindings.findChildViewById(view, R.id.ct_derailleur);

        if (ctDerailleur == null) {
            missingId = R.id.ct_derailleur;

        } else {

            CustomToogle ctLowerBtn = ViewBindings.findChildViewById(view, R.id.ct_lower_btn);
            if (ctLowerBtn == null) {
                missingId = R.id.ct_lower_btn;

            } else {

                CustomToogle ctUpperBtn = ViewBindings.findChildViewById(view, R.id.ct_upper_btn);

                if (ctUpperBtn == null) {
                    missingId = R.id.ct_upper_btn;

                } else {
                    ImageView imgShifterBattery = ViewBindings.findChildViewById(view, R.id.img_shifter_battery);

                    if (imgShifterBattery == null) {

                        missingId = R.id.img_shifter_battery;

                    } else {

                        ImageView imgShifterSignal = ViewBindings.findChildViewById(view, R.id.img_shifter_signal);
                        if (imgShifterSignal == null) {

                            missingId = R.id.img_shifter_signal;

                        } else {
                            LinearLayout layLowerBtn = ViewBindings.findChildViewById(view, R.id.lay_lower_btn);
                            if (layLowerBtn == null) {

                                missingId = R.id.lay_lower_btn;

                            } else {

                                LinearLayout layUpperBtn = ViewBindings.findChildViewById(view, R.id.lay_upper_btn);
                                if (layUpperBtn == null) {

                                    missingId = R.id.lay_upper_btn;
                                } else {
                                    // Found as a plain View, since only the binding built from it
                                    // is stored.
                                    View pageTitleView = ViewBindings.findChildViewById(view, R.id.page_title);
                                    if (pageTitleView == null) {

                                        missingId = R.id.page_title;

                                    } else {

                                        // Built before the four TextView lookups, so anything
                                        // PageTitleBinding.bind throws comes ahead of an absent
                                        // txt_lower_button or later ID.
                                        PageTitleBinding pageTitleBinding = PageTitleBinding.bind(pageTitleView);

                                        TextView txtLowerButton = ViewBindings.findChildViewById(view, R.id.txt_lower_button);
                                        if (txtLowerButton == null) {

                                            missingId = R.id.txt_lower_button;

                                        } else {

                                            TextView txtShifterBattery = ViewBindings.findChildViewById(view, R.id.txt_shifter_battery);
                                            if (txtShifterBattery == null) {
                                                missingId = R.id.txt_shifter_battery;

                                            } else {

                                                TextView txtShifterSignal = ViewBindings.findChildViewById(view, R.id.txt_shifter_signal);
                                                if (txtShifterSignal == null) {
                                                    missingId = R.id.txt_shifter_signal;

                                                } else {

                                                    TextView txtUpperButton = ViewBindings.findChildViewById(view, R.id.txt_upper_button);
                                                    if (txtUpperButton == null) {
                                                        missingId = R.id.txt_upper_button;
                                                    } else {
                                                        // Reached only after all twelve lookups succeed. The
                                                        // cast throws ClassCastException if the root is not
                                                        // a LinearLayout.
                                                        LinearLayout rootView = (LinearLayout) view;
                                                        return new FragmentShifterPageBinding(rootView, ctDerailleur, ctLowerBtn, ctUpperBtn, imgShifterBattery, imgShifterSignal, layLowerBtn, layUpperBtn, pageTitleBinding, txtLowerButton, txtShifterBattery, txtShifterSignal, txtUpperButton);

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
            }
        }

        // If txt_shifter_signal is absent, ten lookups have already succeeded and txt_upper_button
        // is never checked. The message then ends in <package>:id/txt_shifter_signal.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentShifterPageBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    public static FragmentShifterPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps parent as a source of layout params only. addView below attaches once
        // and throws NullPointerException if attachToParent is true with a null parent.
        View view = inflater.inflate(R.layout.fragment_shifter_page, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
