package com.ralreno.framework.ui;

import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the UI tree. A node has a position relative to its parent (its centre) and an actual
 * position on screen (parent's actual position + relative position), and children drawn after it.
 * A node without a parent is a root: setVisible(true) registers it with GraphicsManager, so it is
 * drawn in priority order, and setVisible(false) unregisters it. Children are drawn by their parent
 * while visible (the default).
 */
public abstract class AbstractUI implements UI
{
	protected float relativeX, relativeY;
	protected float actualX, actualY;

	private AbstractUI parent;
	protected final List<AbstractUI> children = new ArrayList<AbstractUI>();
	private boolean visible = true;
	private boolean registered;
	private PRIORITY priority = PRIORITY.NORMAL;

	public void addChild(UI ui)
	{
		// every UI is an AbstractUI
		AbstractUI child = (AbstractUI) ui;
		child.detachFromParent();
		child.parent = this;
		children.add(child);
		child.updateActualPosition(actualX, actualY);
	}

	public void clearChildren()
	{
		for (AbstractUI child : children)
			child.parent = null;
		children.clear();
	}

	public void detachFromParent()
	{
		if (parent != null)
		{
			parent.children.remove(this);
			parent = null;
		}
	}

	public void render(GL10 gl, float elapsedTime)
	{
		renderChildren(gl, elapsedTime);
	}

	public void renderChildren(GL10 gl, float elapsedTime)
	{
		for (int i = 0; i < children.size(); i++)
		{
			AbstractUI child = children.get(i);
			if (child.isVisible())
				child.render(gl, elapsedTime);
		}
	}

	public void setPosition(float x, float y)
	{
		relativeX = x;
		relativeY = y;
		if (parent != null)
			updateActualPosition(parent.actualX, parent.actualY);
		else
			updateActualPosition(0, 0);
	}

	public void updateActualPosition(float parentActualX, float parentActualY)
	{
		actualX = parentActualX + relativeX;
		actualY = parentActualY + relativeY;
		for (int i = 0; i < children.size(); i++)
			children.get(i).updateActualPosition(actualX, actualY);
	}

	public float getRelativeX()
	{
		return relativeX;
	}

	public float getRelativeY()
	{
		return relativeY;
	}

	public float getActualY()
	{
		return actualY;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if (!visible)
			unregister();
		else if (parent == null && !registered)
		{
			GraphicsManager.getInstance().register(this);
			registered = true;
		}
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setPriority(PRIORITY priority)
	{
		this.priority = priority;
	}

	public PRIORITY getPriority()
	{
		return priority;
	}

	private void unregister()
	{
		if (registered)
		{
			GraphicsManager.getInstance().unregister(this);
			registered = false;
		}
	}
}
