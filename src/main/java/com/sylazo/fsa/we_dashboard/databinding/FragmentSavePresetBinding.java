/*
 * Gives typed access to the fragment_save_preset layout: a save Button, an EditText for the preset
 * name and a headline TextView. inflate builds the view and passes it to bind, which finds each of
 * the three IDs in turn and throws for the first one absent. A returned instance has all three
 * fields set.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentSavePresetBinding implements ViewBinding {
    public final Button btnSave;

    public final EditText edtPresetName;

    public final TextView txtHeadline;

    private final LinearLayout rootView;

    private FragmentSavePresetBinding(LinearLayout rootView, Button btnSave, EditText edtPresetName, TextView txtHeadline) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.edtPresetName = edtPresetName;
        this.txtHeadline = txtHeadline;
    }

    public static FragmentSavePresetBinding bind(View view) {
        // Set by whichever of the three lookups returns null first. Later lookups are skipped once
        // one fails.
        int missingId;

        Button btnSave = ViewBindings.findChildViewById(view, R.id.btn_save);
        if (btnSave == null) {
            missingId = R.id.btn_save;

        } else {
            EditText edtPresetName = ViewBindings.findChildViewById(view, R.id.edt_preset_name);
            if (edtPresetName == null) {
                missingId = R.id.edt_preset_name;

            } else {

                TextView txtHeadline = ViewBindings.findChildViewById(view, R.id.txt_headline);
                if (txtHeadline == null) {

                    missingId = R.id.txt_headline;

                } else {

                    // Throws ClassCastException if the root is not a LinearLayout, even though all
                    // three children were found.
                    LinearLayout rootView = (LinearLayout) view;

                    return new FragmentSavePresetBinding(rootView, btnSave, edtPresetName, txtHeadline);

                }
            }
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentSavePresetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSavePresetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false lets parent supply layout params without attaching. addView below attaches
        // once, and fails on a null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_save_preset, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
