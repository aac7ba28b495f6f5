/*
 * Plays a wrapped action repeatCount times by resetting it each time it ends, with both sharing
 * one target; it ends when the last run ends.
 */
package com.ralreno.framework.ui.actions;

import com.ralreno.framework.ui.SpriteUI;

/**
 * Plays another action a number of times in a row.
 */
public class RepeatAction extends AbstractAction
{
	private AbstractAction action;
	private int repeatCount;
	private int remaining;

	public void initiate(AbstractAction action, int repeatCount)
	{
		this.action = action;
		this.repeatCount = repeatCount;
	}

	public void setRepeatCount(int repeatCount)
	{
		this.repeatCount = repeatCount;
	}

	/**
	 * initiate must come first, because the wrapped action receives this target here.
	 */
	@Override
	public void setTarget(SpriteUI target)
	{
		super.setTarget(target);
		action.setTarget(target);
	}

	@Override
	protected void reset()
	{
		remaining = repeatCount;
		action.reset();
	}

	@Override
	protected boolean advance(float elapsedTime)
	{
		if (!action.advance(elapsedTime))
			return false;
		// With repeatCount 3, the runs leave 2, 1 and then 0, and the third run returns true. A
		// count of 0 or less still plays once, because -1 ≤ 0.
		if (--remaining <= 0)
			return true;
		action.reset();
		return false;
	}
}
