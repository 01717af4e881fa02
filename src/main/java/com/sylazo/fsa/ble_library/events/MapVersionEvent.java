/*
 * Wraps a hardware and software number pair into a WEDevice.Version, built at construction and
 * returned as is.
 */
package com.sylazo.fsa.ble_library.events;

import com.sylazo.fsa.ble_library.WEDevice;

public class MapVersionEvent {

	private WEDevice.Version _version;
	
	public MapVersionEvent(int hardware, int software) {
		_version = new WEDevice.Version(hardware, software);
	}
	
	public WEDevice.Version getVersion() { return _version; }
}
