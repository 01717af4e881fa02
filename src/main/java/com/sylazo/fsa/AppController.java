/*
 * Application subclass that keeps one process-wide instance, published in onCreate, through which
 * screens share the BLE manager, the connected device or bootloader, the settings cache, the API
 * controller and the last firmware and map availability results. The managers are created lazily
 * on first access. getInstance returns null until onCreate has run, so it should only be used
 * after the application has started.
 */
package com.sylazo.fsa;

import android.app.Application;

import com.sylazo.fsa.ble_library.BLEManager;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.WeBootloader;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.api.APIController;
import com.sylazo.fsa.we_dashboard.model.Firmwares;
import com.sylazo.fsa.we_dashboard.model.MapVersion;

import io.realm.Realm;

public class AppController extends Application {
    private static AppController _instance;

    public static AppController getInstance() {
        return _instance;
    }

    private BLEManager _bleManager;
    private WEDevice _connectedDevice;
    private WeBootloader _bootloaderDevice;
    private SettingsCache _settingsCache;

    @Override
    public void onCreate() {
        super.onCreate();

        // Realm is initialised before the instance is published, so any code that reaches the app
        // through getInstance can already open Realm.
        Realm.init(this);
        _instance = this;
    }

    /**
     * Returns null on hardware without Bluetooth LE. In that case nothing is cached, so the
     * feature check is repeated on every call.
     */
    public BLEManager BLEManager() {
        if (_bleManager == null)
            if (BLEManager.supportBLE(this))
                _bleManager = new BLEManager(this);
        return _bleManager;
    }

    public WEDevice connectedDevice() {
        return _connectedDevice;
    }

    public void setConnectedDevice(WEDevice dev) {
        _connectedDevice = dev;
    }

    public WeBootloader bootloaderDevice() {
        return _bootloaderDevice;
    }

    public void setBootloaderDevice(WeBootloader dev) {
        _bootloaderDevice = dev;
    }

    private APIController _apiController;
    public Firmwares lastAvailableFirmwares;
    public MapVersion lastAvailableMap;

    /**
     * Get the Settings cache controller
     */
    public SettingsCache settingsCache() {
        if (this._settingsCache == null) {
            this._settingsCache = new SettingsCache(this);
        }
        return this._settingsCache;
    }

    public APIController getApiController(){
        if (null == _apiController){
            _apiController = new APIController(this);
        }
        return _apiController;
    }
}
