/*
 * Gives typed access to the main_page_title layout, a LinearLayout root holding a single required
 * TextView. inflate creates the view and passes it to bind, which returns an instance or throws if
 * txt_page_title is absent.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class MainPageTitleBinding implements ViewBinding {
    public final TextView txtPageTitle;

    private final LinearLayout rootView;

    private MainPageTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView txtPageTitle) {
        this.rootView = rootView;
        this.txtPageTitle = txtPageTitle;
    }
    @NonNull
    public static MainPageTitleBinding bind(@NonNull View view) {
        // With only one required child there is no missingId variable. The failure branch resolves
        // the name directly.
        TextView txtPageTitle = ViewBindings.findChildViewById(view, R.id.txt_page_title);
        if (txtPageTitle == null) {
            String resourceName = view.getResources().getResourceName(R.id.txt_page_title);

            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // The cast throws ClassCastException if the root of the bound view is not a
            // LinearLayout.
            return new MainPageTitleBinding((LinearLayout) view, txtPageTitle);
        }
    }

    @NonNull
    public static MainPageTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainPageTitleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps parent as a source of layout params only. addView below does the
        // attaching and needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.main_page_title, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
