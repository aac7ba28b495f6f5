package com.ralreno.framework.events;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Events are queued by postEvent (from any thread) and delivered by sendAll, once a frame on the
 * GL thread, to the listeners of their type. Events posted while delivering wait for the next
 * sendAll; a listener removed while delivering gets nothing more.
 */
public class EventManager
{
	private static final EventManager instance = new EventManager();

	private final EnumMap<EventType, ArrayList<EventListener>> listeners = new EnumMap<EventType, ArrayList<EventListener>>(EventType.class);
	private ArrayList<AbstractEvent> queue = new ArrayList<AbstractEvent>();

	private EventManager()
	{
		for (EventType type : EventType.values())
			listeners.put(type, new ArrayList<EventListener>());
	}

	public static EventManager getInstance()
	{
		return instance;
	}

	public synchronized void addListener(EventType type, EventListener listener)
	{
		ArrayList<EventListener> list = listeners.get(type);
		if (!list.contains(listener))
			list.add(listener);
	}

	public synchronized void removeListener(EventType type, EventListener listener)
	{
		listeners.get(type).remove(listener);
	}

	public void postEvent(EventType type)
	{
		postEvent(new AbstractEvent(type)
		{
		});
	}

	public synchronized void postEvent(AbstractEvent event)
	{
		queue.add(event);
	}

	public void sendAll()
	{
		ArrayList<AbstractEvent> events;
		synchronized (this)
		{
			if (queue.isEmpty())
				return;
			events = queue;
			queue = new ArrayList<AbstractEvent>();
		}
		for (AbstractEvent event : events)
		{
			EventListener[] targets;
			synchronized (this)
			{
				ArrayList<EventListener> list = listeners.get(event.getType());
				targets = list.toArray(new EventListener[list.size()]);
			}
			for (EventListener listener : targets)
			{
				if (isListening(event.getType(), listener))
					listener.HandleEvent(event);
			}
		}
	}

	private synchronized boolean isListening(EventType type, EventListener listener)
	{
		return listeners.get(type).contains(listener);
	}
}
