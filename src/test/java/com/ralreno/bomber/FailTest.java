/*
 * Plays level 0 with two hearts stored, lets the rag-doll lose its HP twice, and checks the
 * hearts, the best score, the new-record sprite and sound, and the buy dialogs. fail waits up to
 * 3000 frames for the revive offer, declines it, and checks that the game-over board shows retry
 * and main menu. Sounds are checked on the Robolectric shadow of SoundManagerBase's private static
 * SoundPool.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;

import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.sounds.SoundManagerBase;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class FailTest
{
	@Test
	public void failingRecordsTheBestAndEachRetryCostsAHeart()
	{
		// The heart count is written before GameDriver creates MainActivity, so the game starts
		// with 2; starting the level leaves 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("game.txt", Context.MODE_PRIVATE).edit().putInt("heart", 2).commit();
		GameDriver game = new GameDriver();
		ShadowSoundPool sounds = shadowOf((SoundPool) GameDriver.field(null, SoundManagerBase.class, "soundPool"));
		game.playLevel(0);
		assertEquals(1, TopUI.instance.getHeart());
		// Ten taps on the right half, each followed by its own 2 frames and then 8 more, make 100
		// frames of play.
		for (int i = 0; i < 10; i++)
		{
			game.tap(GameDriver.WIDTH * 0.75f, GameDriver.HEIGHT * 0.5f);
			game.frames(8);
		}

		int best = fail(game);
		assertTrue(best > 0);
		assertEquals(best, ScoreManager.instance.getCurrentBestScore());
		assertNotNull(game.find(R.array.altas6_newrecord));
		assertTrue(sounds.wasResourcePlayed(R.raw.newrecord));
		// Cleared so that the second round's newrecord check sees only sounds from that round.
		sounds.clearPlayed();
		game.tapButton(R.array.altas6_retry);
		assertEquals(0, TopUI.instance.getHeart());
		assertTrue(TopUI.instance.isPlaying());
		assertEquals(1, TopUI.instance.getLevel());

		int score = fail(game);
		assertEquals(Math.max(best, score), ScoreManager.instance.getCurrentBestScore());
		// The new-record sprite and sound must both appear exactly when the second score beats the
		// first.
		assertEquals(score > best, game.find(R.array.altas6_newrecord) != null);
		assertEquals(score > best, sounds.wasResourcePlayed(R.raw.newrecord));
		game.tapButton(R.array.altas6_retry);
		// With no hearts left, retry offers to buy hearts at 20 instead of restarting. Accepting
		// gives 10 hearts, leaves 10 diamonds, and the game is no longer dead.
		AlertDialog dialog = game.framesUntilDialog(2);
		assertEquals(game.activity.getString(R.string.buytili, 20), shadowOf(dialog).getMessage());
		assertEquals(0, TopUI.instance.getHeart());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(2);
		assertEquals(10, TopUI.instance.getHeart());
		assertEquals(10, game.activity.getOwnQuntity());
		assertFalse(GameManager.instance.isdead());
	}

	/** Plays on until HP runs out, declines to revive and waits for the game-over board; the score. */
	private static int fail(GameDriver game)
	{
		AlertDialog dialog = game.framesUntilDialog(3000);
		// The revive offer is priced at 10. The negative button declines it, and 30 frames let the
		// game-over board come up.
		assertEquals(game.activity.getString(R.string.buylife, 10), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.frames(30);
		assertNotNull(game.find(R.array.altas6_retry));
		assertNotNull(game.find(R.array.altas6_mainmenu));
		return TopUI.instance.getFinalRecord();
	}
}
