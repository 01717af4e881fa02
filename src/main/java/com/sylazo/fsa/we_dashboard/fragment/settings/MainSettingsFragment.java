/*
 * Shows the settings menu with three rows and routes a tap on each, by view id, through OnClick.
 * The save and load rows push SavePresetFragment or LoadPresetFragment into lay_content with a
 * back stack entry, so back returns to this menu. The reset row writes a fixed set of values to
 * the connected WEDevice after the user confirms. It offers this only when AppController reports a
 * connected device, and otherwise shows a not-connected message.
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
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.FragmentMainSettingsBinding;

public class MainSettingsFragment extends Fragment {

    private FragmentMainSettingsBinding binding;

    /**
     * Public so it can be passed as a method reference; the view id picks the action, and any id
     * other than the three rows does nothing.
     */
    public void OnClick(View view){

        Fragment fragment;
        int id = view.getId();

        if (id == R.id.lay_save_preset) {

            fragment = new SavePresetFragment();
            // Using add rather than replace keeps this menu underneath the new screen, and
            // addToBackStack(null) lets the back button remove that screen again.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.lay_content, fragment)
                    .addToBackStack(null)
                    .commit();

        }
        else if (id == R.id.lay_load_preset) {

            fragment = new LoadPresetFragment();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.lay_content, fragment)
                    .addToBackStack(null)
                    .commit();

        }
        else if (id == R.id.lay_reset_default) {

            // The connection is checked before the dialog opens, so the user is not asked to
            // confirm a reset that could not be sent.
            if (AppController.getInstance().connectedDevice() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("CONFIRM");
                builder.setMessage("Apply default setting?");
                builder.setNegativeButton("NO", null);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        WEDevice device = AppController.getInstance().connectedDevice();
                        // The unit may have disconnected while the dialog was open: nothing is sent
                        if (device == null)
                            return;
                        // Writes each default in turn: shifter configuration 0, max multiple
                        // shifts 0, the delay pair at index 2 of both admissible tables (one
                        // shared index keeps the two values paired), power-off timeout 1 and LED
                        // blink 3.
                        device.setShifterButtonConfiguration(0);
                        device.setMaxMultipleShifts(0);
                        device.setMultipleShifterDelay(WEDevice.AMMISSIBLE_MS_DELAYS1[2], WEDevice.AMMISSIBLE_MS_DELAYS2[2]);
                        device.setPowerOffTimeout(1);
                        device.setPowerLedBlink(3);

                    }
                });
                builder.show();
            }
            else{

                // With no device, an information dialog with a single OK button is the only
                // result, and nothing is written.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("DEVICE NOT CONNECTED!");
                builder.setMessage("You can't set preset value to a disconnected device");
                builder.setPositiveButton("OK", null);
                builder.show();

            }

        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentMainSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three rows share OnClick, which tells them apart by view id.
        binding.laySavePreset.setOnClickListener(this::OnClick);
        binding.layLoadPreset.setOnClickListener(this::OnClick);
        binding.layResetDefault.setOnClickListener(this::OnClick);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
