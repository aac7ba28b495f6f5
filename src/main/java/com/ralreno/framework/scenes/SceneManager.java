package com.ralreno.framework.scenes;

import com.ralreno.framework.entities.EntityManager;

/**
 * Holds the current scene. changeScene finishes the old scene, cleans what it left (the entities
 * that are not permanent), then starts the new one.
 */
public class SceneManager
{
	public static final SceneManager instance = new SceneManager();

	private Scene currentScene;

	private SceneManager()
	{
	}

	public Scene getCurrentScene()
	{
		return currentScene;
	}

	public void changeScene(Scene scene)
	{
		if (currentScene != null)
			currentScene.finish();
		clean();
		currentScene = scene;
		scene.start();
	}

	/**
	 * Removes and disposes every entity that is not permanent.
	 */
	public void clean()
	{
		EntityManager.getInstance().clean();
	}
}
