package com.ralreno.framework.ui.actions;

/**
 * Scales the target through a list of scales.
 */
public class MultipleScaleAction extends MutipleAction
{
	public void initiate(float[] scales, float[] times)
	{
		initiate(scales, 1, times, null);
	}

	@Override
	protected void apply(float[] values)
	{
		target.setScale(values[0]);
	}
}
