/*
 * Starts with "playfirst" false and "level" 4 stored, then plays grid cells 3 and 4 and ends each
 * one through finish. finish posts LevelFinished and stops the rag-doll, as reaching the top does.
 * The test checks the saved level, the unlock flag, and the end screen that leads to the next
 * level. It also checks the buy-level dialog: with too few diamonds it toasts and returns to the
 * menu, and with enough it buys level 5 and play resumes.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinishTest
{
	@Test
	public void finishingSavesUnlocksAndLeadsToTheNextOrABoughtLevel()
	{
		// Written before GameDriver creates MainActivity, so the activity loads these values when
		// it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("game.txt", Context.MODE_PRIVATE).edit()
				.putBoolean("playfirst", false).putInt("level", 4).commit();
		GameDriver game = new GameDriver();
		game.playLevel(3);

		finish(game);
		// Cell 3 is level 4. This finish leaves the unlock flag false, and the end screen is
		// shown.
		assertEquals(4, GameManager.instance.getLevel());
		assertFalse(GameManager.instance.getisUnlock());
		assertNotNull(game.find(R.array.altas5_screen));
		// 60 frames let the end screen settle; a tap in the centre then starts level 5 with no
		// dialog.
		game.frames(60);
		game.tap(GameDriver.WIDTH / 2, GameDriver.HEIGHT / 2);
		game.frames(20);
		assertTrue(TopUI.instance.isPlaying());
		assertEquals(5, TopUI.instance.getLevel());
		assertNull(game.framesUntilDialog(1));

		finish(game);
		assertEquals(5, GameManager.instance.getLevel());
		// Finishing level 5 sets the unlock flag, and within 400 frames a buy-level dialog priced
		// at 20 appears while the game counts as dead.
		assertTrue(GameManager.instance.getisUnlock());
		AlertDialog dialog = game.framesUntilDialog(400);
		assertEquals(game.activity.getString(R.string.buylevel, 20), shadowOf(dialog).getMessage());
		assertTrue(GameManager.instance.isdead());
		// 10 diamonds is below the price of 20, so accepting only shows the buynotice toast,
		// returns to the main menu and leaves level 5 unbought.
		game.activity.setQuntity(10);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(2);
		assertEquals(game.activity.getString(R.string.buynotice), ShadowToast.getTextOfLatestToast());
		assertTrue(SceneManager.instance.getCurrentScene() instanceof MainMenuScene);
		assertFalse(GameManager.instance.getissong(5));

		// With 30 diamonds, buying costs 20 and leaves 10. Level 5 becomes owned and the rag-doll
		// moves again.
		game.activity.setQuntity(30);
		game.playLevel(4);
		finish(game);
		dialog = game.framesUntilDialog(400);
		// The body's y is taken before accepting, so a changed value after 20 frames shows that
		// play resumed.
		float y = RagdollManipulator.instance.getRagdoll().getBodyY();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(20);
		assertEquals(10, game.activity.getOwnQuntity());
		assertTrue(GameManager.instance.getissong(5));
		assertFalse(GameManager.instance.isdead());
		assertTrue(RagdollManipulator.instance.getRagdoll().getBodyY() != y);
	}

	private static void finish(GameDriver game)
	{
		// What RagdollManipulator does at the level's top, which a test cannot climb to.
		EventManager.getInstance().postEvent(EventType.LevelFinished);
		// The one frame after this lets the game react to the posted event.
		RagdollManipulator.instance.setStoped(true);
		game.frames(1);
	}
}
