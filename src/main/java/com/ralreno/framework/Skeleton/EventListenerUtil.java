package com.ralreno.framework.Skeleton;

import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;

import java.util.ArrayList;

/**
 * The event types an owner listens to: addListener/removeListener (un)subscribe a listener to
 * all of them at once.
 */
public class EventListenerUtil
{
	private final ArrayList<EventType> types = new ArrayList<EventType>();

	public void addEventType(EventType type)
	{
		types.add(type);
	}

	public void addListener(EventListener listener)
	{
		for (EventType type : types)
			EventManager.getInstance().addListener(type, listener);
	}

	public void removeListener(EventListener listener)
	{
		for (EventType type : types)
			EventManager.getInstance().removeListener(type, listener);
	}
}
