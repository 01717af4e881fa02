/*
 * Reports a power level and a signal level for one shifter, identified by an Enums.Shifters value.
 * All three values are set in the constructor and never changed afterwards.
 */
package com.sylazo.fsa.ble_library.events;

import com.sylazo.fsa.ble_library.Enums;

public class ShifterPowerEvent {

	private Enums.Shifters _shifter;
	private int _powerLevel;
	private int _signalLevel;
	
	public ShifterPowerEvent(Enums.Shifters shifter, int powerLevel, int signalLevel) {
		super();
		this._shifter = shifter;
		this._powerLevel = powerLevel;
		this._signalLevel = signalLevel;
	}
	
	public Enums.Shifters getShifter()	{ return _shifter; }
	public int getPowerLevel()		{ return _powerLevel; }
	public int getSignalLevel()		{ return _signalLevel; }
}
