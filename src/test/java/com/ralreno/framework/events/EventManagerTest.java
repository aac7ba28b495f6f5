/*
 * Registers one listener for Restart and one for SingleTap on the shared EventManager singleton,
 * then posts Restart. Delivery must happen only on sendAll, only to the Restart listener, and must
 * stop after removeListener. The finally block removes both listeners, because the singleton
 * outlives this test.
 */
package com.ralreno.framework.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class EventManagerTest
{
	@Test
	public void deliversQueuedEventsOnlyToListenersOfTheirType()
	{
		final ArrayList<EventType> restarts = new ArrayList<EventType>();
		final ArrayList<EventType> taps = new ArrayList<EventType>();
		EventListener restartListener = new EventListener()
		{
			@Override
			public void HandleEvent(AbstractEvent e)
			{
				restarts.add(e.getType());
			}
		};
		EventListener tapListener = new EventListener()
		{
			@Override
			public void HandleEvent(AbstractEvent e)
			{
				taps.add(e.getType());
			}
		};
		EventManager manager = EventManager.getInstance();
		manager.addListener(EventType.Restart, restartListener);
		manager.addListener(EventType.SingleTap, tapListener);
		try
		{
			manager.postEvent(EventType.Restart);
			// postEvent only queues the event; nothing is delivered before sendAll.
			assertTrue(restarts.isEmpty());

			manager.sendAll();
			assertEquals(1, restarts.size());
			assertTrue(taps.isEmpty());

			// After removal, a posted Restart reaches no one and the count stays at 1.
			manager.removeListener(EventType.Restart, restartListener);
			manager.postEvent(EventType.Restart);
			manager.sendAll();
			assertEquals(1, restarts.size());
		}
		finally
		{
			// Runs even when an assertion fails; on the normal path the Restart listener was
			// already removed above.
			manager.removeListener(EventType.Restart, restartListener);
			manager.removeListener(EventType.SingleTap, tapListener);
		}
	}
}
