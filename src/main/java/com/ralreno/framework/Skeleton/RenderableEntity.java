package com.ralreno.framework.Skeleton;

import com.ralreno.framework.entities.Entity;
import com.ralreno.framework.entities.EntityManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.Vector2;

/**
 * A world object with a centre position, size and angle that is both updated (EntityManager)
 * and drawn (GraphicsManager, as an AbstractRenderable). It registers with both when constructed (a subclass that should
 * stay idle calls unregister()), starts hidden with NORMAL priority, and is not permanent, so
 * SceneManager.clean() removes and disposes it.
 * dispose() frees what the object holds (disposeInternal) and may be called again after the
 * object was rebuilt; delete() takes it out of the managers and disposes it if not yet done.
 */
public abstract class RenderableEntity extends AbstractRenderable implements Entity
{
	protected Vector2 position = new Vector2();
	protected float width;
	protected float height;
	protected float angle;
	protected boolean isDisposed;

	private int id;
	private boolean permanent;

	public RenderableEntity()
	{
		// AbstractRenderable has registered it with GraphicsManager already
		EntityManager.getInstance().register(this);
	}

	public void register()
	{
		EntityManager.getInstance().register(this);
		GraphicsManager.getInstance().register(this);
	}

	public void unregister()
	{
		EntityManager.getInstance().unregister(this);
		GraphicsManager.getInstance().unregister(this);
	}

	@Override
	public void dispose()
	{
		isDisposed = true;
		disposeInternal();
	}

	protected void disposeInternal()
	{
	}

	public void delete()
	{
		unregister();
		if (!isDisposed)
			dispose();
	}

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public void setId(int id)
	{
		this.id = id;
	}

	@Override
	public boolean isPermanent()
	{
		return permanent;
	}

	public void setPermanent(boolean permanent)
	{
		this.permanent = permanent;
	}

	public float getX()
	{
		return position.X;
	}

	public float getY()
	{
		return position.Y;
	}

	public float getTop()
	{
		return position.Y - 0.5f * height;
	}

	public float getAngle()
	{
		return angle;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public void setPosition(float x, float y, float angle)
	{
		setPosition(x, y);
		setAngle(angle);
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public void move(float dx, float dy)
	{
		setPosition(position.X + dx, position.Y + dy);
	}

	/**
	 * Whether (x, y) lies in the unrotated width x height box around the position.
	 */
	public boolean hitTest(float x, float y)
	{
		return Math.abs(x - position.X) <= 0.5f * width && Math.abs(y - position.Y) <= 0.5f * height;
	}
}
