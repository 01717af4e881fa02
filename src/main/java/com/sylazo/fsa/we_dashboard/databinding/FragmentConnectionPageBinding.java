/*
 * Binds the fragment_connection_page layout: a RelativeLayout root with a Button, a
 * PercentFrameLayout, an included page title and a TextView for a last-connection date. The
 * included title is found as a plain View and handed to MainPageTitleBinding.bind, so the page
 * holder exposes a nested binding instead of the included root view. As in the other holders,
 * inflate builds the tree and bind then looks up and checks each child in a fixed order.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylazo.fsa.we_dashboard.R;

public final class FragmentConnectionPageBinding implements ViewBinding {
  private final @NonNull RelativeLayout rootView;

  public final @NonNull Button btnConnect;

  public final @NonNull PercentFrameLayout layLastConnection;

  /**
   * This nested binding is for the view with id page_title. Its own children are reached through
   * this object, not through fields of this class.
   */
  public final @NonNull MainPageTitleBinding pageTitle;

  public final @NonNull TextView txtLastConnectionDate;

  private FragmentConnectionPageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConnect, @NonNull PercentFrameLayout layLastConnection,
      @NonNull MainPageTitleBinding pageTitle, @NonNull TextView txtLastConnectionDate) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.layLastConnection = layLastConnection;
    this.pageTitle = pageTitle;
    this.txtLastConnectionDate = txtLastConnectionDate;
  }

  @Override
  public @NonNull RelativeLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentConnectionPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentConnectionPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_connection_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentConnectionPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.lay_last_connection;
      PercentFrameLayout layLastConnection = ViewBindings.findChildViewById(rootView, id);
      if (layLastConnection == null) {
        break missingId;
      }

      id = R.id.page_title;
      // Looked up as a plain View. Its children are resolved by MainPageTitleBinding.bind below,
      // not by this method.
      View pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }
      // This runs only after page_title is found and before txt_last_connection_date is checked.
      // Any exception thrown by the nested bind leaves this method before the date view is looked
      // at.
      MainPageTitleBinding binding_pageTitle = MainPageTitleBinding.bind(pageTitle);

      id = R.id.txt_last_connection_date;
      TextView txtLastConnectionDate = ViewBindings.findChildViewById(rootView, id);
      if (txtLastConnectionDate == null) {
        break missingId;
      }

      // The nested binding is passed in place of the raw page_title view. rootView must really be
      // a RelativeLayout, or the cast throws ClassCastException.
      return new FragmentConnectionPageBinding((RelativeLayout) rootView, btnConnect,
          layLastConnection, binding_pageTitle, txtLastConnectionDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
