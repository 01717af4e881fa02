/*
 * Describes one step of a map update. Each constructor fixes the kind: the float one always gives
 * PROGRESS, and the Throwable one always gives ERROR.
 */
package com.sylazo.fsa.ble_library.events;

public class MapUpdateEvent {

	public enum Event {
		STARTED, COMPLETED, PROGRESS, ERROR;
	};
	
	private Event _event;
	private float _progress;
	private Throwable _throwable;
	
	public Event getEvent()				{ return _event; }
	public float getProgress()			{ return _progress; }
	
	/**
	 * Used for STARTED or COMPLETED; progress stays 0 and the throwable stays null.
	 */
	public MapUpdateEvent(Event event)	{ this._event = event; }
	
	public MapUpdateEvent(float progress) {
		this._event = Event.PROGRESS;
		this._progress = progress;
	}
	
	public MapUpdateEvent(Throwable throwable) {
		this._event = Event.ERROR;
		this._throwable = throwable;
	}
}
