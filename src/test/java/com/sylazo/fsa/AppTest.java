package com.sylazo.fsa;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.host.StandInUnit;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A phone with BLE and the app's permissions; the app is closed after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void phone() {
        Host.phoneWithBle();
    }

    @After
    public void closeApp() {
        Host.closeAll();
    }

    /** Taps Connect on the Connection page and runs ConnectionActivity until the unit is ready. */
    static void connect(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_connect).performClick();
        Host.runForResult(main, 20000);
        Host.idle(1500);
        assertTrue(AppController.getInstance().connectedDevice() != null);
    }

    /** Launches the app with this unit switched on and connects to it. */
    static MainActivity connected(StandInUnit unit) throws Exception {
        unit.switchOn();
        MainActivity main = Host.launch();
        connect(main);
        return main;
    }

    static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** Taps the positive button of the alert that is showing. */
    static void confirm() {
        Button yes = latestAlert().getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        Host.idle(100);
    }
}
