/*
 * Stores the current device settings as a new Preset in the default Realm, under a name the user
 * chooses. OnClick reads the name field, ignores an empty name and rejects a name already in use
 * with an alert. Otherwise it copies the values held by AppController's SettingsCache into a
 * Preset, stamps the creation time and writes the Preset in one transaction before going back. The
 * cache is read at click time, so the preset captures whatever values the cache holds then.
 */
package com.sylazo.fsa.we_dashboard.fragment.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.databinding.FragmentSavePresetBinding;
import com.sylazo.fsa.we_dashboard.model.Preset;

import io.realm.Realm;

import java.util.Date;

public class SavePresetFragment extends Fragment {

    private FragmentSavePresetBinding binding;

    public void OnClick(View view){

        String name = binding.edtPresetName.getText().toString();
        // An empty field does nothing and shows no message.
        if (TextUtils.isEmpty(name))
            return;

        // Counting presets with this exact name keeps names unique, which PresetDetailFragment
        // relies on when it looks a preset up by name.
        long count = Realm.getDefaultInstance().where(Preset.class).equalTo("name", name).count();
        if (count > 0){

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("SETTING " + name + " ALREADY EXISTS.");
            builder.setMessage("Please selected a different name.");
            builder.setPositiveButton("OK", null);
            builder.show();

        }
        else{

            // Built as an unmanaged object and copied into Realm below. The list screen sorts by
            // creationDate, so the new entry appears last.
            Preset preset = new Preset();
            preset.name = name;

            SettingsCache cache = AppController.getInstance().settingsCache();
            preset.shifterButtonConfiguration = cache.getShifterButtonConfiguration();
            preset.maxMultipleShifter = cache.getMaxMultipleShiftCount();
            preset.multipleShifterDelay = cache.getMultipleShifterDelay();
            preset.powerOffTimeout = cache.getPowerOffTime();
            preset.powerLedBlink = cache.getPowerLedBlick();
            preset.creationDate = new Date();

            // copyToRealm needs an open write transaction; the commit makes the new row visible to
            // live queries such as the list screen's results.
            Realm.getDefaultInstance().beginTransaction();
            Realm.getDefaultInstance().copyToRealm(preset);
            Realm.getDefaultInstance().commitTransaction();

            // Pops this screen off the back stack and returns to the settings menu.
            getActivity().onBackPressed();

        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentSavePresetBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.btnSave.setOnClickListener(this::OnClick);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
