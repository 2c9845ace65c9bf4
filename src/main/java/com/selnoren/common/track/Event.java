/*
 * Empty implementation of IEvent, exposing its constants through a class.
 */
package com.selnoren.common.track;

public class Event implements IEvent {

	public Event() {
		
	}
}
