package com.ralreno.framework.ui.actions;

/**
 * Moves the target through points given as x, y pairs (positions relative to its parent).
 */
public class MultipleMoveAction extends MutipleAction
{
	public void initiate(float[] coords, float[] times)
	{
		initiate(coords, 2, times, null);
	}

	public void initiate(float[] coords, float[] times, StepFinishedCallback stepCallback)
	{
		initiate(coords, 2, times, stepCallback);
	}

	@Override
	protected void apply(float[] values)
	{
		target.setPosition(values[0], values[1]);
	}
}
