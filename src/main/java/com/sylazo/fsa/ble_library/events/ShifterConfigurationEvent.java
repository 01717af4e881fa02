/*
 * Carries one shifter configuration int, fixed at construction and returned unchanged by
 * getConfiguration.
 */
package com.sylazo.fsa.ble_library.events;

public class ShifterConfigurationEvent {

	private int _configuration;
	
	public ShifterConfigurationEvent(int configuration) {
		super();
		this._configuration = configuration;
	}
	
	public int getConfiguration() { return _configuration; }
}
