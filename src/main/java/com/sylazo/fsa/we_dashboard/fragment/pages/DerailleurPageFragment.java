/*
 * Shows the front and rear shift counters and two multiple-shift settings for the connected unit,
 * and lets the user change those settings and reset the partial counters. When the view is created
 * it fills the labels from SettingsCache, then reloadUI asks the device for fresh values. Replies
 * arrive as EventBus events on the main thread, are written back to the cache and shown. The seek
 * bars send new settings when the user releases them, and bus registration spans onCreateView to
 * onDestroyView, matching the binding's lifetime.
 */
package com.sylazo.fsa.we_dashboard.fragment.pages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.events.MaxMultipleShiftEvent;
import com.sylazo.fsa.ble_library.events.MultipleShiftDelay;
import com.sylazo.fsa.ble_library.events.ShiftsCountEvent;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.activity.HelpActivity;
import com.sylazo.fsa.we_dashboard.databinding.FragmentDerailleurPageBinding;
import com.sylazo.fsa.we_dashboard.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page showing derailleur shift counters and multiple shift settings.
 */
public class DerailleurPageFragment extends BasePageFragment {
    /**
     * Labels for the delay bar, looked up by the same position used for
     * WEDevice.AMMISSIBLE_MS_DELAYS1 and AMMISSIBLE_MS_DELAYS2. They load once at class
     * initialisation, so AppController must be ready by then.
     */
    private static final String[] DELAYS_NAME = AppController.getInstance().getResources().getStringArray(R.array.ms_delay_names);

    private FragmentDerailleurPageBinding binding;

