/*
 * Lists the side menu entries and reports taps to a host activity that implements
 * LateralMenuDelegate. Titles and icons come from two resource arrays and are shown through
 * MenuAdapter. A list position maps to a MenuItem by ordinal, and the second row shows a badge
 * when a firmware or map update is flagged. The adapter exists only after onViewCreated, so the
 * availability setters must be called after that.
 */
package com.sylazo.fsa.we_dashboard.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sylazo.fsa.we_dashboard.BuildConfig;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.FragmentLateralMenuBinding;
import com.sylazo.fsa.we_dashboard.databinding.MenuItemBinding;

public class LateralMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "LateralMenuFragment";

    /**
     * The declaration order must match the order of menu_titles and menu_images, because a row
     * position is turned into a constant by ordinal.
     */
    public enum MenuItem {
        SETTINGS,
        FIRMWARE_UPDATE,
        HELP,
        VISIT_SITE,
        INFOS,
        TERMS
    }

    private FragmentLateralMenuBinding binding;

    public interface LateralMenuDelegate {
        void menuItemSelected(MenuItem item);
    }

    private boolean _firmwareAvailable = false;
    private boolean _mapAvailable = false;

    /**
     * Redraws the rows so that the badge follows the new flag. This throws if called before
     * onViewCreated has created _menuAdapter.
     */
    public void setFirmwareAvailable(boolean available) {
        _firmwareAvailable = available;

        _menuAdapter.notifyDataSetChanged();
    }

    public void setMapAvailable(boolean available) {
        _mapAvailable = available;

        _menuAdapter.notifyDataSetChanged();
    }

    private LateralMenuDelegate _delegate;
    private MenuAdapter _menuAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLateralMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _menuAdapter = new MenuAdapter(getActivity());

        binding.lstMenu.setAdapter(_menuAdapter);
        binding.lstMenu.setOnItemClickListener(this);

        // With VERSION_NAME 1.2 and VERSION_CODE 12, the label reads "v 1.2 (12)".
        String appVersion = "v " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
        binding.txtAppVersion.setText(appVersion);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // If the host does not implement the delegate, _delegate stays null and taps are ignored.
        if (context instanceof LateralMenuDelegate) {
            _delegate = (LateralMenuDelegate) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (_delegate != null) {
            // Position 1 maps to FIRMWARE_UPDATE. A position at or beyond the number of constants
            // would throw here.
            _delegate.menuItemSelected(MenuItem.values()[position]);
        }
    }

    /**
     * Both resource arrays are indexed by position up to getCount, so each needs at least as many
     * entries as there are MenuItem constants.
     */
    public class MenuAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;
        String[] titles;
        TypedArray images;

        public MenuAdapter(Context context) {

            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.titles = context.getResources().getStringArray(R.array.menu_titles);
            // The TypedArray is kept for the adapter's lifetime, because getView reads icon IDs
            // from it on every bind.
            this.images = context.getResources().obtainTypedArray(R.array.menu_images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MenuItemViewHolder viewHolder;

            // A new row is inflated only when there is no recycled view. Its binding is stored as
            // the tag, so reused rows skip the ID lookups.
            if (convertView == null) {
                MenuItemBinding menuItemBinding = MenuItemBinding.inflate(layoutInflater, parent, false);
                convertView = menuItemBinding.getRoot();

                viewHolder = new MenuItemViewHolder(menuItemBinding);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuItemViewHolder) convertView.getTag();
            }

            viewHolder.binding.txtMenuItem.setText(titles[position]);
            // If an entry is not a resource, -1 is passed as the image resource.
            viewHolder.binding.imgMenuItem.setImageResource(images.getResourceId(position, -1));
            // The badge shows only on row 1 (FIRMWARE_UPDATE), when either flag is set. GONE
            // removes its space otherwise.
            viewHolder.binding.txtBadge.setVisibility(position == 1 && (_firmwareAvailable || _mapAvailable) ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Returns the TypedArray to the system when the adapter is collected.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            this.images.recycle();
        }

        @Override
        public int getCount() {
            // One row for each menu item
            return MenuItem.values().length;
        }

        /**
         * The list passes no item object or ID on; clicks are resolved from the position alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class MenuItemViewHolder {
            private MenuItemBinding binding;

            public MenuItemViewHolder(MenuItemBinding binding) {
                this.binding = binding;
            }
        }
    }
}
