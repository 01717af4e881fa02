/*
 * Gives typed access to the views of the fragment_main_settings layout: three LinearLayout rows
 * and a headline TextView. Callers either inflate the layout through inflate, which hands the new
 * view to bind, or pass an existing view straight to bind. bind checks every required ID before it
 * builds the object, so a layout edit that drops one fails here instead of leaving a null field.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentMainSettingsBinding implements ViewBinding {

    public final LinearLayout layLoadPreset;

    public final LinearLayout layResetDefault;

    public final LinearLayout laySavePreset;
    public final TextView txtHeadline;
    private final LinearLayout rootView;

    private FragmentMainSettingsBinding(LinearLayout rootView, LinearLayout layLoadPreset, LinearLayout layResetDefault, LinearLayout laySavePreset, TextView txtHeadline) {
        this.rootView = rootView;
        this.layLoadPreset = layLoadPreset;
        this.layResetDefault = layResetDefault;
        this.laySavePreset = laySavePreset;
        this.txtHeadline = txtHeadline;
    }
    public static FragmentMainSettingsBinding bind(View view) {
        // Set by the first lookup that returns null. The else chain stops there, so only one
        // absent ID is reported even when several are absent.
        int missingId;
        LinearLayout layLoadPreset = ViewBindings.findChildViewById(view, R.id.lay_load_preset);
        if (layLoadPreset == null) {
            missingId = R.id.lay_load_preset;
        } else {
            LinearLayout layResetDefault = ViewBindings.findChildViewById(view, R.id.lay_reset_default);
            if (layResetDefault == null) {
                missingId = R.id.lay_reset_default;
            } else {
                LinearLayout laySavePreset = ViewBindings.findChildViewById(view, R.id.lay_save_preset);
                if (laySavePreset == null) {
                    missingId = R.id.lay_save_preset;
                } else {
                    TextView txtHeadline = ViewBindings.findChildViewById(view, R.id.txt_headline);
                    if (txtHeadline == null) {
                        missingId = R.id.txt_headline;
                    } else {
                        return new FragmentMainSettingsBinding((LinearLayout) view, layLoadPreset, layResetDefault, laySavePreset, txtHeadline);
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, with lay_load_preset present but
        // lay_reset_default absent, the message ends in the qualified name
        // <package>:id/lay_reset_default.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentMainSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static FragmentMainSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here, so parent only supplies layout params. The root is attached once,
        // by addView below, and attachToParent true with a null parent throws a
        // NullPointerException at that call.
        View view = inflater.inflate(R.layout.fragment_main_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