    public void onClick(View view) {

        // Captured as final so the dialog callback can still tell which derailleur to reset after
        // the dialog is answered.
        final int senderID = view.getId();
        if (senderID == R.id.txt_front_partial || senderID == R.id.txt_rear_partial) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Confirm partial reset?");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The device is looked up again at confirmation, so a disconnect while the
                        // dialog is open simply skips the reset.
                        WEDevice device = AppController.getInstance().connectedDevice();
                        if (device != null)
                            device.resetPartialShiftCount(senderID == R.id.txt_front_partial ? Enums.Derailleurs.FRONT : Enums.Derailleurs.REAR);
                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
        }
    }

    public static DerailleurPageFragment newInstance(String title, String subtitle) {
        DerailleurPageFragment fragment = new DerailleurPageFragment();

        Bundle args = new Bundle(2);
        args.putString(PAGE_TITLE_EXTRA, title);
        args.putString(PAGE_SUBTITLE_EXTRA, subtitle);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the subscriber methods only run while
        // binding is set.
        EventBus.getDefault().register(this);
        binding = FragmentDerailleurPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //--Configure title
        configureTitle(binding.pageTitle);

        //--Clear labels
        binding.txtFrontAbsolute.setText("--");
        // Placeholders remain for any counter whose cached value is negative.
        binding.txtFrontPartial.setText("--");
        binding.txtFrontLastCharge.setText("--");
        binding.txtRearAbsolute.setText("--");
        binding.txtRearPartial.setText("--");
        binding.txtRearLastCharge.setText("--");

        //--Fetch data from cache
        SettingsCache settings = AppController.getInstance().settingsCache();
        //--Front Shift Counters
        int absoluteFrontShiftCount = settings.getShiftsCount(Enums.ShiftCounts.ABSOLUTE_COUNT, Enums.Derailleurs.FRONT);
        if (absoluteFrontShiftCount >= 0)
            binding.txtFrontAbsolute.setText(String.valueOf(absoluteFrontShiftCount));

        int partialFrontShiftCount = settings.getShiftsCount(Enums.ShiftCounts.PARTIAL_COUNT, Enums.Derailleurs.FRONT);
        if (partialFrontShiftCount >= 0)
            binding.txtFrontPartial.setText(String.valueOf(partialFrontShiftCount));

        int lastChargeFrontShiftCount = settings.getShiftsCount(Enums.ShiftCounts.LAST_CHARGE_COUNT, Enums.Derailleurs.FRONT);
        if (lastChargeFrontShiftCount >= 0)
            binding.txtFrontLastCharge.setText(String.valueOf(lastChargeFrontShiftCount));

        //--Rear Shift Counters
        int absoluteRearShiftCount = settings.getShiftsCount(Enums.ShiftCounts.ABSOLUTE_COUNT, Enums.Derailleurs.REAR);
        if (absoluteRearShiftCount >= 0)
            binding.txtRearAbsolute.setText(String.valueOf(absoluteRearShiftCount));

        int partialRearShiftCount = settings.getShiftsCount(Enums.ShiftCounts.PARTIAL_COUNT, Enums.Derailleurs.REAR);
        if (partialRearShiftCount >= 0)
            binding.txtRearPartial.setText(String.valueOf(partialRearShiftCount));

        int lastChargeRearShiftCount = settings.getShiftsCount(Enums.ShiftCounts.LAST_CHARGE_COUNT, Enums.Derailleurs.REAR);
        if (lastChargeRearShiftCount >= 0)
            binding.txtRearLastCharge.setText(String.valueOf(lastChargeRearShiftCount));

        //--Max Multiple Shift Count
        int maxMultipleShiftCount = settings.getMaxMultipleShiftCount();
        // A cached count is shown as the unit's reply is (0 unlimited, 1 disabled, otherwise the
        // count at progress count - 1); a negative one shows "--" with the bar at 0.
        if (maxMultipleShiftCount >= 0) {
            // Reusing the event handler also writes the same value back to the cache.
            readMaxMultipleShifts(new MaxMultipleShiftEvent(maxMultipleShiftCount));
        }
        else {
            binding.sbMaxMultipleShifter.setProgress(0);
            binding.txtMaxMultipleShifter.setText("--");
        }

        //--Multiple Shift Delay
        int multipleShiftDelay = settings.getMultipleShifterDelay();
        // A cached delay of zero or less shows "--". Otherwise the index Utils.findNearest returns
        // in AMMISSIBLE_MS_DELAYS1 sets both the bar position and the label.
        if (multipleShiftDelay > 0) {
            int index = Utils.findNearest(WEDevice.AMMISSIBLE_MS_DELAYS1, multipleShiftDelay);
            binding.sbMultipleShiftDelay.setProgress(index);
            binding.txtMultipleShiftDelay.setText(DELAYS_NAME[index]);
        }
        else {
            binding.sbMultipleShiftDelay.setProgress(0);
            binding.txtMultipleShiftDelay.setText("--");
        }

        //--Create listeners
        binding.sbMaxMultipleShifter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors readMaxMultipleShifts: position 0 is Disabled (count 1), the maximum is
                // Unlimited (count 0), and any position p in between means p + 1 shifts, so
                // position 3 shows 4.
                if (progress >= seekBar.getMax())
                {
                    binding.txtMaxMultipleShifter.setText("Unlimited");
                }
                else {
                    if (progress == 0)
                        binding.txtMaxMultipleShifter.setText("Disabled");
                    else
                        binding.txtMaxMultipleShifter.setText(String.valueOf(progress+1));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent only on release, not on every step. The maximum sends 0 and
                // any other position sends progress + 1, so position 0 sends 1. It relies on a
                // connected device, since reloadUI enables the bar only when one is present.
                if (seekBar.getProgress() == seekBar.getMax())
                    AppController.getInstance().connectedDevice().setMaxMultipleShifts(0);
                else
                    AppController.getInstance().connectedDevice().setMaxMultipleShifts(seekBar.getProgress() + 1);
            }
        });

        //--Multiple shift delay
        binding.sbMultipleShiftDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the bar position directly, so the bar's maximum must stay
                // within the bounds of DELAYS_NAME.
                binding.txtMultipleShiftDelay.setText(DELAYS_NAME[seekBar.getProgress()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both delay arrays are read at the same bar position and sent together when the
                // user releases the bar.
                AppController.getInstance().connectedDevice().setMultipleShifterDelay(WEDevice.AMMISSIBLE_MS_DELAYS1[seekBar.getProgress()], WEDevice.AMMISSIBLE_MS_DELAYS2[seekBar.getProgress()]);
            }
        });

        //--Partial counters can be reset by tapping them
        binding.txtRearPartial.setOnClickListener(this::onClick);
        binding.txtFrontPartial.setOnClickListener(this::onClick);

        reloadUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before binding is cleared stops the bus handlers from writing to a null
        // binding.
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    /**
     * Only issues requests. Results come back through the subscriber methods below, which update
     * the cache and the labels. Without a device both setting bars are disabled and the cached
     * labels stay as they are.
     */
    public void reloadUI() {
        //--Read values from device
        WEDevice device = AppController.getInstance().connectedDevice();
        if (device != null) {

            binding.sbMaxMultipleShifter.setEnabled(true);
            binding.sbMultipleShiftDelay.setEnabled(true);

            //--Read shift counts
            device.getShiftsCounts(Enums.Derailleurs.FRONT, Enums.ShiftCounts.ABSOLUTE_COUNT);
            device.getShiftsCounts(Enums.Derailleurs.FRONT, Enums.ShiftCounts.PARTIAL_COUNT);
            device.getShiftsCounts(Enums.Derailleurs.FRONT, Enums.ShiftCounts.LAST_CHARGE_COUNT);

            device.getShiftsCounts(Enums.Derailleurs.REAR, Enums.ShiftCounts.ABSOLUTE_COUNT);
            device.getShiftsCounts(Enums.Derailleurs.REAR, Enums.ShiftCounts.PARTIAL_COUNT);
            device.getShiftsCounts(Enums.Derailleurs.REAR, Enums.ShiftCounts.LAST_CHARGE_COUNT);

            //--Read some more information
            device.getMaxMultipleShifts();
            device.getMultipleShifterDelay();
        }
        else {
            binding.sbMaxMultipleShifter.setEnabled(false);
            binding.sbMultipleShiftDelay.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readShiftCount(ShiftsCountEvent event) {
        // Cached first, so onViewCreated can show these values the next time the view is built.
        AppController.getInstance().settingsCache().setShiftsCount(event.getShiftCounts(), event.getDerailleurs(), event.getCount());

        if (event.getDerailleurs() == Enums.Derailleurs.REAR) {
            if (event.getShiftCounts() == Enums.ShiftCounts.ABSOLUTE_COUNT) {
                    binding.txtRearAbsolute.setText(String.valueOf(event.getCount()));
            }
            else if (event.getShiftCounts() == Enums.ShiftCounts.PARTIAL_COUNT) {
                binding.txtRearPartial.setText(String.valueOf(event.getCount()));
            }
            else {
                binding.txtRearLastCharge.setText(String.valueOf(event.getCount()));
            }
        }
        else {
            if (event.getShiftCounts() == Enums.ShiftCounts.ABSOLUTE_COUNT) {
                binding.txtFrontAbsolute.setText(String.valueOf(event.getCount()));
            }
            else if (event.getShiftCounts() == Enums.ShiftCounts.PARTIAL_COUNT) {
                binding.txtFrontPartial.setText(String.valueOf(event.getCount()));
            }
            else {
                binding.txtFrontLastCharge.setText(String.valueOf(event.getCount()));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMaxMultipleShifts(MaxMultipleShiftEvent event) {
        //--Save value
        AppController.getInstance().settingsCache().setMaxMultipleShiftCount(event.getMaxMultipleShift());

        int count = event.getMaxMultipleShift();
        // Zero, or any count above the bar's maximum, shows Unlimited with the bar at its end. A
        // count of 1 is Disabled at position 0, and any other count n sets position n - 1. If the
        // maximum were 10, a count of 10 would land at 9 while 11 would show Unlimited. Once
        // listeners are set, setProgress also fires the bar listener, which writes the same label.
        if (count == 0 || count > binding.sbMaxMultipleShifter.getMax()) {
            binding.txtMaxMultipleShifter.setText("Unlimited");
            binding.sbMaxMultipleShifter.setProgress(binding.sbMaxMultipleShifter.getMax());
        }
        else {
            if (count == 1) {
                binding.txtMaxMultipleShifter.setText("Disabled");
                binding.sbMaxMultipleShifter.setProgress(0);
            }
            else {
                binding.txtMaxMultipleShifter.setText(String.valueOf(count));
                binding.sbMaxMultipleShifter.setProgress(count - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMultipleShiftDelay(MultipleShiftDelay msDelay) {

        // The raw delay from the device is cached, not the snapped admissible value. The bar shows
        // the nearest admissible entry.
        int delay = msDelay.getMultipleDelay();
        //--Save value
        AppController.getInstance().settingsCache().setMultipleShifterDelay(delay);

        //--Find nearest neighbour in list
        int index = Utils.findNearest(WEDevice.AMMISSIBLE_MS_DELAYS1, delay);
        binding.sbMultipleShiftDelay.setProgress(index);
        binding.txtMultipleShiftDelay.setText(DELAYS_NAME[index]);
    }

    @Override
    public void onHelpClicked(View view) {
        // The help title and text come from string resources, not from the page arguments.
        HelpActivity.launchInstance(getActivity(), getString(R.string.derailleur), getString(R.string.derailleur_help));
    }
}
