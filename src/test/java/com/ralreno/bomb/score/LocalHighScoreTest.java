/*
 * Fills a LocalHighScore table with three mode 0 scores: two from the first stored user and one
 * from a new account, Ann, which is made active. It checks that the board is sorted best first and
 * that Ann's entry is marked. The finally block deletes Ann's account so the shared ScoreManager
 * is left with the users it loaded.
 */
package com.ralreno.bomb.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brarotra.bomb.serializable.ScoreBoardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalHighScoreTest
{
	@Test
	public void localTableIsBestFirstAndMarksTheActiveUser()
	{
		ScoreManager scores = ScoreManager.instance;
		scores.load(RuntimeEnvironment.getApplication());
		String otherId = scores.getUser(0).getUserId();
		scores.createNewAccount("Ann");
		// The new account is taken to be the last user in the list.
		int ann = scores.getUsers().size() - 1;
		try
		{
			scores.setActiveUserIndex(ann);
			LocalHighScore table = new LocalHighScore();
			table.tryAdd(otherId, 0, 30, 1);
			table.tryAdd(scores.getUserId(), 0, 50, 2);
			table.tryAdd(otherId, 0, 70, 3);

			ScoreBoardInfo board = table.getScoreBoardInfo(0);

			assertEquals(3, board.items.length);
			assertEquals(70, board.items[0].record.score);
			assertEquals(50, board.items[1].record.score);
			assertEquals(30, board.items[2].record.score);
			// Ann's 50 falls between 70 and 30, so her place is 1.
			assertEquals(1, board.currentUserSequence);
			assertSame(board.items[1], board.currentUserItem);
			assertEquals("Ann", board.currentUserItem.userName);
		}
		finally
		{
			scores.deleteAccount(ann);
		}
	}
}
