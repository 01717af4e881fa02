/*
 * Shows and edits the button configuration and the battery and signal levels of one shifter,
 * chosen by the Enums.Shifters value in the arguments. The page starts from SettingsCache, asks
 * the device for fresh data in reloadUI, and then polls shifter power every 5 s. Device replies
 * arrive as EventBus events that update both the cache and the views. When the user changes a
 * toggle, onItemSelected builds and sends a new configuration value, and readShifterConfiguration
 * resends it on each differing report until the device reports that same value back.
 * _currentConfig, _expectedConfig and _changedFromUser carry that exchange between the two
 * methods.
 */
package com.sylazo.fsa.we_dashboard.fragment.pages;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.events.ShifterConfigurationEvent;
import com.sylazo.fsa.ble_library.events.ShifterPowerEvent;
import com.sylazo.fsa.ble_library.events.VersionsEvent;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.activity.HelpActivity;
import com.sylazo.fsa.we_dashboard.databinding.FragmentShifterPageBinding;
import com.sylazo.fsa.we_dashboard.utils.ShifterButtonHelper;
import com.sylazo.fsa.we_dashboard.view.CustomToogle;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShifterPageFragment extends BasePageFragment implements CustomToogle.CustomToogleItemSelectedListener{
    /**
     * Bundle key for the shifter's enum ordinal.
     */
    private static final String SHIFTER_KEY = "shifter";
    public static final String TAG = "ShifterPageFragment";

    private FragmentShifterPageBinding binding;
    /**
     * The side this page shows, restored from the argument ordinal in onCreateView.
     */
    private Enums.Shifters _shifter;
    /**
     * True from the moment onItemSelected sends a configuration until the device reports
     * _expectedConfig back.
     */
    private boolean _changedFromUser;
    /**
     * The configuration last sent from the toggles; it is only compared while _changedFromUser is
     * true.
     */
    private int _expectedConfig;
    /**
     * The last configuration accepted from the cache or the device; onItemSelected decodes the
     * other shifter's directions from it.
     */
    private int _currentConfig;
    SettingsCache _settingCache;

    private Timer _refreshTimer;

    public static ShifterPageFragment newInstance(String mainTitle, String pageSubTitle, Enums.Shifters shifter){
        ShifterPageFragment fragment = new ShifterPageFragment();
        Bundle args = new Bundle(2);
        args.putString(PAGE_TITLE_EXTRA, mainTitle);
        args.putString(PAGE_SUBTITLE_EXTRA,pageSubTitle);
        // The shifter is stored as an ordinal, so the order of Enums.Shifters must not change
        // between creating the fragment and the system restoring it.
        args.putInt(SHIFTER_KEY,shifter.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentShifterPageBinding.inflate(inflater, container, false);
        // Reverses the ordinal from newInstance; this throws if the fragment has no arguments
        // bundle.
        _shifter = Enums.Shifters.values()[getArguments().getInt(SHIFTER_KEY)];
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureTitle(binding.pageTitle);

        binding.ctDerailleur.setCustomToogleItemSelectedListener(this);
        binding.ctUpperBtn.setCustomToogleItemSelectedListener(this);
        binding.ctLowerBtn.setCustomToogleItemSelectedListener(this);

        _settingCache = AppController.getInstance().settingsCache();
        _currentConfig = _settingCache.getShifterButtonConfiguration();
        Log.i(TAG,"button conf in cache: "+_currentConfig);
        // A negative cached value means no configuration is known, and the toggles keep their
        // layout defaults.
        if(_currentConfig >= 0)
            updateShifterConfigurationUI(_shifter,_currentConfig);

        int powerLevel = _settingCache.getShifterBatteryLevel(_shifter);
        int signalStrength = _settingCache.getShifterSignalLevel(_shifter);
        // updateShifterPowerUI shows negative levels as unknown, so negative cached values need no
        // check here.
        updateShifterPowerUI(powerLevel, signalStrength);

        reloadUI();


        // First poll comes after 5 s, then every 5 s; reloadUI has already asked once. This runs
        // on the timer thread and the reply arrives as a ShifterPowerEvent. Cancelled in
        // onDestroyView.
        _refreshTimer = new Timer();
        _refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Unlike reloadUI, this asks for power even for the right shifter when a junction
                // box is connected.
                if( AppController.getInstance().connectedDevice() != null)
                    AppController.getInstance().connectedDevice().getShifterPowerInfo(_shifter);
            }
        }, 5000, 5000);  //Every 5 sec
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onCreateView, as the view can be made again for this fragment
        EventBus.getDefault().unregister(this);

        // Guarded and nulled so a second onDestroyView does nothing; purge drops the cancelled
        // task from the timer queue.
        if( _refreshTimer != null){
            _refreshTimer.cancel();
            _refreshTimer.purge();
            _refreshTimer = null;
        }
    }

    @Override
    public void reloadUI() {
        WEDevice device = AppController.getInstance().connectedDevice();
        if( device != null){
            binding.ctDerailleur.setEnabled(true);
            binding.ctUpperBtn.setEnabled(true);
            binding.ctLowerBtn.setEnabled(true);
            device.getShifterButtonConfiguration();
            // Power is not requested here for the right shifter when a junction box is connected.
            // readShifterPower accepts events tagged JB for any page.
            if( (_shifter != Enums.Shifters.RIGHT) ||
                    (device.getConnectedShifters() != Enums.ShiftersKind.JUNCTION_BOX))
                device.getShifterPowerInfo(_shifter);

            // The labels depend on the connected-shifter kind; for any other kind they stay as
            // they were.
            if(device.getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX){
                binding.txtUpperButton.setText("BUTTON 1");
                binding.txtLowerButton.setText("BUTTON 2");
            }else if(device.getConnectedShifters() == Enums.ShiftersKind.CLASSIC){
                binding.txtUpperButton.setText("UPPER BUTTON");
                binding.txtLowerButton.setText("LOWER BUTTON");
            }
        }else{
            binding.ctDerailleur.setEnabled(false);
            binding.ctUpperBtn.setEnabled(false);
            binding.ctLowerBtn.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readVersion(final VersionsEvent event){
        // Reloads when version data arrives, which re-reads the shifter kind used for the labels
        // and the power request.
        reloadUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readShifterConfiguration(final ShifterConfigurationEvent event){
        Log.i(TAG,"button conf readed from device: "+event.getConfiguration());
        //check if config is changes and notified
        if( !_changedFromUser || (event.getConfiguration() == _expectedConfig)){
            _changedFromUser = false;
            _currentConfig = event.getConfiguration();
            _settingCache.setShifterButtonConfiguration(_currentConfig);
            updateShifterConfigurationUI(_shifter, _currentConfig);
        }else{
            // The pending value is sent again on each mismatching report.
            if(AppController.getInstance().connectedDevice() != null)
                AppController.getInstance().connectedDevice().setShifterButtonConfiguration(_expectedConfig);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readShifterPower(final ShifterPowerEvent event){
        // Events for this side or for the junction box are both stored under this page's shifter
        // in the cache.
        if( (event.getShifter() == _shifter) ||(event.getShifter() == Enums.Shifters.JB)){
            _settingCache.setShifterBatteryLevel(_shifter, event.getPowerLevel());
            _settingCache.setShifterSignalLevel(_shifter, event.getSignalLevel());
            updateShifterPowerUI(event.getPowerLevel(), event.getSignalLevel());
        }
    }

    /**
     * ShifterButtonHelper decodes the value for the given side. Each toggle takes the enum ordinal
     * as its item index, so toggle item order must match enum order.
     */
    private void updateShifterConfigurationUI(Enums.Shifters shifter,int value){
        ShifterButtonHelper helper = new ShifterButtonHelper(shifter, value);
        Enums.Derailleurs derailleur = helper.getDerailleur();
        binding.ctDerailleur.setSelectedItem(derailleur.ordinal());
        Enums.DerailleurDirections direction = helper.getUpperButtonDirection();
        binding.ctUpperBtn.setSelectedItem(direction.ordinal());
        direction = helper.getLowerButtonDirection();
        binding.ctLowerBtn.setSelectedItem(direction.ordinal());
    }

    /**
     * Both values follow the same rule: negative shows "--" and an off icon, 0–33 is low, 34–66
     * mid and above 66 full. For example, power 70 and signal 20 give the full battery icon and
     * the low signal icon.
     */
    private void updateShifterPowerUI(int powerLevel, int signalStrength){
        //Power Level
        if(powerLevel < 0) {
            binding.txtShifterBattery.setText("--");
            binding.imgShifterBattery.setImageResource(R.drawable.battery_statusoff_small);
        }else {
            binding.txtShifterBattery.setText(String.valueOf(powerLevel));
            if (powerLevel <= 33)
                binding.imgShifterBattery.setImageResource(R.drawable.battery_status_low_small);
            else if (powerLevel <= 66)
                binding.imgShifterBattery.setImageResource(R.drawable.battery_status_mid_small);
            else
                binding.imgShifterBattery.setImageResource(R.drawable.battery_status_full_small);
        }
        //Signal strength
        if(signalStrength < 0) {
            binding.txtShifterSignal.setText("--");
            binding.imgShifterSignal.setImageResource(R.drawable.no_connection_icon);
        }else {
            binding.txtShifterSignal.setText(String.valueOf(signalStrength));
            if (signalStrength <= 33)
                binding.imgShifterSignal.setImageResource(R.drawable.connection_icon_low);
            else if (signalStrength <= 66)
                binding.imgShifterSignal.setImageResource(R.drawable.connection_icon_mid);
            else
                binding.imgShifterSignal.setImageResource(R.drawable.connection_icon_full);
        }
    }

    @Override
    public void onItemSelected(CustomToogle sender, int position, boolean selection) {
        //switch the same index for the upper / lower derailleur
        if(selection){ //one of them are activated, change de other
            switch (sender.getId()){

                case R.id.ct_upper_btn:
                    // The two direction toggles are kept opposite: choosing item 0 on one sets
                    // item 1 on the other, and any other item sets 0.
                    binding.ctLowerBtn.setSelectedItem((position == 0) ? 1 : 0);
                    break;
                case R.id.ct_lower_btn:
                    binding.ctUpperBtn.setSelectedItem((position == 0) ? 1 : 0);
                    break;
            }

            //Get others shifter information
            Enums.Shifters shifter = (_shifter == Enums.Shifters.LEFT) ?
                    Enums.Shifters.RIGHT :
                    Enums.Shifters.LEFT;
            // Decodes the other side from _currentConfig. Each direction comes either from this
            // page's upper toggle or from that decoded upper direction, depending on which side
            // this page is.
            ShifterButtonHelper helper = new ShifterButtonHelper(shifter, _currentConfig);
            Enums.DerailleurDirections upperDer = (_shifter == Enums.Shifters.LEFT) ?
                    Enums.DerailleurDirections.values()[binding.ctUpperBtn.getSelectedItem()] :
                    helper.getUpperButtonDirection();
            Enums.DerailleurDirections lowerDer = (_shifter == Enums.Shifters.RIGHT) ?
                    Enums.DerailleurDirections.values()[binding.ctUpperBtn.getSelectedItem()] :
                    helper.getUpperButtonDirection();
            helper = new ShifterButtonHelper(_shifter, 0);
            // The helper is built with a zero value. Derailleur toggle item 0 maps to REAR, and
            // any other item maps to FRONT.
            _expectedConfig = helper.getConfiguration((binding.ctDerailleur.getSelectedItem() == 0) ?
                    Enums.Derailleurs.REAR : Enums.Derailleurs.FRONT,
                    upperDer,
                    lowerDer);

            // Set before the send, so readShifterConfiguration checks the reply against
            // _expectedConfig.
            _changedFromUser = true; //changed from UI
            Log.i(TAG,"Sending configuration: "+_expectedConfig);
            if(AppController.getInstance().connectedDevice() != null)
                AppController.getInstance().connectedDevice().setShifterButtonConfiguration(_expectedConfig);
        }
    }

    @Override
    public void onHelpClicked(View v) {
        // Any shifter other than LEFT gets the right-side title and help text.
        HelpActivity.launchInstance(getActivity(),
                getString((_shifter == Enums.Shifters.LEFT) ? R.string.left_shifter : R.string.right_shifter),
                getString((_shifter == Enums.Shifters.LEFT) ? R.string.left_shifter_help : R.string.right_shifter_help));
    }
}
