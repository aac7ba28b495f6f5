/*
 * Checks the order of work when the scene changes: LoggingScene and LoggingEntity append to one
 * shared log, and the test compares the whole log at the end. The expected order is that the old
 * scene finishes, the non-permanent entity is disposed, the new scene starts, and only the
 * permanent entity is left to be updated.
 */
package com.ralreno.framework.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralreno.framework.entities.Entity;
import com.ralreno.framework.entities.EntityManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SceneManagerTest
{
	/**
	 * Shared by both inner classes, so scene and entity calls land in one list in the order they
	 * happened.
	 */
	private final ArrayList<String> log = new ArrayList<String>();

	private class LoggingScene implements Scene
	{
		private final String name;

		LoggingScene(String name)
		{
			this.name = name;
		}

		@Override
		public void start()
		{
			log.add(name + ".start");
		}

		@Override
		public void finish()
		{
			log.add(name + ".finish");
		}
	}

	private class LoggingEntity implements Entity
	{
		private final boolean permanent;
		private int id;

		LoggingEntity(boolean permanent)
		{
			this.permanent = permanent;
		}

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public boolean isPermanent()
		{
			return permanent;
		}

		public void dispose()
		{
			log.add("dispose");
		}

		public void update(float elapsedTime)
		{
			log.add(permanent ? "update permanent" : "update");
		}
	}

	@Test
	public void changeSceneFinishesOldCleansThenStartsNew()
	{
		Scene menu = new LoggingScene("menu");
		Scene play = new LoggingScene("play");
		LoggingEntity permanent = new LoggingEntity(true);
		SceneManager.instance.changeScene(menu);
		EntityManager.getInstance().register(new LoggingEntity(false));
		EntityManager.getInstance().register(permanent);

		SceneManager.instance.changeScene(play);
		EntityManager.getInstance().update(0.1f);
		// The scene change keeps the permanent entity, so without this it would stay registered in
		// the EntityManager singleton after the test.
		EntityManager.getInstance().unregister(permanent);

		assertSame(play, SceneManager.instance.getCurrentScene());
		// The log has one "dispose" and a single "update permanent" line: the change removed the
		// plain entity before play started and kept the permanent one.
		assertEquals(Arrays.asList("menu.start", "menu.finish", "dispose", "play.start", "update permanent"), log);
	}
}
