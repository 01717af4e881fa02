/*
 * Carries one shift count for an Enums.ShiftCounts and Enums.Derailleurs pair, the same pair
 * SettingsCache.setShiftsCount joins into a key. All three fields are fixed at construction.
 */
package com.sylazo.fsa.ble_library.events;

import com.sylazo.fsa.ble_library.Enums;

public class ShiftsCountEvent {

	private Enums.ShiftCounts _shiftCounts;
	private Enums.Derailleurs _derailleurs;
	private int _count;
	
	public ShiftsCountEvent(Enums.ShiftCounts shiftCounts, Enums.Derailleurs derailleurs, int count) {
		super();
		this._shiftCounts = shiftCounts;
		this._derailleurs = derailleurs;
		this._count = count;
	}
	
	public Enums.ShiftCounts getShiftCounts()	{ return _shiftCounts; }
	public Enums.Derailleurs getDerailleurs()	{ return _derailleurs; }
	public int getCount()				{ return _count; }
}
