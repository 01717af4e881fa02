/*
 * Binds the fragment_main layout: a RelativeLayout root with a CirclePageIndicator and a
 * ParallaxViewPager taken from imported view libraries. The inflate overloads build the tree and
 * forward the root to bind. bind finds the indicator first and the pager second, and builds the
 * holder only if both exist. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.sylazo.fsa.we_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andraskindler.parallaxviewpager.ParallaxViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.sylazo.fsa.we_dashboard.R;

public final class FragmentMainBinding implements ViewBinding {
  private final @NonNull RelativeLayout rootView;

  /**
   * This field only holds the indicator. Nothing in this class connects it to viewPager, so any
   * link between the two has to be made through these fields.
   */
  public final @NonNull CirclePageIndicator pageIndicator;

  public final @NonNull ParallaxViewPager viewPager;

  private FragmentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull ParallaxViewPager viewPager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  public @NonNull RelativeLayout getRoot() {
    return rootView;
  }

  public static @NonNull FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. The addView after it is the only place it joins parent, and
    // that needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FragmentMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // page_indicator is looked up before view_pager. If the indicator is missing, the pager is
    // never searched for and the message names page_indicator.
    missingId: {
      id = R.id.page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ParallaxViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after both child
      // lookups have already succeeded.
      return new FragmentMainBinding((RelativeLayout) rootView, pageIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
