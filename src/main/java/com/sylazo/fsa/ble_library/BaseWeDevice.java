package com.sylazo.fsa.ble_library;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

/**
 * The device object is its own GATT callback; subclasses override the callback methods to react to
 * connection events.
 */
public abstract class BaseWeDevice extends BluetoothGattCallback {

    /**
     * Returns the associated Bluetooth device
     *
     * @return associated Bluetooth device
     */
    public BluetoothDevice getDevice() {
        return _device;
    }

    protected BluetoothDevice _device;

    protected BluetoothGatt _gatt;
    protected Context _context;
    protected WEDeviceDelegate _delegate;

    /**
     * Set the delegate listener
     * @param delegate a WEDeviceDelegate implementation
     */
    public void setDelegate(WEDeviceDelegate delegate) {
        _delegate = delegate;
    }

    public BaseWeDevice(Context context, BluetoothDevice device) {
        _context = context;
        _device = device;
    }

    public void connect() {
        // autoConnect is true, so Android connects whenever the device comes into range instead of
        // failing at once.
        _gatt = _device.connectGatt(_context, true, this);
    }

    public void disconnect() {
        // Does nothing if connect() was never called.
        if (_gatt != null)
            _gatt.disconnect();
    }

    /**
     * An WEDevice delegate used for listening to this device events
     */
    public interface WEDeviceDelegate {

        /**
         * Device was connected listener
         */
        void deviceConnected(BaseWeDevice device);

        /**
         * Device was disconnected listener
         */
        void deviceDisconnected(BaseWeDevice device);

        /**
         * Device is ready to use listener
         */
        void deviceReady(BaseWeDevice device);


    }
}
