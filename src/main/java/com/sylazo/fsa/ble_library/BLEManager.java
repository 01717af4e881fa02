/*
 * Scans for nearby bike devices over Bluetooth LE and hands the first match to a delegate as a
 * WEDevice or a WeBootloader. startScan records whether the bootloader service or the normal
 * service is wanted, starts a low-latency scan and arms a one-shot timer. Results that pass the
 * service UUID check in BLEScanCallback go to manageDiscover, which matches the advertised name,
 * stops the scan, cancels the timer and reports the device. If the timer fires first, the scan is
 * stopped and scanTimeout is reported instead. Both delegate calls are posted to the main looper.
 */
package com.sylazo.fsa.ble_library;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BLEManager implements BluetoothAdapter.LeScanCallback {

    /**
     * Service that results must list when the scan is not in bootloader mode.
     */
    protected final static UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * Service searched instead of SERVICE_UUID when startScan is given bootloaderMode true.
     */
    protected final static UUID DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");

    private final Context _context;
    /**
     * Main-looper handler that moves delegate callbacks off the timer thread and the scan callback
     * onto the UI thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter _adapter;
    private final BLEScanCallback _scanCallback = new BLEScanCallback();
    /**
     * Pending scan timeout, or null when none is armed.
     */
    private Timer _timerTimeout;
    private boolean _bootloaderMode;
    private BLEManagerDelegate _delegate;

    /**
     * Discovered new device candidate, used for avoiding discover the same device several times
     */
    private BluetoothDevice _candidateDevice;
    private static final String TAG = "BLEManager";

    public void setDelegate(BLEManagerDelegate delegate) {
        _delegate = delegate;
    }

    /**
     * getAdapter may return null on hardware without a Bluetooth adapter; isOn guards for that
     * case.
     */
    public BLEManager(Context context) {
        _context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        _adapter = bluetoothManager.getAdapter();
    }

    public static boolean supportBLE(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Checks if bluetooth is enabled
     *
     * @return true when bluetooth is enabled on the phone
     */
    public boolean isOn() {
        return _adapter != null && _adapter.isEnabled();
    }

    /**
     * Send an intent to the user for enabling bluetooth
     *
     * @param activity
     * @param requestId
     */
    public static void sendEnableIntent(Activity activity, int requestId) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestId);
    }

    /**
     * Starts an unfiltered low-latency scan, since filtering happens in BLEScanCallback, and stops
     * it after timeout milliseconds unless a device is found first. Clearing _candidateDevice lets
     * manageDiscover accept a device again. For example, startScan(true, 10000) looks for the
     * bootloader service for ten seconds.
     */
    public void startScan(boolean bootloaderMode, long timeout) {
        _candidateDevice = null;
        _bootloaderMode = bootloaderMode;
        BluetoothLeScanner scanner = _adapter.getBluetoothLeScanner();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        scanner.startScan(null, settings, _scanCallback);

        // Init timeout timer, in place of an earlier scan's
        invalidateTimeout();
        _timerTimeout = new Timer();
        // Runs on the Timer's own background thread, which is why the delegate call is posted to
        // the main handler.
        _timerTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                stopScan();
                if (_delegate != null) {
                    _handler.post(() -> {
                        _delegate.scanTimeout();
                    });
                }
                // Clears the reference so a later invalidateTimeout has nothing left to cancel.
                _timerTimeout = null;
            }
        }, timeout);
    }

    /**
     * Passes the same callback instance given to startScan, which is how the scanner identifies
     * the scan to stop.
     */
    public void stopScan() {
        BluetoothLeScanner scanner = _adapter.getBluetoothLeScanner();
        scanner.stopScan(_scanCallback);
    }

    /**
     * Called once a device is found, so scanTimeout is not reported after a successful match, and
     * when a new scan starts.
     */
    private void invalidateTimeout() {
        if (_timerTimeout != null) {
            // cancel discards the pending task and ends the timer thread; purge then drops the
            // cancelled tasks from its queue.
            _timerTimeout.cancel();
            _timerTimeout.purge();
            _timerTimeout = null;
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        manageDiscover(device);
    }

    /**
     * Accepts only the first named device per scan whose name starts with a known prefix. The
     * _candidateDevice check ignores every later result until the next startScan resets it.
     */
    private void manageDiscover(BluetoothDevice device) {
        if (device.getName() != null && _candidateDevice == null) {

            String name = device.getName();
            if (
                    name.startsWith("WE EDT ")
                            || name.startsWith("EDT FD")
                            || name.startsWith("EDT SHL")
                            || name.startsWith("EDT SHR")
                            || name.startsWith("EDT JB")) {
                // Set before stopping the scan so that results arriving afterwards, for this or
                // another device, are ignored.
                _candidateDevice = device;
                stopScan();
                invalidateTimeout();
                if (_delegate != null) {
                    _handler.post(() -> {
                        // The prefix is checked again to choose the type. "WE EDT " yields a
                        // normal WEDevice, and each "EDT" prefix yields a WeBootloader for the
                        // matching board; a name starting with "EDT SHL", for example, yields a
                        // LeftShifter bootloader.
                        if (name.startsWith("WE EDT "))
                            _delegate.scanDeviceFound(new WEDevice(_context, device));
                        else if (name.startsWith("EDT FD"))
                            _delegate.scanDeviceFound(new WeBootloader(_context, device, WeBootloader.BootloaderDevice.Mainboard));
                        else if (name.startsWith("EDT SHL"))
                            _delegate.scanDeviceFound(new WeBootloader(_context, device, WeBootloader.BootloaderDevice.LeftShifter));
                        else if (name.startsWith("EDT SHR"))
                            _delegate.scanDeviceFound(new WeBootloader(_context, device, WeBootloader.BootloaderDevice.RightShifter));
                        else if (name.startsWith("EDT JB"))
                            _delegate.scanDeviceFound(new WeBootloader(_context, device, WeBootloader.BootloaderDevice.JunctionBox));
                    });
                }
            }
        }
    }

    private class BLEScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that advertise no service UUIDs are dropped.
            if (result.getScanRecord().getServiceUuids() != null) {
                UUID serviceUUID = _bootloaderMode ? DFU_SERVICE_UUID : SERVICE_UUID;
                // Converted to ParcelUuid because getServiceUuids returns ParcelUuid values, and
                // contains compares them with equals.
                ParcelUuid searchedServiceUUID = ParcelUuid.fromString(serviceUUID.toString());

                // Read service uuids (for filtering purposes)
                if (result.getScanRecord().getServiceUuids().contains(searchedServiceUUID)) {
                    if (result.getScanRecord().getBytes() != null) {
                        // Logs the raw advertisement at verbose level as lowercase hex, two
                        // characters per byte.
                        StringBuilder sb = new StringBuilder(result.getScanRecord().getBytes().length * 2);
                        for (byte b : result.getScanRecord().getBytes()) {
                            sb.append(String.format("%02x", b));
                        }
                        Log.v(TAG, sb.toString());
                    }

                    manageDiscover(result.getDevice());
                }
            }
        }
    }

    /**
     * A delegate used for listening to scan events
     */
    public interface BLEManagerDelegate {
        /**
         * The given candidate device was found
         *
         * @param device Device object
         */
        void scanDeviceFound(BaseWeDevice device);

        /**
         * The scan timed out without finding a device
         */
        void scanTimeout();
    }
}
