/*
 * Immutable value that carries a main power reading: one level and two remaining counts, front and
 * rear. All three are set once in the constructor and read back through getters.
 */
package com.sylazo.fsa.ble_library.events;

public class MainPowerEvent {
	
	private int _level;
	private int _remainingFront;
	private int _remainingRear;
	
	public MainPowerEvent(int level, int remainingFront, int remainingRear) {
		super();
		this._level = level;
		this._remainingFront = remainingFront;
		this._remainingRear = remainingRear;
	}
	
	public int getLevel() { return _level; }
	public int getRemainingFront() { return _remainingFront; }
	public int getRemainingRear() { return _remainingRear; }
}
