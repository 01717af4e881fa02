/*
 * Carries one remote RSSI int reading, set once and read through getRSSI.
 */
package com.sylazo.fsa.ble_library.events;

public class RemoteRSSIEvent {
	
	private int _rssi;
	
	public RemoteRSSIEvent(int rssi) { this._rssi = rssi; }
	
	public int getRSSI() { return _rssi; }

}
