package com.ralreno.framework.Skeleton;

import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;

/**
 * A RenderableEntity (registered with EntityManager and GraphicsManager when constructed, hidden
 * until setVisible(true), removed by SceneManager.clean()) that is also an event listener for the
 * types declared with addEventType. Disposing it also unsubscribes it.
 */
public abstract class RenderableListenerEntity extends RenderableEntity implements EventListener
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

	@Override
	public void dispose()
	{
		removeListener();
		super.dispose();
	}
}
