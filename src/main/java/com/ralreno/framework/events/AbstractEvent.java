/*
 * Base of every queued event, carrying only the fixed type that EventManager routes it by.
 */
package com.ralreno.framework.events;

public abstract class AbstractEvent
{
	private final EventType type;

	public AbstractEvent(EventType type)
	{
		this.type = type;
	}

	public EventType getType()
	{
		return type;
	}
}
