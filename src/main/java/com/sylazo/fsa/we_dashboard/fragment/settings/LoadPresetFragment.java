/*
 * Lists the saved Preset records from the default Realm, oldest first, and opens a
 * PresetDetailFragment for the tapped row. onViewCreated runs the query, attaches a change
 * listener that refreshes the inner PresetsAdapter when the results change, and binds that adapter
 * to the list. The adapter reads the shared _presets results directly for its count, items and row
 * text. Only the preset name is handed to the detail screen, which looks the record up again.
 */
package com.sylazo.fsa.we_dashboard.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.FragmentLoadPresetBinding;
import com.sylazo.fsa.we_dashboard.model.Preset;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;
import java.util.Locale;

public class LoadPresetFragment extends Fragment {

    private FragmentLoadPresetBinding binding;
    RealmResults<Preset> _presets;
    BaseAdapter _adapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentLoadPresetBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sorting on creationDate ascending puts the oldest preset in row 0; the RealmResults is
        // live, so later inserts and deletions show up in it without querying again.
        _presets = Realm.getDefaultInstance().where(Preset.class).findAll().sort("creationDate", Sort.ASCENDING);
        // The listener fires after a write such as a save or delete on another screen, and tells
        // the list to redraw from the updated results.
        _presets.addChangeListener((RealmChangeListener<RealmResults<Preset>>) presets -> _adapter.notifyDataSetChanged());
        _adapter = new PresetsAdapter();
        binding.lstPresets.setAdapter(_adapter);

        // The clicked position goes through the adapter's getItem, so the row maps to the same
        // sorted Preset it shows; the detail fragment is added over this one, and back navigation
        // returns here.
        binding.lstPresets.setOnItemClickListener((adapterView, view1, i, l) -> {
            Preset preset = (Preset) adapterView.getItemAtPosition(i);
            Fragment fragment = PresetDetailFragment.newInstance(preset.name);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.lay_content, fragment)
                    .addToBackStack(null)
                    .commit();
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the listener added in onViewCreated, so the results stop calling into this
        // fragment's adapter.
        _presets.removeAllChangeListeners();
    }

    private class PresetsAdapter extends BaseAdapter {

        LayoutInflater _inflater = LayoutInflater.from(getContext());
        DateFormat _dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

        @Override
        public int getCount() {

            // Reports an empty list while _presets is still null, so the list shows no rows
            // instead of reading missing results.
            if (_presets != null) {
                return _presets.size();
            }

            return 0;

        }

        @Override
        public Object getItem(int i) {
            return _presets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Preset item = (Preset) getItem(i);

            // Reuses a recycled row when the list passes one in; a row is inflated from row_preset
            // only when none is given.
            if (view == null) {
                view = _inflater.inflate(R.layout.row_preset, viewGroup, false);
            }

            TextView txtName = view.findViewById(R.id.txt_name);
            txtName.setText(item.name);

            TextView txtDate = view.findViewById(R.id.txt_creation_date);
            // The date is formatted in the medium style of the device's default locale.
            txtDate.setText("Created on " + _dateFormat.format(item.creationDate));

            return view;

        }

    }

}
