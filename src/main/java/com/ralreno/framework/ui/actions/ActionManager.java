package com.ralreno.framework.ui.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the started actions; update(elapsedTime) is called once a frame.
 */
public class ActionManager
{
	public static final ActionManager instance = new ActionManager();

	private final List<AbstractAction> actions = new ArrayList<AbstractAction>();

	private ActionManager()
	{
	}

	void add(AbstractAction action)
	{
		if (!actions.contains(action))
			actions.add(action);
	}

	public void update(float elapsedTime)
	{
		// Finish callbacks may start or restart actions, so the running ones are copied first.
		AbstractAction[] running = actions.toArray(new AbstractAction[actions.size()]);
		for (AbstractAction action : running)
		{
			if (actions.contains(action) && action.advance(elapsedTime))
			{
				actions.remove(action);
				action.finish();
			}
		}
	}
}
