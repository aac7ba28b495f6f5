/*
 * Checks that TouchManager turns a short press into a SingleTap event and ignores a press that
 * moves. Touches are queued with addTouch, flushInputs turns them into events, and sendAll
 * delivers those to the listener, which is removed in finally so it stays out of the shared
 * EventManager.
 */
package com.ralreno.framework.touch;

import static org.junit.Assert.assertEquals;

import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.events.TapEvent;

import java.util.ArrayList;

import org.junit.Test;

public class TouchManagerTest
{
	/**
	 * The action codes addTouch takes, the same values as Android's MotionEvent down, up and move
	 * actions.
	 */
	private static final int DOWN = 0, UP = 1, MOVE = 2;

	@Test
	public void aTapPostsSingleTapWithItsPointAndADragDoesNot()
	{
		final ArrayList<TapEvent> taps = new ArrayList<TapEvent>();
		EventListener listener = new EventListener()
		{
			@Override
			public void HandleEvent(AbstractEvent e)
			{
				taps.add((TapEvent) e);
			}
		};
		EventManager.getInstance().addListener(EventType.SingleTap, listener);
		TouchManager touch = TouchManager.getInstace();
		try
		{
			touch.addTouch(100, 200, DOWN);
			touch.addTouch(102, 201, UP);
			touch.addTouch(100, 500, DOWN);
			// This 150-pixel move makes the press a drag, so it posts no SingleTap.
			touch.addTouch(100, 650, MOVE);
			touch.addTouch(100, 500, UP);
			touch.flushInputs();
			EventManager.getInstance().sendAll();

			assertEquals(1, taps.size());
			// The tap keeps its down point (100, 200), not the up point (102, 201), so a 2-pixel
			// jitter still counts as a tap.
			assertEquals(100f, taps.get(0).getX(), 0f);
			assertEquals(200f, taps.get(0).getY(), 0f);
		}
		finally
		{
			EventManager.getInstance().removeListener(EventType.SingleTap, listener);
		}
	}
}
