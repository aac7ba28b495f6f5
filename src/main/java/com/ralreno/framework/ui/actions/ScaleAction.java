package com.ralreno.framework.ui.actions;

/**
 * Scales the target from one scale to another in a given time.
 */
public class ScaleAction extends MultipleScaleAction
{
	private final float[] scales = new float[2];
	private final float[] time = new float[1];

	public ScaleAction()
	{
		initiate(scales, time);
	}

	public void setScale(float from, float to)
	{
		scales[0] = from;
		scales[1] = to;
	}

	public void setWholeActionTime(float seconds)
	{
		time[0] = seconds;
	}
}
