package com.ralreno.framework.ui.buttons;

import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.SpriteUI;

/**
 * A SpriteUI that a ButtonGroup presses. It takes taps while visible and enabled; fadeIn() enables
 * it, fadeOut() disables it.
 */
public abstract class AbstractButton extends SpriteUI
{
	private Callback functionCallback;
	protected boolean enabled = true;

	public void setFunctionCallback(Callback callback)
	{
		functionCallback = callback;
	}

	/**
	 * True when a tap at (x, y) on screen hits this button.
	 */
	public boolean hitTest(float x, float y)
	{
		return enabled && isVisible() && contains(x, y, 1f);
	}

	public void fadeIn()
	{
		enabled = true;
	}

	public void fadeOut()
	{
		enabled = false;
	}

	/**
	 * Plays the press effect and runs the callback.
	 */
	void press()
	{
		pressed();
		if (functionCallback != null)
			functionCallback.excute(this);
	}

	protected void pressed()
	{
	}
}
