/*
 * Main-menu scene with the same lifecycle as the level chooser. start plays the opening sound,
 * unpauses physics, creates a Background, starts the MainMenuUI and registers for events. finish
 * pauses physics, finishes the UI and unregisters, and received events are ignored.
 */
package com.ralreno.bomb.scenes;

import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomb.ui.MainMenuUI;
import com.ralreno.framework.Skeleton.AbstractListener;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.scenes.Scene;

public class MainMenuScene extends AbstractListener implements Scene{


	private MainMenuUI mainMenuUI;

	public MainMenuScene() {
		
		mainMenuUI = new MainMenuUI();

	}
	
	@Override
	public void finish() {

		PhysicsManager.instance.setStoped(true);

		mainMenuUI.finish();

		removeListener();
	}

	@Override
	public void start() {
		
		// The opening sound starts before physics and the UI.
		SoundManager.instance.opening(true);

		PhysicsManager.instance.setStoped(false);

		new Background();
		
		mainMenuUI.start();

		addListener();
	}

	

	@Override
	public void HandleEvent(AbstractEvent e) {
	}

}
