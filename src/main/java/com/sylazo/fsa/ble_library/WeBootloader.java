/*
 * Represents a board found in bootloader mode and runs a firmware update on it through the DFU
 * library. Connection changes from the GATT callback are forwarded to the delegate.
 * startFirmwareUpdate hands the device address, its name and a zip file to DFUService, which
 * carries out the transfer.
 */
package com.sylazo.fsa.ble_library;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

public class WeBootloader extends BaseWeDevice {

    private static final String TAG = "WeBootloader";
    private BootloaderDevice _bootloaderDevice;

    public BootloaderDevice  getBootloaderDevice() {
        return _bootloaderDevice;
    }

    /**
     * Protected, so BLEManager creates these when a scanned name matches one of the bootloader
     * prefixes.
     */
    protected WeBootloader(Context context, BluetoothDevice device, BootloaderDevice bootloaderDevice) {
        super(context, device);
        _bootloaderDevice = bootloaderDevice;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (_delegate != null)
                    _delegate.deviceConnected(this);
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED){
                if (_delegate != null)
                    _delegate.deviceDisconnected(this);
            }
        }
        else {
            // Any non-success status is reported to the delegate as a disconnect, whatever
            // newState says.
            Log.e(TAG, "Not success" + status);
            if (_delegate != null)
                _delegate.deviceDisconnected(this);
        }
    }

    public void startFirmwareUpdate(Class<? extends Activity> destinationActivity, Uri firmwareFile) {
        DfuServiceInitiator dfuStarter = new DfuServiceInitiator(_device.getAddress())
                .setDeviceName(_device.getName())
                .setKeepBond(false);
        // The firmware is given as a content Uri with no file path.
        dfuStarter.setZip(firmwareFile, null);
        // Static field that DFUService.getNotificationTarget reads. It is set before start so the
        // update notification opens the given activity.
        DFUService.destinationActivity = destinationActivity;
        dfuStarter.start(_context, DFUService.class);
    }

    public enum BootloaderDevice { Mainboard, LeftShifter, RightShifter, JunctionBox}
}
