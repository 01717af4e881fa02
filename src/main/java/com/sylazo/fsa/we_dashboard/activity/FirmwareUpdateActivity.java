/*
 * Compares the firmware and map versions on the connected device with the latest versions
 * AppController holds, shows both, and returns the user's choice as an activity result. onCreate
 * reads the mainboard, left and right versions, using the JunctionBox entry for both shifters when
 * the device reports a junction box. It then looks up matching online firmware by device and
 * hardware number. onClick reads the fields that onCreate fills: the update button asks for
 * confirmation before returning RESULT_UPDATE_FIRMWARE, while the map button returns
 * RESULT_UPDATE_MAP at once.
 */
package com.sylazo.fsa.we_dashboard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sylazo.fsa.AppController;
import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.WeBootloader;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.databinding.ActivityFirmwareUpdateBinding;
import com.sylazo.fsa.we_dashboard.model.FirmwareVersion;
import com.sylazo.fsa.we_dashboard.model.Firmwares;
import com.sylazo.fsa.we_dashboard.model.MapVersion;

public class FirmwareUpdateActivity extends Activity {

	/**
	 * Result codes for the caller, kept apart from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	public static final int RESULT_UPDATE_FIRMWARE = 34;
	public static final int RESULT_UPDATE_MAP = 35;

	public static void launchInstanceForResult(Activity from, int requestCode) {
		Intent intent = new Intent(from, FirmwareUpdateActivity.class);
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * Device versions read in onCreate; they stay null when no device is connected, and onClick
	 * checks the mainboard one for that.
	 */
	WEDevice.Version mainboardVersion;
	WEDevice.Version leftShifterVersion;
	WEDevice.Version rightShifterVersion;

	/**
	 * Online versions matched by hardware number; each is null when there is no firmware list or
	 * no entry matches.
	 */
	FirmwareVersion onlineMainboardVersion;
	FirmwareVersion onlineLeftShifterVersion;
	FirmwareVersion onlineRightShifterVersion;

	private ActivityFirmwareUpdateBinding binding;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityFirmwareUpdateBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// available versions
		Firmwares firmwares = AppController.getInstance().lastAvailableFirmwares;

		// Without an online list the to-update labels are hidden; otherwise all four are shown,
		// even if a later lookup finds no match and leaves the text unset.
		if (firmwares == null) {
			binding.txtMainboardVersionToUpdate.setVisibility(View.GONE);
			binding.txtLeftShifterVersionToUpdate.setVisibility(View.GONE);
			binding.txtRightShifterVersionToUpdate.setVisibility(View.GONE);
			binding.txtMapVersionToUpdate.setVisibility(View.GONE);
		} else {
			binding.txtMainboardVersionToUpdate.setVisibility(View.VISIBLE);
			binding.txtLeftShifterVersionToUpdate.setVisibility(View.VISIBLE);
			binding.txtRightShifterVersionToUpdate.setVisibility(View.VISIBLE);
			binding.txtMapVersionToUpdate.setVisibility(View.VISIBLE);
		}


