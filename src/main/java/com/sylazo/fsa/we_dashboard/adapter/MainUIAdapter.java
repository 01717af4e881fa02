/*
 * Supplies the five pages of a FragmentStatePagerAdapter: position 0 is the connection page, 1 and
 * 2 are shifter pages, 3 is the derailleur page and 4 is the power page. Each page gets the title
 * and subtitle at its own index in two string-array resources. The adapter records which pages
 * currently have a live fragment: instantiateItem adds them and destroyItem drops them. reloadUI
 * uses that record to pass a refresh to only those pages.
 */
package com.sylazo.fsa.we_dashboard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.fragment.pages.BasePageFragment;
import com.sylazo.fsa.we_dashboard.fragment.pages.ConnectionPageFragment;
import com.sylazo.fsa.we_dashboard.fragment.pages.DerailleurPageFragment;
import com.sylazo.fsa.we_dashboard.fragment.pages.PowerPageFragment;
import com.sylazo.fsa.we_dashboard.fragment.pages.ShifterPageFragment;

import java.util.HashSet;

public class MainUIAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed by page position. A slot holds a fragment from instantiateItem until destroyItem and
     * is null at other times.
     */
    private BasePageFragment[] _loadedFragments;
    private String[] _pageTitles;
    private String[] _pageSubtitles;
    /**
     * Positions that currently have a fragment. reloadUI walks this set rather than the array, so
     * it never touches a null slot.
     */
    private HashSet<Integer> _loadedFragmentsIndex;

    public MainUIAdapter(Context context, FragmentManager fm) {
        super(fm);

        // getItem reads both arrays by position, so each needs at least five entries or getItem
        // throws ArrayIndexOutOfBoundsException.
        _pageTitles = context.getResources().getStringArray(R.array.pages_titles);
        _pageSubtitles = context.getResources().getStringArray(R.array.pages_subtitles);

        _loadedFragmentsIndex = new HashSet<>(5);
        _loadedFragments = new BasePageFragment[5];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ConnectionPageFragment.newInstance(_pageTitles[position], _pageSubtitles[position]);
            case 1:
            case 2:
                // Two positions share one fragment type: position 1 gets the LEFT shifter and
                // position 2 gets the RIGHT.
                return ShifterPageFragment.newInstance(_pageTitles[position], _pageSubtitles[position], position == 1 ? Enums.Shifters.LEFT : Enums.Shifters.RIGHT);
            case 3:
                return DerailleurPageFragment.newInstance(_pageTitles[position], _pageSubtitles[position]);
            case 4:
                return PowerPageFragment.newInstance(_pageTitles[position], _pageSubtitles[position]);
        }
        // Not reached for positions 0 to 4, which are the only ones getCount allows.
        return null;
    }

    @Override
    public int getCount() {
        // Must stay equal to the size of _loadedFragments and to the cases handled in getItem.
        return 5;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        _loadedFragmentsIndex.add(position);
        // The superclass either returns a fragment it already holds or calls getItem. The cast
        // requires every page to extend BasePageFragment.
        BasePageFragment fragment = (BasePageFragment) super.instantiateItem(container, position);
        _loadedFragments[position] = fragment;
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The int is boxed to Integer, so this removes that position from the set.
        _loadedFragmentsIndex.remove(position);
        _loadedFragments[position] = null;
        super.destroyItem(container, position, object);
    }

    public void reloadUI() {
        // HashSet iteration order is not fixed, so pages are refreshed in no guaranteed order.
        for (int i : _loadedFragmentsIndex) {
            _loadedFragments[i].reloadUI();
        }
    }
}
