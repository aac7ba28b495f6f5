package com.ralreno.framework.ui.buttons;

import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.ui.AbstractUI;
import com.ralreno.framework.ui.Callback;

/**
 * Holds buttons (its children, all AbstractButtons) and routes taps to them.
 */
public class ButtonGroup extends AbstractUI
{
	private Callback triggeredCallback;

	/**
	 * Runs before the pressed button's own callback, whichever button it is.
	 */
	public void setTriggeredCallback(Callback callback)
	{
		triggeredCallback = callback;
	}

	/**
	 * Presses the button under (x, y) on screen, the last added first when buttons overlap: posts
	 * EventType.Button (the click sound), runs the triggered callback, then the button's.
	 */
	public void hitTest(float x, float y)
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			AbstractButton button = (AbstractButton) children.get(i);
			if (button.hitTest(x, y))
			{
				EventManager.getInstance().postEvent(EventType.Button);
				if (triggeredCallback != null)
					triggeredCallback.excute(button);
				button.press();
				return;
			}
		}
	}

	public void fadeIn()
	{
		for (AbstractUI button : children)
			((AbstractButton) button).fadeIn();
	}

	public void fadeOut()
	{
		for (AbstractUI button : children)
			((AbstractButton) button).fadeOut();
	}
}
