package com.ralreno.framework.Skeleton;

import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;

/**
 * A renderable that registers itself with GraphicsManager when constructed. It starts hidden
 * with NORMAL priority; setVisible(true) shows it.
 */
public abstract class AbstractRenderable implements Renderable
{
	private PRIORITY priority = PRIORITY.NORMAL;
	private boolean visible;

	public AbstractRenderable()
	{
		GraphicsManager.getInstance().register(this);
	}

	public void setPriority(PRIORITY priority)
	{
		this.priority = priority;
	}

	@Override
	public PRIORITY getPriority()
	{
		return priority;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}
}
