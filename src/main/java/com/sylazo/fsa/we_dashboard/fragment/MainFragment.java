/*
 * Hosts the main ViewPager, whose pages come from MainUIAdapter built with the child fragment
 * manager, together with a page indicator. Each page selection, and the starting page 0, is
 * forwarded to a host activity that implements MainFragmentDelegate. updateUI and gotoPage work on
 * the adapter and pager, so they need the view to exist.
 */
package com.sylazo.fsa.we_dashboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylazo.fsa.we_dashboard.adapter.MainUIAdapter;
import com.sylazo.fsa.we_dashboard.databinding.FragmentMainBinding;

import java.lang.reflect.Field;

public class MainFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "MainFragment";
    private FragmentMainBinding binding;

    MainUIAdapter mainUIAdapter;

    public interface MainFragmentDelegate {
        void onPageSelected(int position);
    }

    private MainFragmentDelegate _delegate;

    /**
     * Needs onViewCreated to have run first, because mainUIAdapter is created there.
     */
    public void updateUI() {
        mainUIAdapter.reloadUI();
    }

    /**
     * A smooth scroll to another page triggers onPageSelected, which reports the new page to the
     * delegate.
     */
    public void gotoPage(int page) {
        binding.viewPager.setCurrentItem(page, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager is configured and given its adapter before the indicator is linked to it.
        binding.viewPager.setOverlapPercentage(0.99f);
        mainUIAdapter = new MainUIAdapter(getContext(), getChildFragmentManager());
        binding.viewPager.setAdapter(mainUIAdapter);
        binding.viewPager.addOnPageChangeListener(this);

        // Reads the private page change listener of the pager's superclass via reflection
        ViewPager.OnPageChangeListener onPageChangeListener = null;

        try {
            // The field is looked up on the superclass of the pager's own class, so it depends on
            // that class hierarchy. It is read before setViewPager.
            Field f = binding.viewPager.getClass().getSuperclass().getDeclaredField("mOnPageChangeListener");
            f.setAccessible(true);
            onPageChangeListener = (ViewPager.OnPageChangeListener) f.get(binding.viewPager);
        } catch (NoSuchFieldException e) {
            // On either failure the error is logged and onPageChangeListener stays null, which is
            // then handed to the indicator.
            Log.e(TAG, "", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
        }

        // Hands the pager's original listener on to the page indicator
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.pageIndicator.setOnPageChangeListener(onPageChangeListener);

        binding.viewPager.setOverlapPercentage(0.99f);

        // The host is told about page 0 here, because it is the first page shown.
        if (_delegate != null) {
            _delegate.onPageSelected(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // With no matching host, page changes are not reported.
        if (context instanceof MainFragmentDelegate) {
            _delegate = (MainFragmentDelegate) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    /**
     * Scroll progress is not used; only completed selections are forwarded.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called for user swipes and for gotoPage, and passes the same position on to the host.
     */
    @Override
    public void onPageSelected(int position) {
        if (_delegate != null) {
            _delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
