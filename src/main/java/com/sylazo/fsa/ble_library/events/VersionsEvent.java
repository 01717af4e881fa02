/*
 * Carries a map from bootloader device to its version, kept in a public field that holds the
 * caller's map reference as given.
 */
package com.sylazo.fsa.ble_library.events;

import com.sylazo.fsa.ble_library.WEDevice;
import com.sylazo.fsa.ble_library.WeBootloader;

import java.util.Map;

public class VersionsEvent {
	
	public Map<WeBootloader.BootloaderDevice, WEDevice.Version> versions;
	
	public VersionsEvent(Map<WeBootloader.BootloaderDevice, WEDevice.Version> versions) {
		this.versions = versions;
	}
}
