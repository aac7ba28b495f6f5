/*
 * Walks one GameDriver session through the pause menu. The menu key pauses only while a level is
 * playing, and taps while paused must leave the ragdoll and camera exactly still. The resume,
 * restart and quit buttons of the pause UI are found by their atlas ids and tapped at their
 * positions. game is shared by the test and both helpers, so it must be set before menuKey or tap
 * runs. pausedButton walks the paused group's children by field name.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.bomb.ui.PauseUI;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.ui.AbstractUI;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PauseTest
{
	/**
	 * Set at the start of the test and read by menuKey and tap.
	 */
	private GameDriver game;

	@Test
	public void theMenuKeyPausesPlayAndThePauseButtonsResumeRestartAndQuit()
	{
		game = new GameDriver();
		// On the main menu the menu key must not pause anything.
		menuKey();
		assertFalse(GameManager.instance.isPausing());
		game.playLevel(0);
		// A few frames so the level is running before it is paused.
		game.frames(5);

		menuKey();
		assertTrue(GameManager.instance.isPausing());
		Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
		// Snapshot of the body position and camera, compared after tapping while paused.
		float x = ragdoll.getBodyX(), y = ragdoll.getBodyY(), camera = RagdollManipulator.camera.getCameraY();
		game.tap(GameDriver.WIDTH * 0.75f, GameDriver.HEIGHT * 0.5f);
		game.frames(20);
		// Delta 0 means any movement at all while paused fails the test.
		assertEquals(x, ragdoll.getBodyX(), 0f);
		assertEquals(y, ragdoll.getBodyY(), 0f);
		assertEquals(camera, RagdollManipulator.camera.getCameraY(), 0f);
		// The sound button is looked up only to prove it sits in the paused group; pausedButton
		// throws if it is absent.
		pausedButton(R.array.altas7_soundon_button);
		tap(pausedButton(R.array.altas7_resume));
		assertFalse(GameManager.instance.isPausing());
		game.frames(10);
		// After resuming, ten frames must move the body again.
		assertTrue(ragdoll.getBodyY() != y);

		menuKey();
		// The second press unpauses, so the menu key toggles the pause.
		menuKey();
		assertFalse(GameManager.instance.isPausing());
		// Pauses again so the restart button can be used.
		menuKey();
		int hearts = TopUI.instance.getHeart();
		tap(pausedButton(R.array.altas7_restart));
		assertFalse(GameManager.instance.isPausing());
		// Restart costs one heart, replays level 1 and builds a new ragdoll.
		assertEquals(hearts - 1, TopUI.instance.getHeart());
		assertEquals(1, TopUI.instance.getLevel());
		assertTrue(RagdollManipulator.instance.getRagdoll() != ragdoll);

		menuKey();
		// Quit clears the pause and returns to the main menu scene.
		tap(pausedButton(R.array.altas7_quit));
		assertFalse(GameManager.instance.isPausing());
		assertTrue(SceneManager.instance.getCurrentScene() instanceof MainMenuScene);
	}

	private void menuKey()
	{
		// Only the key-up is sent, followed by one frame so the game handles it.
		game.view.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		game.frames(1);
	}

	private void tap(SpriteUI button)
	{
		// Taps at the button's horizontal centre and its actual y.
		game.tap(GameDriver.centreX(button), button.getActualY());
	}

	/** The button of the pause UI's paused group (drawn while paused) showing the atlas entry. */
	private static SpriteUI pausedButton(int atlasId)
	{
		Object group = GameDriver.field(GameDriver.field(TopUI.instance, TopUI.class, "pauseUI"), PauseUI.class, "pausedButtonGroup");
		// Matches buttons by texture id, and the first match wins.
		for (Object button : (List<?>) GameDriver.field(group, AbstractUI.class, "children"))
			if (GameDriver.textureId((SpriteUI) button) == atlasId)
				return (SpriteUI) button;
		// Fails with the atlas id when no child of the group shows it.
		throw new AssertionError("no paused button " + atlasId);
	}
}
