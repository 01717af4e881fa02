/*
 * Carries one power-off timeout int, set once in the constructor and read through getMinute.
 */
package com.sylazo.fsa.ble_library.events;

public class PowerOffTimeoutEvent {

	private int _minute;
	
	public PowerOffTimeoutEvent(int minute) {
		super();
		this._minute = minute;
	}
	
	public int getMinute() { return _minute; }
}
