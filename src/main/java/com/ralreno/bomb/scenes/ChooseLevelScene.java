/*
 * Level-selection scene. start unpauses physics, creates a Background, starts the ChooseLevelUI
 * built once in the constructor and registers for events. finish pauses physics, finishes that UI
 * and unregisters. Events it receives are ignored.
 */
package com.ralreno.bomb.scenes;

import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.ui.ChooseLevelUI;
import com.ralreno.framework.Skeleton.AbstractListener;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.scenes.Scene;

public class ChooseLevelScene extends AbstractListener implements Scene{

	private ChooseLevelUI chooseLevelUI;

	public ChooseLevelScene() {
		chooseLevelUI = new ChooseLevelUI();

	}
	@Override
	public void finish() {
		
		PhysicsManager.instance.setStoped(true);
		chooseLevelUI.finish();


		removeListener();
		
		
	}

	@Override
	public void start() {
		
		PhysicsManager.instance.setStoped(false);
		
		// The Background is not kept in a field here.
		new Background();
		
		
		chooseLevelUI.start();

		addListener();
		
	}
	@Override
	public void HandleEvent(AbstractEvent e) {
		
	}
}
