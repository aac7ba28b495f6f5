package com.ralreno.framework.ui.buttons;

import com.ralreno.framework.ui.actions.MoveAction;

/**
 * A button that slides from a start position to where it stays on fadeIn(), and back on
 * fadeOut(). It takes taps only after fadeIn().
 */
public class MovingButton extends AbstractButton
{
	private final MoveAction moveIn = new MoveAction();
	private final MoveAction moveOut = new MoveAction();

	public MovingButton()
	{
		enabled = false;
	}

	public void setMovingInfo(float startX, float startY, float stayX, float stayY)
	{
		moveIn.setStart(startX, startY);
		moveIn.setEnd(stayX, stayY);
		moveOut.setStart(stayX, stayY);
		moveOut.setEnd(startX, startY);
		setPosition(startX, startY);
	}

	public void setMovingTime(float seconds)
	{
		moveIn.setWholeActionTime(seconds);
		moveOut.setWholeActionTime(seconds);
	}

	@Override
	public void fadeIn()
	{
		super.fadeIn();
		setAction(moveIn);
		startAction();
	}

	@Override
	public void fadeOut()
	{
		super.fadeOut();
		setAction(moveOut);
		startAction();
	}
}
