package com.ralreno.framework.ui.actions;

/**
 * Moves the target from a start to an end position in a given time.
 */
public class MoveAction extends MultipleMoveAction
{
	private final float[] coords = new float[4];
	private final float[] time = new float[1];

	public MoveAction()
	{
		initiate(coords, time);
	}

	public void setStart(float x, float y)
	{
		coords[0] = x;
		coords[1] = y;
	}

	public void setEnd(float x, float y)
	{
		coords[2] = x;
		coords[3] = y;
	}

	public void setWholeActionTime(float seconds)
	{
		time[0] = seconds;
	}
}
