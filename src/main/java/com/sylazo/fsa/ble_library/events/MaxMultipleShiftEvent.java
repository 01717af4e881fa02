/*
 * Holds one int, the maximum multiple shift value, fixed in the constructor and read through its
 * getter.
 */
package com.sylazo.fsa.ble_library.events;

public class MaxMultipleShiftEvent {

	private int _maxMultipleShift;
	
	public MaxMultipleShiftEvent(int maxMultipleShift) {
		super();
		this._maxMultipleShift = maxMultipleShift;
	}
	
	public int getMaxMultipleShift() { return _maxMultipleShift; }
}
