package com.ralreno.framework.ui.buttons;

import com.ralreno.framework.ui.actions.MultipleScaleAction;

/**
 * A button that swells briefly when pressed. Its tap area can be larger than its image.
 */
public class ScaleButton extends AbstractButton
{
	private float hitTestScale = 1f;

	public ScaleButton()
	{
		MultipleScaleAction pulse = new MultipleScaleAction();
		pulse.initiate(new float[] { 1f, 1.2f, 1f }, new float[] { 0.05f, 0.05f });
		setAction(pulse);
	}

	/**
	 * The tap area is the drawn size times this.
	 */
	public void setHitTestScale(float scale)
	{
		hitTestScale = scale;
	}

	@Override
	public boolean hitTest(float x, float y)
	{
		return enabled && isVisible() && contains(x, y, hitTestScale);
	}

	public void setTexId(int resId)
	{
		texture.setTexId(resId);
	}

	@Override
	protected void pressed()
	{
		startAction();
	}
}
