/*
 * Shows and edits the power settings of the connected device: main battery level, estimated
 * remaining front and rear shifts, power-off timeout, power LED blink interval and signal
 * strength. onViewCreated first fills the views from SettingsCache. reloadUI then asks the device
 * for fresh values, and the replies arrive as EventBus events whose handlers write them back into
 * the cache and the views. The two seek bars send a new value to the device only when the user
 * lets go. The fragment stays registered on the EventBus, and an RSSI poll timer keeps running,
 * from view creation until onDestroyView.
 */
package com.sylazo.fsa.we_dashboard.fragment.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.events.MainPowerEvent;
import com.sylazo.fsa.ble_library.events.PowerLedBlinkEvent;
import com.sylazo.fsa.ble_library.events.PowerOffTimeoutEvent;
import com.sylazo.fsa.ble_library.events.RemoteRSSIEvent;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.activity.HelpActivity;
import com.sylazo.fsa.we_dashboard.databinding.FragmentPowerPageBinding;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowerPageFragment extends BasePageFragment{

    private FragmentPowerPageBinding binding;
    private Timer _rssiTimer;

    /**
     * Page title and subtitle go in the argument bundle under BasePageFragment's keys, so they
     * survive the system recreating the fragment.
     */
    public static PowerPageFragment newInstance(String mainTitle, String pageSubTitle){
        PowerPageFragment fragment = new PowerPageFragment();
        Bundle args = new Bundle(2);
        args.putString(PAGE_TITLE_EXTRA, mainTitle);
        args.putString(PAGE_SUBTITLE_EXTRA,pageSubTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        binding = FragmentPowerPageBinding.inflate(inflater, container, false);
        return  binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureTitle(binding.pageTitle);
        SettingsCache settingsCache = AppController.getInstance().settingsCache();

        binding.sbPowerOffTimeout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the label changes while dragging, and this also runs on programmatic
                // setProgress calls. A progress of 0 reads as Disabled; for example, 3 shows "3
                // H".
                if(i>0)
                    binding.txtPowerOffTimeout.setText(String.valueOf(i)+" H");
                else
                    binding.txtPowerOffTimeout.setText("Disabled");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Notify press
                int selectedValue = seekBar.getProgress();
                // The device is written only when the touch ends, so one drag sends one value
                // rather than one per step. reloadUI disables this bar when no device is
                // connected.
                AppController.getInstance().connectedDevice().setPowerOffTimeout(selectedValue);
            }
        });

        binding.sbPowerLedBlink.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(i>0)
                    binding.txtPowerLedBlink.setText(String.valueOf(i)+" sec");
                else
                    binding.txtPowerLedBlink.setText("Disabled");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Notify press
                int selectedValue = seekBar.getProgress();
                // This uses the same release-only write as the timeout bar; the value is labelled
                // in seconds.
                AppController.getInstance().connectedDevice().setPowerLedBlink(selectedValue);
            }
        });

        // The listeners are already attached, so setProgress may rewrite the labels. The "--"
        // placeholders are written after it, so the page shows unknown until a cached or device
        // value arrives.
        binding.sbPowerOffTimeout.setProgress(0);
        binding.txtPowerOffTimeout.setText("--");
        binding.sbPowerLedBlink.setProgress(0);
        binding.txtPowerLedBlink.setText("--");
        binding.txtMainBatteryLevel.setText("--");
        binding.txtEstimatedFrontShifts.setText("--");
        binding.txtEstimatedRearShifts.setText("--");

        //Check cache
        int timeout = settingsCache.getPowerOffTime();
        // A negative cached value means unknown and leaves the placeholder in place. A value of 0
        // sets the bar to 0 and shows Disabled.
        if( timeout >= 0){
            binding.sbPowerOffTimeout.setProgress(timeout);
            if( timeout > 0)
                binding.txtPowerOffTimeout.setText(String.valueOf(timeout)+" H");
            else
                binding.txtPowerOffTimeout.setText("Disabled");
        }

        timeout = settingsCache.getPowerLedBlick();
        if( timeout >= 0){
            binding.sbPowerLedBlink.setProgress(timeout);
            if( timeout > 0)
                binding.txtPowerLedBlink.setText(String.valueOf(timeout)+" sec");
            else
                binding.txtPowerLedBlink.setText("Disabled");
        }

        // updateBatteryLevel handles the negative, unknown case itself, so no check is needed
        // here.
        int batteryLevel = settingsCache.getMainBatteryLevel();
        updateBatteryLevel(batteryLevel);

        int remainingShift = settingsCache.getEstimatedRemainingShifts(Enums.Derailleurs.FRONT);
        if( remainingShift >= 0)
            binding.txtEstimatedFrontShifts.setText(String.valueOf(remainingShift));

        remainingShift = settingsCache.getEstimatedRemainingShifts(Enums.Derailleurs.REAR);
        if( remainingShift >= 0)
            binding.txtEstimatedRearShifts.setText(String.valueOf(remainingShift));

        // This asks the device for current values; the cached values shown above stay until the
        // reply events overwrite them.
        reloadUI();

        // Polls RSSI immediately and then every 10 s on the timer thread. The reply arrives as a
        // RemoteRSSIEvent on the main thread. Cancelled in onDestroyView.
        _rssiTimer = new Timer();
        _rssiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The device is checked on each tick because it may be absent. The timer thread
                // only sends the request and never touches views.
                if( AppController.getInstance().connectedDevice() != null)
                    AppController.getInstance().connectedDevice().getRemoteRSSI();
            }
        }, 0, 10000);  //Every 10 sec
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering happens before binding is cleared, so no MAIN-thread handler can run
        // against a null binding once the view is gone.
        EventBus.getDefault().unregister(this);
        _rssiTimer.cancel();
        binding = null;
    }

    @Override
    public void reloadUI() {
        // The getters' return values are not used; results reach the page through the event
        // subscribers below.
        WEDevice device = AppController.getInstance().connectedDevice();
        if( device != null){
            binding.sbPowerOffTimeout.setEnabled(true);
            binding.sbPowerLedBlink.setEnabled(true);
            device.getMainBatteryLevel();
            device.getPowerOffTimeout();
            device.getPowerLedBlink();
        }else{
            binding.sbPowerOffTimeout.setEnabled(false);
            binding.sbPowerLedBlink.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMainBatteryLevel(final MainPowerEvent event){
        SettingsCache cache = AppController.getInstance().settingsCache();
        cache.setMainBatteryLevel(event.getLevel());
        cache.setEstimatedRemainingShifts(Enums.Derailleurs.FRONT, event.getRemainingFront());
        cache.setEstimatedRemainingShifts(Enums.Derailleurs.REAR, event.getRemainingRear());
        updateBatteryLevel(event.getLevel());
        binding.txtEstimatedFrontShifts.setText(String.valueOf(event.getRemainingFront()));
        binding.txtEstimatedRearShifts.setText(String.valueOf(event.getRemainingRear()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readPowerOffTimeout(final PowerOffTimeoutEvent event){
        // The device reports minutes, while the bar and cache hold whole hours. Integer division
        // truncates: 90 min gives 1 H, and 59 min gives 0, which shows Disabled.
        int timeout = event.getMinute()/60;
        AppController.getInstance().settingsCache().setPowerOffTime(timeout);
        if( timeout > 0)
            binding.txtPowerOffTimeout.setText(String.valueOf(timeout)+" H");
        else
            binding.txtPowerOffTimeout.setText("Disabled");
        binding.sbPowerOffTimeout.setProgress(timeout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readPowerLedBlick(final PowerLedBlinkEvent event){
        // Blink seconds are cached and shown unchanged. The setProgress after setText lets
        // onProgressChanged write the same label again.
        AppController.getInstance().settingsCache().setPowerLedBlick(event.getBlink());
        if( event.getBlink() > 0)
            binding.txtPowerLedBlink.setText(String.valueOf(event.getBlink())+" sec");
        else
            binding.txtPowerLedBlink.setText("Disabled");
        binding.sbPowerLedBlink.setProgress(event.getBlink());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRemoteRSSI(final RemoteRSSIEvent event){
        // Shows the raw RSSI number, with no scaling or icon.
        binding.txtRssi.setText(String.valueOf(event.getRSSI()));
    }

    /**
     * A negative level means unknown and shows the off icon. Otherwise 0–33 is low, 34–66 mid and
     * above 66 full, so 50 picks the mid icon.
     */
    private void updateBatteryLevel(int batteryLevel){
        if(batteryLevel < 0){
            binding.txtMainBatteryLevel.setText("--");
            binding.imgMainBatteryLevel.setImageResource(R.drawable.battery_statusoff);
        }else{
            binding.txtMainBatteryLevel.setText(String.valueOf(batteryLevel));
            if(batteryLevel<= 33)
                binding.imgMainBatteryLevel.setImageResource(R.drawable.battery_status_low);
            else if(batteryLevel<= 66)
                binding.imgMainBatteryLevel.setImageResource(R.drawable.battery_status_mid);
            else
                binding.imgMainBatteryLevel.setImageResource(R.drawable.battery_status_full);
        }
    }

    @Override
    public void onHelpClicked(View v) {
        HelpActivity.launchInstance(getActivity(),getString(R.string.power),getString(R.string.power_help));
    }
}
