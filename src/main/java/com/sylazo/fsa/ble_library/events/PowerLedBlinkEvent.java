/*
 * Carries one power LED blink int, set once and read through getBlink.
 */
package com.sylazo.fsa.ble_library.events;

public class PowerLedBlinkEvent {
	
	private int _blink;
	
	public PowerLedBlinkEvent(int blink) {
		super();
		this._blink = blink;
	}
	
	public int getBlink() { return _blink; }
}
