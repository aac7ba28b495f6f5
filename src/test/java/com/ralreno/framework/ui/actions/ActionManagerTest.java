/*
 * Checks that a MoveAction and a ScaleAction, once started on their SpriteUI, advance with each
 * ActionManager.update and run their bound callback when their time is up. finished counts the
 * callbacks of both actions.
 */
package com.ralreno.framework.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.UI;

import org.junit.Test;

public class ActionManagerTest
{
	private int finished;

	@Test
	public void moveAndScaleReachTheirTargetsAfterTheirDurationThenCallBack()
	{
		Callback done = new Callback()
		{
			public void excute(UI ui)
			{
				finished++;
			}
		};
		SpriteUI moved = new SpriteUI();
		MoveAction move = new MoveAction();
		move.setStart(0, 0);
		move.setEnd(100, 50);
		move.setWholeActionTime(0.3f);
		move.bindCallback(done);
		moved.setAction(move);
		moved.startAction();

		SpriteUI scaled = new SpriteUI();
		scaled.setSize(100, 100);
		ScaleAction scale = new ScaleAction();
		scale.setScale(1f, 1.3f);
		scale.setWholeActionTime(0.2f);
		scale.bindCallback(done);
		scaled.setAction(scale);
		scaled.startAction();

		ActionManager.instance.update(0.15f);
		// At 0.15 of 0.3 seconds the move is half done, so y is 50 / 2 = 25.
		assertEquals(25f, moved.getActualY(), 0.01f);
		// At 0.15 of 0.2 seconds the scale is three quarters of the way from 1 to 1.3, so 1.225,
		// and the height 100 becomes 122 as an int.
		assertEquals(122, scaled.getTexture().getHeight());
		assertEquals(0, finished);

		// 0.35 seconds in all passes both durations: the values stop at their targets and each
		// callback has run once.
		ActionManager.instance.update(0.2f);
		assertEquals(100f, moved.getRelativeX(), 0.01f);
		assertEquals(50f, moved.getRelativeY(), 0.01f);
		assertEquals(130, scaled.getTexture().getHeight());
		assertEquals(2, finished);
	}
}
