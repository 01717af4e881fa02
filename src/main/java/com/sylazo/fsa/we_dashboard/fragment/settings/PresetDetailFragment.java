/*
 * Shows one saved Preset, found by the name passed through newInstance, and lets the user delete
 * it or send its values to the connected WEDevice. onViewCreated reads the name argument, queries
 * the default Realm and turns each stored field into label text. OnClick then acts on that same
 * _preset record. Deleting runs in a Realm write transaction and then goes back, so the list
 * screen's change listener drops the row. Loading asks for confirmation and is offered only when
 * AppController reports a connected device.
 */
package com.sylazo.fsa.we_dashboard.fragment.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.FragmentPresetDetailBinding;
import com.sylazo.fsa.we_dashboard.model.Preset;
import com.sylazo.fsa.we_dashboard.utils.ShifterButtonHelper;
import com.sylazo.fsa.we_dashboard.utils.Utils;

import io.realm.Realm;

import java.util.Locale;

public class PresetDetailFragment extends Fragment {

    /**
     * Filled once when the class loads, from the application's resources rather than this
     * fragment's context. It is indexed by positions in AMMISSIBLE_MS_DELAYS1, so the two arrays
     * must line up entry for entry.
     */
    private static final String[] DELAYS_NAME = AppController.getInstance().getResources().getStringArray(R.array.ms_delay_names);

    /**
     * Live Realm object fetched in onViewCreated and used later by both buttons; it is null when
     * no preset matched the name.
     */
    Preset _preset;
    private FragmentPresetDetailBinding binding;

    public void OnClick(View view){

        int id = view.getId();

        if (id == R.id.btn_delete_preset) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("DELETE SETTING " + _preset.name + "?");
            builder.setMessage("Are you sure to delete the setting?");
            builder.setNegativeButton("NO", null);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // deleteFromRealm must run inside a write transaction, hence the begin and
                    // commit around it. Going back right afterwards closes this screen, whose
                    // _preset no longer refers to a stored object.
                    Realm.getDefaultInstance().beginTransaction();
                    _preset.deleteFromRealm();
                    Realm.getDefaultInstance().commitTransaction();
                    getActivity().onBackPressed();
                }
            });
            builder.show();

        }
        else if (id == R.id.btn_load_preset) {

            if (AppController.getInstance().connectedDevice() != null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("CONFIRM");
                builder.setMessage("Apply setting?");
                builder.setNegativeButton("NO", null);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        WEDevice device = AppController.getInstance().connectedDevice();
                        // The unit may have disconnected while the dialog was open: nothing is sent
                        if (device == null)
                            return;
                        // Values are sent in the same order as the reset in MainSettingsFragment.
                        device.setShifterButtonConfiguration(_preset.shifterButtonConfiguration);
                        device.setMaxMultipleShifts(_preset.maxMultipleShifter);
                        // The stored delay is mapped to an index with Utils.findNearest over
                        // AMMISSIBLE_MS_DELAYS1, and that single index selects both delay values.
                        // The device therefore gets a pair taken from the same table position.
                        int index = Utils.findNearest(WEDevice.AMMISSIBLE_MS_DELAYS1, _preset.multipleShifterDelay);
                        device.setMultipleShifterDelay(WEDevice.AMMISSIBLE_MS_DELAYS1[index], WEDevice.AMMISSIBLE_MS_DELAYS2[index]);
                        device.setPowerOffTimeout(_preset.powerOffTimeout);
                        device.setPowerLedBlink(_preset.powerLedBlink);

                    }
                });
                builder.show();
            }
            else{

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("DEVICE NOT CONNECTED!");
                builder.setMessage("You can't set preset value to a disconnected device");
                builder.setPositiveButton("OK", null);
                builder.show();

            }

        }

    }

    /**
     * Only the name goes into the arguments bundle. onViewCreated reloads the record from Realm by
     * that name, which SavePresetFragment keeps unique.
     */
    public static PresetDetailFragment newInstance(String name) {
        final PresetDetailFragment fragment = new PresetDetailFragment();
        final Bundle args = new Bundle(1);
        args.putString("preset_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentPresetDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String name = getArguments().getString("preset_name");
        // findFirst returns the first preset whose name matches, or null; in that case the labels
        // keep their layout text.
        _preset = Realm.getDefaultInstance().where(Preset.class).equalTo("name", name).findFirst();

        if (_preset != null) {

            binding.txtPresetName.setText("SETTING " + _preset.name);

            // The helper reads the left shifter's part of the shared configuration value. The
            // right shifter gets a second helper, and only its upper-button direction is shown.
            ShifterButtonHelper buttonHelper = new ShifterButtonHelper(Enums.Shifters.LEFT, _preset.shifterButtonConfiguration);
            binding.txtLeftShifter.setText(buttonHelper.getDerailleur() == Enums.Derailleurs.FRONT ? "FRONT" : "REAR");
            binding.txtLeftUpper.setText(buttonHelper.getUpperButtonDirection() == Enums.DerailleurDirections.INWARD ? "INWARD" : "OUTWARD");

            buttonHelper = new ShifterButtonHelper(Enums.Shifters.RIGHT, _preset.shifterButtonConfiguration);
            binding.txtRightUpper.setText(buttonHelper.getUpperButtonDirection() == Enums.DerailleurDirections.INWARD ? "INWARD" : "OUTWARD");

            // Values 0 and 1 are special: 0 shows as unlimited and 1 as disabled. Any other count
            // is shown as a number, so 3 gives "3".
            if (_preset.maxMultipleShifter == 0) {
                binding.txtMaxMultipleShift.setText(R.string.unlimited);
            } else if (_preset.maxMultipleShifter == 1) {
                binding.txtMaxMultipleShift.setText(R.string.disabled);
            } else {
                binding.txtMaxMultipleShift.setText(String.valueOf(_preset.maxMultipleShifter));
            }

            // This is the same nearest-index lookup used when loading, so the name shown belongs
            // to the delay pair that would be sent.
            int index = Utils.findNearest(WEDevice.AMMISSIBLE_MS_DELAYS1, _preset.multipleShifterDelay);
            binding.txtMultipleShiftDelay.setText(DELAYS_NAME[index]);

            // Zero or less shows as disabled; a timeout of 2 shows as "2 H".
            if (_preset.powerOffTimeout > 0) {
                binding.txtPowerOffTimeout.setText(String.format(Locale.getDefault(), "%d H", _preset.powerOffTimeout));
            } else {
                binding.txtPowerOffTimeout.setText(R.string.disabled);
            }

            // The blink interval follows the same rule: 4 shows as "4 sec", and 0 shows as
            // disabled.
            if (_preset.powerLedBlink > 0) {
                binding.txtPowerLedBlink.setText(String.format(Locale.getDefault(), "%d sec", _preset.powerLedBlink));
            } else {
                binding.txtPowerLedBlink.setText(R.string.disabled);
            }

        }

        binding.btnLoadPreset.setOnClickListener(this::OnClick);
        binding.btnDeletePreset.setOnClickListener(this::OnClick);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
