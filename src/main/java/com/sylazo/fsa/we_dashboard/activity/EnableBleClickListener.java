/*
 * Button handler for a dialog that, when tapped, asks the BLE library to send its enable request
 * from the main activity passed in.
 */
package com.sylazo.fsa.we_dashboard.activity;

import android.content.DialogInterface;

import com.sylazo.fsa.ble_library.BLEManager;

class EnableBleClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EnableBleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BLEManager.sendEnableIntent(this.activity, 40000);
    }
}
