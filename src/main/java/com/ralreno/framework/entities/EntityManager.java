package com.ralreno.framework.entities;

import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;

import java.util.LinkedHashSet;

/**
 * Updates the registered entities once a frame, in registration order. Entities may register or
 * unregister others while being updated: one unregistered during the frame is not updated, one
 * registered during the frame waits for the next.
 */
public class EntityManager
{
	private static final EntityManager instance = new EntityManager();

	private final LinkedHashSet<Entity> entities = new LinkedHashSet<Entity>();
	private int lastId;

	private EntityManager()
	{
	}

	public static EntityManager getInstance()
	{
		return instance;
	}

	/**
	 * Called on every surface change. Entities outlive the GL surface, so nothing is dropped.
	 */
	public void initiate()
	{
	}

	public int allocateId()
	{
		return ++lastId;
	}

	/**
	 * An entity without an id (0) gets one here.
	 */
	public void register(Entity entity)
	{
		if (entity.getId() == 0)
			entity.setId(allocateId());
		entities.add(entity);
	}

	public void unregister(Entity entity)
	{
		entities.remove(entity);
	}

	public void update(float elapsedTime)
	{
		Entity[] list = entities.toArray(new Entity[entities.size()]);
		for (Entity entity : list)
		{
			if (entities.contains(entity))
				entity.update(elapsedTime);
		}
	}

	/**
	 * Removes every entity that is not permanent (from the renderables too) and disposes it.
	 */
	public void clean()
	{
		Entity[] list = entities.toArray(new Entity[entities.size()]);
		for (Entity entity : list)
		{
			if (entity.isPermanent())
				continue;
			entities.remove(entity);
			if (entity instanceof Renderable)
				GraphicsManager.getInstance().unregister((Renderable) entity);
			entity.dispose();
		}
	}
}
