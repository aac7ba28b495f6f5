/*
 * Checks that a ButtonGroup hit test presses a ScaleButton only inside its tap area, the button's
 * size times its hit-test scale. A press runs the button's callback, counted in presses, and posts
 * a Button event, counted in clicks once EventManager delivers it.
 */
package com.ralreno.framework.ui.buttons;

import static org.junit.Assert.assertEquals;

import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.UI;

import org.junit.Test;

public class ButtonGroupTest
{
	private int presses;
	private int clicks;

	/**
	 * A 100x50 button at (20, 30) in a group placed at (200, 300): centre (220, 330) on screen.
	 */
	private ScaleButton addButton(ButtonGroup group)
	{
		ScaleButton button = new ScaleButton();
		button.setSize(100, 50);
		button.setPosition(20, 30);
		button.setFunctionCallback(new Callback()
		{
			public void excute(UI ui)
			{
				presses++;
			}
		});
		group.addChild(button);
		group.setPosition(200, 300);
		return button;
	}

	@Test
	public void tapInsideTheScaledTapAreaPressesTheButtonAndOutsideDoesNot()
	{
		EventManager.getInstance().addListener(EventType.Button, new EventListener()
		{
			public void HandleEvent(AbstractEvent e)
			{
				clicks++;
			}
		});
		ButtonGroup group = new ButtonGroup();
		addButton(group).setHitTestScale(1.2f);

		// the tap area is 120x60 around (220, 330)
		group.hitTest(220 + 65, 330);
		// Both taps miss: 65 to the side is past the 60-pixel half-width, and 35 below is past the
		// 30-pixel half-height.
		group.hitTest(220, 330 + 35);
		assertEquals(0, presses);
		// (55, -25) from the centre lies inside the scaled 60 by 30 half-size, though outside the
		// button's own 50 by 25.
		group.hitTest(220 + 55, 330 - 25);
		assertEquals(1, presses);
		// The press only queues the Button event; the listener sees it after sendAll.
		EventManager.getInstance().sendAll();
		assertEquals(1, clicks);
	}
}
