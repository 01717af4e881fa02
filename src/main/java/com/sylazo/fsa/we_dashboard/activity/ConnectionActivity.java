/*
 * Runs a BLE scan and connection, then reports the outcome to its caller through the activity
 * result. onCreate shows ConnectionFragment, then after one second registers itself as the
 * BLEManager delegate and starts the scan, in bootloader mode if the launch extra asked for it.
 * Each found device gets this activity as its delegate and is told to connect. A ready WEDevice,
 * or a connected WeBootloader in bootloader mode, is stored in AppController, the fragment is
 * told, and RESULT_OK follows one second later. A scan timeout or a disconnection ends the screen
 * with RESULT_CANCELED.
 */
package com.sylazo.fsa.we_dashboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.BLEManager;
import com.sylazo.fsa.ble_library.BaseWeDevice;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.WeBootloader;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.fragment.ConnectionFragment;

public class ConnectionActivity extends AppCompatActivity implements BLEManager.BLEManagerDelegate, BaseWeDevice.WEDeviceDelegate {

	public static final String TAG = "ConnectionActivity";
	public static final String EXTRA_DISCONNECT_CAUSE = "disconnect_cause";

	public static void startInstance(Activity from, int requestCode) {
		startInstance(from, requestCode, false);
	}

	public static void startInstance(Activity from, int requestCode, boolean bootloaderMode) {
		Intent intent = new Intent(from, ConnectionActivity.class);
		// The flag travels as the bootloader extra, which onCreate reads back.
		intent.putExtra("bootloader", bootloaderMode);
		from.startActivityForResult(intent, requestCode);
	}

	private boolean _bootloaderMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connection);

		// A missing extra means normal mode, the same as the two-argument startInstance.
		_bootloaderMode = getIntent().getBooleanExtra("bootloader", false);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, new ConnectionFragment(), ConnectionFragment.TAG)
				.commit();

		// start scanning
		new Handler().postDelayed(() -> {
			// The delegate is set before startScan so that scan callbacks reach this activity.
			AppController.getInstance().BLEManager().setDelegate(ConnectionActivity.this);
			AppController.getInstance().BLEManager().startScan(_bootloaderMode, 10000L);
		}, 1000);
	}

	@Override
	public void onBackPressed() {
		// back navigation is disabled while connecting
	}

	@Override
	public void scanDeviceFound(BaseWeDevice device) {
		// The activity becomes the device delegate before connect, so deviceConnected, deviceReady
		// and deviceDisconnected come back here; every found device is connected.
		device.setDelegate(this);
		device.connect();
	}

	@Override
	public void scanTimeout() {
		// Posted to the main looper so that setResult and finish run on the UI thread, whichever
		// thread delivers the callback.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();

				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	}

	@Override
	public void deviceConnected(BaseWeDevice device) {
		// Only a bootloader in bootloader mode finishes the flow here. A regular WEDevice
		// completes in deviceReady instead, and a bootloader found outside bootloader mode gets no
		// result.
		if (device instanceof WeBootloader) {
			if (_bootloaderMode) {
				AppController.getInstance().setBootloaderDevice((WeBootloader)device);
				ConnectionFragment fragment = (ConnectionFragment) getSupportFragmentManager().findFragmentByTag(ConnectionFragment.TAG);
				if (fragment != null)
					fragment.channelConnected();
				// The result is delivered one second after the fragment update, through
				// ConnectionResultRunnable.
				new Handler(getMainLooper()).postDelayed(new ConnectionResultRunnable(this), 1000);
			}
		}

	}

	@Override
	public void deviceDisconnected(BaseWeDevice device) {
		// Any disconnect reported while this screen is open ends it with RESULT_CANCELED.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();

				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

	}

	@Override
	public void deviceReady(BaseWeDevice device) {

		// The ready WEDevice is stored in AppController before the result is set, so the caller
		// can read it once RESULT_OK arrives.
		if (device instanceof WEDevice) {
			AppController.getInstance().setConnectedDevice((WEDevice)device);
			ConnectionFragment fragment = (ConnectionFragment) getSupportFragmentManager().findFragmentByTag(ConnectionFragment.TAG);
			if (fragment != null) {
				fragment.channelConnected();
			}
			new Handler(getMainLooper()).postDelayed(new ConnectionResultRunnable(this), 1000);
		}
	}
}
