/*
 * Holds one multiple shift delay int, fixed at construction and read back through
 * getMultipleDelay.
 */
package com.sylazo.fsa.ble_library.events;

public class MultipleShiftDelay {

	private int _multipleShiftDelay;
	
	public MultipleShiftDelay(int multipleShiftDelay) {
		super();
		this._multipleShiftDelay = multipleShiftDelay;
	}
	
	public int getMultipleDelay() { return _multipleShiftDelay; }
}
