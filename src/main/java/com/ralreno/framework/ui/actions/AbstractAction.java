package com.ralreno.framework.ui.actions;

import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.SpriteUI;

/**
 * A timed change of a SpriteUI (its target), advanced by ActionManager each frame. When it ends,
 * the bound callback runs with the target.
 */
public abstract class AbstractAction
{
	protected SpriteUI target;
	private Callback callback;

	public void bindCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void setTarget(SpriteUI target)
	{
		this.target = target;
	}

	/**
	 * Restarts from the beginning, applying the first state at once.
	 */
	public void start()
	{
		reset();
		ActionManager.instance.add(this);
	}

	/**
	 * Puts the target in the starting state.
	 */
	protected abstract void reset();

	/**
	 * Moves the action on by elapsedTime seconds; returns true once it has ended.
	 */
	protected abstract boolean advance(float elapsedTime);

	void finish()
	{
		if (callback != null)
			callback.excute(target);
	}
}
