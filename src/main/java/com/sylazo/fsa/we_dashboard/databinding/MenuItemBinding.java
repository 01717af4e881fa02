/*
 * Gives typed access to the menu_item layout: an ImageView and two TextViews, one of them a badge,
 * under a LinearLayout root. inflate builds the view and passes it to bind, which can also be used
 * on an existing view. bind checks the three IDs in order and throws for the first one absent, so
 * a returned instance has every field set.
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

public final class MenuItemBinding implements ViewBinding {
    public final ImageView imgMenuItem;

    /**
     * Required like the other children: bind throws if txt_badge is absent, so a layout variant
     * without it cannot use this binding.
     */
    public final TextView txtBadge;

    public final TextView txtMenuItem;
    private final LinearLayout rootView;

    private MenuItemBinding(LinearLayout rootView, ImageView imgMenuItem, TextView txtBadge, TextView txtMenuItem) {
        this.rootView = rootView;
        this.imgMenuItem = imgMenuItem;
        this.txtBadge = txtBadge;
        this.txtMenuItem = txtMenuItem;
    }

    public static MenuItemBinding bind(View view) {
        int missingId;
        ImageView imgMenuItem = ViewBindings.findChildViewById(view, R.id.img_menu_item);

        if (imgMenuItem == null) {
            missingId = R.id.img_menu_item;

        } else {
            TextView txtBadge = ViewBindings.findChildViewById(view, R.id.txt_badge);
            if (txtBadge == null) {
                missingId = R.id.txt_badge;

            } else {
                TextView txtMenuItem = ViewBindings.findChildViewById(view, R.id.txt_menu_item);

                if (txtMenuItem == null) {
                    missingId = R.id.txt_menu_item;

                } else {
                    LinearLayout rootView = (LinearLayout) view;
                    return new MenuItemBinding(rootView, imgMenuItem, txtBadge, txtMenuItem);

                }
            }
        }

        // Reached only on a failed lookup. With img_menu_item present and txt_badge absent,
        // txt_menu_item is never checked and the message ends in <package>:id/txt_badge.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static MenuItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false lets parent supply layout params. addView below attaches once and throws on
        // a null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.menu_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