		// current versions
		WEDevice connectedDevice = AppController.getInstance().connectedDevice();
		if (connectedDevice != null) {

			mainboardVersion = connectedDevice.versions.get(WeBootloader.BootloaderDevice.Mainboard);
			// Only a valid version is written to its label; an invalid one leaves the label as
			// laid out.
			if (mainboardVersion.isValid()) {
				binding.txtMainboardVersion.setText(mainboardVersion.hardware + "." + mainboardVersion.software);
			}

			// With a junction box, both shifter fields hold the same JunctionBox version, so left
			// and right show identical numbers.
			leftShifterVersion = connectedDevice.getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX ? connectedDevice.versions.get(WeBootloader.BootloaderDevice.JunctionBox) : connectedDevice.versions.get(WeBootloader.BootloaderDevice.LeftShifter);
			if (leftShifterVersion.isValid()) {
				binding.txtLeftShifterVersion.setText(leftShifterVersion.hardware + "." + leftShifterVersion.software);
			}

			rightShifterVersion = connectedDevice.getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX ? connectedDevice.versions.get(WeBootloader.BootloaderDevice.JunctionBox) : connectedDevice.versions.get(WeBootloader.BootloaderDevice.RightShifter);
			if (rightShifterVersion.isValid()) {
				binding.txtRightShifterVersion.setText(rightShifterVersion.hardware + "." + rightShifterVersion.software);
			}

			// The map version text is set without a validity check.
			binding.txtMapVersion.setText(connectedDevice.mapVersion.hardware + "." + connectedDevice.mapVersion.software);

			// version to update
			if (firmwares != null) {

				// The lookup uses the device kind and its current hardware number, so only
				// firmware for the same hardware is offered; for example, a mainboard at 2.5 can
				// only match an online entry with hw 2.
				onlineMainboardVersion = firmwares.getFirmware(WeBootloader.BootloaderDevice.Mainboard, mainboardVersion.hardware);
				if (onlineMainboardVersion != null) {
					binding.txtMainboardVersionToUpdate.setText("("+onlineMainboardVersion.hw + "." + onlineMainboardVersion.sw+")");
				}

				onlineLeftShifterVersion = firmwares.getFirmware(connectedDevice.getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX ? WeBootloader.BootloaderDevice.JunctionBox : WeBootloader.BootloaderDevice.LeftShifter, leftShifterVersion.hardware);
				if (onlineLeftShifterVersion != null) {
					binding.txtLeftShifterVersionToUpdate.setText("("+onlineLeftShifterVersion.hw + "." + onlineLeftShifterVersion.sw+")");
				}

				onlineRightShifterVersion = firmwares.getFirmware(connectedDevice.getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX ? WeBootloader.BootloaderDevice.JunctionBox : WeBootloader.BootloaderDevice.RightShifter, rightShifterVersion.hardware);
				if (onlineRightShifterVersion != null) {
					binding.txtRightShifterVersionToUpdate.setText("("+onlineRightShifterVersion.hw + "." + onlineRightShifterVersion.sw+")");
				}
			}





			MapVersion mapVersion = AppController.getInstance().lastAvailableMap;
			if (mapVersion != null) {
				binding.txtMapVersionToUpdate.setText("("+mapVersion.hw+"."+mapVersion.sw+")");
			}


			// Junction box setups relabel the left column and hide the right one, since both
			// columns would show the same version.
			if (connectedDevice.getConnectedShifters() == Enums.ShiftersKind.JUNCTION_BOX) {
				binding.txtLeftShifter.setText("JUNCTION BOX");

				binding.txtRightShifter.setVisibility(View.INVISIBLE);
				binding.txtRightShifterVersion.setVisibility(View.INVISIBLE);
				binding.txtRightShifterVersionToUpdate.setVisibility(View.INVISIBLE);
			}
		}


		// Both buttons share onClick, which branches on the view id.
		binding.btnUpdate.setOnClickListener(this::onClick);

		binding.btnMapUpdate.setOnClickListener(this::onClick);
	}

	public void onClick(View v) {
		WEDevice dev = AppController.getInstance().connectedDevice();
		if (dev == null)
			return;

		if (v.getId() == R.id.btn_update) {

			// A firmware update needs both the device and the online mainboard version; if either
			// is missing, the tap does nothing.
			if (mainboardVersion == null || onlineMainboardVersion == null)
				return;

			String alert = null;

			// Only the mainboard software numbers are compared. Against online software 6, a
			// device at 5 is asked to update; against online 5 or 4, it is asked to overwrite.
			// Either way, YES returns the same result.
			if (mainboardVersion.software >= onlineMainboardVersion.sw) {
				alert = String.format("Overwrite firmware %s to %s with the same version?",
						mainboardVersion, onlineMainboardVersion);
			} else {
				alert = String.format("Update firmware from %s to %s?",
						mainboardVersion, onlineMainboardVersion);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("WARNING").setMessage(alert);
			builder.setNegativeButton("NO", null);
			// Only YES sets RESULT_UPDATE_FIRMWARE and closes the screen; NO just dismisses the
			// dialog and the screen stays open.
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_UPDATE_FIRMWARE);
					finish();
				}
			});
			builder.show();

		} else if (v.getId() == R.id.btn_map_update) {
			// The map update needs no confirmation and no version check.
			setResult(RESULT_UPDATE_MAP);
			finish();
		}
	}
}
