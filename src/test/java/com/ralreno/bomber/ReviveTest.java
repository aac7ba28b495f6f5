/*
 * Plays level 0 until the buy-a-life dialog shows, then checks both outcomes of its positive
 * button. With enough diamonds the purchase priced at 10 goes through, play resumes with blood
 * above zero, and the camera moves again. After the quantity is set to 5, the same button shows a
 * notice toast, spends nothing, and the retry button appears. framesUntilDialog(3000) is used to
 * run frames until each dialog appears.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviveTest
{
	@Test
	public void diamondsBuyAnotherLifeAndTooFewEndTheGame()
	{
		GameDriver game = new GameDriver();
		game.playLevel(0);

		AlertDialog dialog = game.framesUntilDialog(3000);
		// The dialog's message is formatted with a price of 10.
		assertEquals(game.activity.getString(R.string.buylife, 10), shadowOf(dialog).getMessage());
		assertEquals(0, TopUI.instance.getBlood());
		// While the dialog is open the camera must not move across ten frames.
		float camera = RagdollManipulator.camera.getCameraY();
		game.frames(10);
		assertEquals(camera, RagdollManipulator.camera.getCameraY(), 0f);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(10);
		// 20 diamonds remain after paying the price of 10.
		assertEquals(20, game.activity.getOwnQuntity());
		assertFalse(GameManager.instance.isdead());
		assertTrue(TopUI.instance.getBlood() > 0);
		assertTrue(TopUI.instance.isPlaying());
		assertTrue(RagdollManipulator.camera.getCameraY() != camera);

		// 5 is below the price of 10, so the next purchase must fail.
		game.activity.setQuntity(5);
		dialog = game.framesUntilDialog(3000);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 30 frames let the toast and the game-over UI come up.
		game.frames(30);
		assertEquals(game.activity.getString(R.string.buynotice), ShadowToast.getTextOfLatestToast());
		assertEquals(5, game.activity.getOwnQuntity());
		// The retry button being present shows the game ended instead of reviving.
		assertNotNull(game.find(R.array.altas6_retry));
	}
}
