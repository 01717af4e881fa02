package com.sylazo.fsa.ble_library;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Notification target is read from a static field that WeBootloader.startFirmwareUpdate sets
 * before starting the service.
 */
public class DFUService extends DfuBaseService {

    /**
     * The activity to show when the user presses the notification.
     */
    public static Class<? extends Activity> destinationActivity;

    // Activity opened from the DFU notification
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Null until a firmware update has been started.
        return destinationActivity;
    }

    @Override
    protected boolean isDebug() {
        // DFU library logs are disabled
        return false;
    }
}
