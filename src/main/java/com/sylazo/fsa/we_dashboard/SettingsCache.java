/*
 * Persists device readings and user settings in a private SharedPreferences file named settings,
 * one key per value. Getters return -1 when a key was never written, or null for the connection
 * date, so callers can tell an unset value from a real reading. Per-shifter and per-derailleur
 * values build their key from the enum constant name. The date and button configuration setters
 * write with apply, which saves in the background, while the other setters use commit, which
 * blocks until the write finishes.
 */
package com.sylazo.fsa.we_dashboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylazo.fsa.ble_library.Enums;

import java.util.Date;

public class SettingsCache {

	private static final String SETTINGS_FILE = "settings";

	private SharedPreferences _settings;

	public SettingsCache(Context context) {
		_settings = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
	}

	public void setLastConnectiontDate(Date date) {
		// Stored as epoch milliseconds; a null date throws a NullPointerException here.
		_settings.edit().putLong("last_connection_date", date.getTime()).apply();
	}

	public Date getLastConnectiontDate() {
		// A stored time of 0 or below, including the -1 default, counts as no connection yet and
		// yields null.
		long millis = _settings.getLong("last_connection_date", -1);
		if (millis > 0) {
			return new Date(millis);
		} else
			return null;
	}

	public void setShifterButtonConfiguration(int configuration) {
		_settings.edit().putInt("button_configuration", configuration).apply();
	}

	/**
	 * Return -1 to indicate no configuration has been done yet
	 */
	public int getShifterButtonConfiguration() {
		return _settings.getInt("button_configuration", -1);
	}

	public int getShiftsCount(Enums.ShiftCounts shiftCounts, Enums.Derailleurs derailleurs) {
		// The key is the two enum names joined by an underscore, so renaming an enum constant
		// loses access to its stored count.
		String key = shiftCounts.name() + "_" + derailleurs.name();
		return _settings.getInt(key, -1);
	}

	public void setShiftsCount(Enums.ShiftCounts shiftCounts, Enums.Derailleurs derailleurs, int count) {
		String key = shiftCounts.name() + "_" + derailleurs.name();
		_settings.edit().putInt(key, count).commit();
	}

	public void setMaxMultipleShiftCount(int maxMultipleShiftCount) {
		_settings.edit().putInt("max_multiple_shifts_count", maxMultipleShiftCount).commit();
	}

	public int getMaxMultipleShiftCount() {
		return _settings.getInt("max_multiple_shifts_count", -1);
	}

	public void setMultipleShifterDelay(int multipleShiftDelay) {
		_settings.edit().putInt("multiple_shifts_delay", multipleShiftDelay).commit();
	}

	public int getMultipleShifterDelay() {
		return _settings.getInt("multiple_shifts_delay", -1);
	}

	public int getPowerOffTime() {
		return _settings.getInt("power_off_time", -1);
	}

	public void setPowerOffTime(int powerOffTime) {
		_settings.edit().putInt("power_off_time", powerOffTime).commit();
	}

	public int getPowerLedBlick() {
		return _settings.getInt("power_led_blink", -1);
	}

	public void setPowerLedBlick(int powerLedBlick) {
		_settings.edit().putInt("power_led_blink", powerLedBlick).commit();
	}

	public int getMainBatteryLevel() {
		return _settings.getInt("main_battery_level", -1);
	}

	public void setMainBatteryLevel(int mainBatteryLevel) {
		_settings.edit().putInt("main_battery_level", mainBatteryLevel).commit();
	}

	public int getShifterBatteryLevel(Enums.Shifters shifter) {
		// The key suffix is the enum constant name, giving each shifter its own slot; the signal
		// level uses the same scheme with its own prefix.
		return _settings.getInt("shifter_battery_level_" + shifter.name(), -1);
	}

	public void setShifterBatteryLevel(Enums.Shifters shifter, int batLevel) {
		_settings.edit().putInt("shifter_battery_level_" + shifter.name(), batLevel).commit();
	}

	public int getShifterSignalLevel(Enums.Shifters shifter) {
		return _settings.getInt("shifter_signal_level_" + shifter.name(), -1);
	}

	public void setShifterSignalLevel(Enums.Shifters shifter, int signalLevel) {
		_settings.edit().putInt("shifter_signal_level_" + shifter.name(), signalLevel).commit();
	}

	public int getEstimatedRemainingShifts(Enums.Derailleurs side) {
		// Keyed per derailleur side by enum name, with -1 when no estimate has been stored.
		return _settings.getInt("remaining_shift_" + side.name(), -1);
	}

	public void setEstimatedRemainingShifts(Enums.Derailleurs side, int shifts) {
		_settings.edit().putInt("remaining_shift_" + side.name(), shifts).commit();
	}
}
