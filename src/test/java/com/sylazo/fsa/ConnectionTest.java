/*
 * Drives the main screen's Connect button against a StandInUnit and the Robolectric shadows,
 * checking the screen after a connect and a disconnect and on each failure path: nothing found, a
 * link lost mid-connect, failed service discovery, Bluetooth off, a denied scan permission and a
 * phone without BLE. Tests needing a link go through AppTest.connected, which switches the unit
 * on, launches, taps Connect and waits for ConnectionActivity's result; failure paths check which
 * activity is started next.
 */
package com.sylazo.fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.host.StandInUnit;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.activity.AntConnectionErrorActivity;
import com.sylazo.fsa.we_dashboard.activity.ConnectionActivity;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Connect and disconnect. */
public class ConnectionTest extends AppTest {

    @Test
    public void connectFindsTheUnitAndMovesToTheFirstDevicePage() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        MainActivity main = connected(unit);

        // The last-connection label must have moved away from its "--" text once a link is made.
        assertNotEquals("--", ((TextView) main.findViewById(R.id.txt_last_connection_date)).getText().toString());
        assertEquals("DISCONNECT", ((Button) main.findViewById(R.id.btn_connect)).getText().toString());
        // After connecting, the pager leaves the Connection page (item 0) for the first device
        // page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.view_disconnect_overlay).getVisibility());
        // Counts of the commands the unit received during the connect: four with code 0x80 and one
        // with code 0x84.
        assertEquals(4, unit.receivedCount(0x80));
        assertEquals(1, unit.receivedCount(0x84));
    }

    @Test
    public void disconnectReturnsToTheConnectionPage() throws Exception {
        MainActivity main = connected(new StandInUnit(false));

        main.findViewById(R.id.btn_connect).performClick();
        // The disconnect completes asynchronously; idling lets the pager and button catch up.
        Host.idle(1000);

        assertNull(AppController.getInstance().connectedDevice());
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("CONNECT", ((Button) main.findViewById(R.id.btn_connect)).getText().toString());
        // Off the Connection page with no link, the overlay covers the device page.
        pager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_disconnect_overlay).getVisibility());
    }

    @Test
    public void nothingFoundShowsTheConnectionErrorWhichOkCloses() throws Exception {
        MainActivity main = Host.launch();
        main.findViewById(R.id.btn_connect).performClick();
        // No unit is switched on here, so the scan finds nothing within the 15 s given to
        // runForResult.
        Host.runForResult(main, 15000);

        AntConnectionErrorActivity error = Host.follow(main);
        error.findViewById(R.id.btn_ok).performClick();
        assertEquals(true, error.isFinishing());
    }

    /** Launches the app, taps Connect and runs ConnectionActivity: the connection error follows. */
    private static void connectionFails() throws Exception {
        MainActivity main = Host.launch();
        main.findViewById(R.id.btn_connect).performClick();
        Host.runForResult(main, 15000);

        // getNextStartedActivity takes the next intent main started; it must name the error
        // screen, not a device page.
        assertEquals(AntConnectionErrorActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkLostWhileConnectingShowsTheConnectionError() throws Exception {
        StandInUnit unit = new StandInUnit(false).switchOn();
        // the scan starts after 1 s and the unit is ready at once; the result would come 1 s later
        new Handler(Looper.getMainLooper()).postDelayed(unit::switchOff, 1500);
        connectionFails();
    }

    @Test
    public void failedServiceDiscoveryDropsTheLinkAndShowsTheConnectionError() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        // Set before switchOn so the failure applies to the connect this test makes.
        unit.discoveryFails = true;
        unit.switchOn();
        connectionFails();
    }

    @Test
    public void aLinkThatDropsAndComesBackTurnsNotificationsOnAgain() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        connected(unit);
        WEDevice device = AppController.getInstance().connectedDevice();

        // relink drops and restores the link; a map version of 7 only comes back if notifications
        // were turned on again afterwards, and waitFor gives that 2 s.
        unit.relink();
        Host.idle(500);
        unit.mapSoftware = 7;
        device.requestMapVersion();
        assertTrue(Host.waitFor(() -> device.mapVersion.software == 7, 2000));
    }

    @Test
    public void bluetoothOffAsksToEnableIt() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = Host.launch();
        main.findViewById(R.id.btn_connect).performClick();
        // Taps YES on the alert asking to turn Bluetooth on; that must start the system enable
        // request for a result.
        confirm();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.intent.getAction());
    }

    @Test
    public void permissionsAreAskedBeforeScanning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.BLUETOOTH_SCAN");
        MainActivity main = Host.launch();
        main.findViewById(R.id.btn_connect).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.BLUETOOTH_SCAN", request.requestedPermissions[0]);
        // Answers the request with 0, which is PackageManager.PERMISSION_GRANTED, so the scan
        // screen must start next.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});

        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ConnectionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void phoneWithoutBleDisablesTheConnectButton() throws Exception {
        // Without the BLE feature the Connect button is disabled at launch and labelled instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, false);
        MainActivity main = Host.launch();

        Button connect = main.findViewById(R.id.btn_connect);
        assertFalse(connect.isEnabled());
        assertEquals("BLE not available", connect.getText().toString());
    }
}
