package com.ralreno.framework.Skeleton;

import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;

/**
 * An event listener that subscribes itself (addListener) to the types it declared with
 * addEventType.
 */
public abstract class AbstractListener implements EventListener
{
	private final EventListenerUtil eventListenerUtil = new EventListenerUtil();

	protected void addEventType(EventType type)
	{
		eventListenerUtil.addEventType(type);
	}

	public void addListener()
	{
		eventListenerUtil.addListener(this);
	}

	public void removeListener()
	{
		eventListenerUtil.removeListener(this);
	}
}
