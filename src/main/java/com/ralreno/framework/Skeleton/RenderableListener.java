package com.ralreno.framework.Skeleton;

import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;

/**
 * An AbstractRenderable (registered with GraphicsManager when constructed, hidden until
 * setVisible(true)) that is also an event listener for the types declared with addEventType.
 */
public abstract class RenderableListener extends AbstractRenderable implements EventListener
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
