/*
 * A scene that SceneManager.changeScene starts on entry and finishes on exit.
 */
package com.ralreno.framework.scenes;

public interface Scene
{
	void start();

	/**
	 * Runs before the entities that are not permanent are disposed.
	 */
	void finish();
}
