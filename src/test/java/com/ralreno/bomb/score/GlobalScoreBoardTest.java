/*
 * Runs the score client against a ScoreServer that is started before each test and stopped after
 * it. MyAsyncHttpRequest replies through the Handler on the main looper, and handleMessage stores
 * the message's Bundle in response. awaitResponse clears that field, then sleeps and drains the
 * main looper until a reply lands. Each request is awaited before the next one is sent, so a reply
 * is never read for the wrong request.
 */
package com.ralreno.bomb.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecord;
import com.brarotra.bomb.serializable.ServerRecords;
import com.ralreno.scoreserver.ScoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalScoreBoardTest
{
	private Bundle response;
	private Handler handler;

	@Before
	public void startServer() throws Exception
	{
		ScoreServer.start();
		handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				response = msg.getData();
			}
		};
	}

	@After
	public void stopServer()
	{
		ScoreServer.stop();
	}

	@Test
	public void submittedRecordsComeBackBestFirstWithTheUsersPlace() throws InterruptedException
	{
		new MyAsyncHttpRequest(handler).sendScore(records("ann-id", "Ann", 50));
		assertEquals("OK", awaitResponse().getString("response"));
		new MyAsyncHttpRequest(handler).sendScore(records("bob-id", "Bob", 80));
		assertEquals("OK", awaitResponse().getString("response"));

		// Ann scored 50 and Bob 80 in mode 1, so Bob is listed first and Ann, the user asked
		// about, is at index 1.
		new MyAsyncHttpRequest(handler).showScoreBoard("ann-id", 1);
		ScoreBoardInfo board = (ScoreBoardInfo) awaitResponse().getSerializable("response");

		assertEquals(2, board.items.length);
		assertEquals("Bob", board.items[0].userName);
		assertEquals(80, board.items[0].record.score);
		assertEquals("Ann", board.items[1].userName);
		assertEquals(1, board.currentUserSequence);
		assertSame(board.items[1], board.currentUserItem);
	}

	private static ServerRecords records(String userId, String userName, int modeOneScore)
	{
		ServerRecords records = new ServerRecords();
		records.userId = userId;
		records.userName = userName;
		// Index 0 is a default record, which puts the score in the mode 1 slot that showScoreBoard
		// reads.
		records.records = new ServerRecord[] { new ServerRecord(), new ServerRecord(modeOneScore, 3) };
		return records;
	}

	private Bundle awaitResponse() throws InterruptedException
	{
		response = null;
		// The loop runs at most 1000 rounds of 10 ms, about ten seconds. If no reply arrives it
		// returns null, and the caller's call on the Bundle fails.
		for (int i = 0; i < 1000 && response == null; i++)
		{
			Thread.sleep(10);
			// idle runs the message that the request posted to the Robolectric main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return response;
	}
}
