/*
 * Gives typed access to the views of the page_title layout: a LinearLayout root holding a help
 * button, a title and a subtitle. Both inflate methods build the tree and pass it to bind, which
 * finds each child by ID. bind can also wrap a tree that was inflated elsewhere.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class PageTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnHelp;

  @NonNull
  public final TextView txtPageSubtitle;

  @NonNull
  public final TextView txtPageTitle;

  private PageTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnHelp,
      @NonNull TextView txtPageSubtitle, @NonNull TextView txtPageTitle) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.txtPageSubtitle = txtPageSubtitle;
    this.txtPageTitle = txtPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so the root gets layout parameters
   * that suit the parent; the root is then added by hand only when asked. If attachToParent is
   * true, parent must not be null.
   */
  @NonNull
  public static PageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and sets id before each search, so a break leaves id
   * holding the first ID that was not found. The exception message then names that ID's resource.
   * The root must be a LinearLayout or the cast fails.
   */
  @NonNull
  public static PageTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_help;
      ImageButton btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.txt_page_subtitle;
      TextView txtPageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_page_title;
      TextView txtPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTitle == null) {
        break missingId;
      }

      return new PageTitleBinding((LinearLayout) rootView, btnHelp, txtPageSubtitle, txtPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
