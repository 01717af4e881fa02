/*
 * Shows whether Bluetooth LE is available, offers a connect or disconnect button, and displays the
 * cached date of the last connection. The button does not connect by itself: it forwards the
 * request to the hosting context through ConnectionPageDelegate, which is picked up in onAttach.
 * reloadUI refreshes the button label and the date from the shared AppController state.
 */
package com.sylazo.fsa.we_dashboard.fragment.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.BLEManager;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.databinding.FragmentConnectionPageBinding;

import java.text.DateFormat;
import java.util.Date;

/**
 * Page showing the connection state and the last connection date.
 */
public class ConnectionPageFragment extends BasePageFragment {
    public static final String TAG = "ConnectionPageFragment";

    public interface ConnectionPageDelegate {
        void requestConnection();
        void requestDisconnection();
    }

    /**
     * Null when the host does not implement the interface, so button clicks do nothing.
     */
    private ConnectionPageDelegate _delegate;

    /**
     * Set only between onCreateView and onDestroyView; reloadUI dereferences it, so it must be
     * called within that window.
     */
    private FragmentConnectionPageBinding binding;

    /**
     * Title and subtitle travel as arguments so configureTitle can read them back after the
     * fragment is re-created.
     */
    public static ConnectionPageFragment newInstance(String title, String subtitle) {
        ConnectionPageFragment fragment = new ConnectionPageFragment();

        Bundle args = new Bundle(2);
        args.putString(PAGE_TITLE_EXTRA, title);
        args.putString(PAGE_SUBTITLE_EXTRA, subtitle);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConnectionPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        configureTitle(binding.pageTitle);

        // The action depends on the connection state at click time, not on the button label, so a
        // stale label still sends the request that matches the real state.
        binding.btnConnect.setOnClickListener(view1 -> {
            if (AppController.getInstance().connectedDevice() != null)
            {
                if (_delegate != null)
                    _delegate.requestDisconnection();
            }
            else {
                if (_delegate != null)
                    _delegate.requestConnection();
            }
        });

        reloadUI();
    }

    @Override
    public void onHelpClicked(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ConnectionPageDelegate) {
            _delegate = (ConnectionPageDelegate)context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void reloadUI() {
        Context context = getContext();
        // Without BLE support the button is disabled and labelled as unavailable, whatever the
        // connection state.
        if (BLEManager.supportBLE(context)) {
            binding.btnConnect.setEnabled(true);
            WEDevice connectedDevice = AppController.getInstance().connectedDevice();
            if (connectedDevice != null)
                binding.btnConnect.setText(R.string.disconnect);
            else
                binding.btnConnect.setText(R.string.connect);
        }
        else {
            binding.btnConnect.setEnabled(false);
            binding.btnConnect.setText(R.string.ble_not_available);
        }

        //--Last connection Date
        SettingsCache settings = AppController.getInstance().settingsCache();
        // A null date shows as "--". Otherwise the date is formatted in the default locale's
        // medium date style.
        Date lastConnectionDate =  settings.getLastConnectiontDate();
        if (lastConnectionDate != null) {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            binding.txtLastConnectionDate.setText(dateFormat.format(lastConnectionDate));
        }
        else
            binding.txtLastConnectionDate.setText("--");
    }
    
}
