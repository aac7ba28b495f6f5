/*
 * Robolectric tests of the high-score screen opened from the game menu. With the score server
 * running, one test records a score for a new active user and expects it in both the local and
 * global tables, then opens the profiles screen. The other runs with no server and expects the
 * no-network text in the global table.
 */
package com.ralreno.bomb.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.bomber.GameDriver;
import com.ralreno.rollingman.R;
import com.ralreno.scoreserver.ScoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest
{
	/** The high-score screen from the menu, once the score server has answered (in real time). */
	private static ScoreActivity open(GameDriver game) throws InterruptedException
	{
		game.tapButton(R.array.altas9_highscore);
		ScoreActivity screen = game.open(game.activity, ScoreActivity.class);
		TextView global = (TextView) screen.findViewById(R.id.score_global);
		// Polls up to 200 times, 25 ms apart, for about five seconds in all. Idling the main
		// looper lets the server's answer be posted, and an empty global text means no answer yet.
		// It returns even if the text stays empty, so the asserts then fail on it.
		for (int i = 0; i < 200 && global.getText().length() == 0; i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private static String text(ScoreActivity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void bothTablesShowTheRecordAndLeadToTheProfiles() throws Exception
	{
		ScoreServer.start();
		try
		{
			GameDriver game = new GameDriver();
			ScoreManager.instance.createNewAccount("Ann");
			// The account just created is the last user in the list.
			ScoreManager.instance.setActiveUserIndex(ScoreManager.instance.getUsers().size() - 1);
			ScoreManager.instance.updateRecord(GameManager.instance.getGameModeIndex(), 120, 3);

			ScoreActivity screen = open(game);
			assertEquals("> 1. Ann  120  (3)\n", text(screen, R.id.score_local));
			assertEquals("> 1. Ann  120  (3)\n", text(screen, R.id.score_global));

			screen.findViewById(R.id.profiles_button).performClick();
			game.open(screen, ProfilesActivity.class);
		}
		finally
		{
			// Runs in finally so that a failing assertion does not leave the server running for
			// later tests.
			ScoreServer.stop();
		}
	}

	@Test
	public void withTheServerDownTheGlobalTableSaysNoNetwork() throws Exception
	{
		ScoreActivity screen = open(new GameDriver());
		assertEquals(screen.getString(R.string.no_network), text(screen, R.id.score_global));
	}
}
