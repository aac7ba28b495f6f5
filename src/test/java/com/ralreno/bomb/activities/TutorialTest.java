/*
 * Robolectric tests of the four-page tutorial. Opened from the menu, it closes on the back key.
 * Opened from the level choice before any game has been played, back does nothing, and clicking
 * the last page returns result 1. Given that result, the level screen finishes with result 4 and
 * the chosen level.
 */
package com.ralreno.bomb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.ralreno.bomber.GameDriver;
import com.ralreno.rollingman.ChooseLevelActivity;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	private static void back(TutorialActivity tutorial)
	{
		// Sends a full press, down and then up, because Activity's back handling acts on the
		// release after the down.
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theMenuShowsFourPagesThatTheBackKeyLeaves()
	{
		GameDriver game = new GameDriver();
		game.tapButton(R.array.altas9_tutorial);
		TutorialActivity tutorial = game.open(game.activity, TutorialActivity.class);
		Gallery pages = (Gallery) tutorial.findViewById(R.id.tutorial);
		assertEquals(4, pages.getAdapter().getCount());

		// Clicking the last page does not close a tutorial opened from the menu; only back does.
		pages.performItemClick(null, 3, 3);
		assertFalse(tutorial.isFinishing());
		back(tutorial);
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void beforeTheFirstGameTheLastPageReturnsToTheLevelChoice()
	{
		// levels 1 and 2 open, no game played yet
		RuntimeEnvironment.getApplication().getSharedPreferences("game.txt", Context.MODE_PRIVATE).edit().putInt("level", 1).commit();
		GameDriver game = new GameDriver();
		game.pickRole(R.array.altas9_level, ChooseRoleActivity.Role_caho_Pos);
		ChooseLevelActivity levels = game.open(game.activity, ChooseLevelActivity.class);
		((AdapterView<?>) levels.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
		TutorialActivity tutorial = game.open(levels, TutorialActivity.class);
		assertFalse(game.activity.getisPlayFirst());
		Gallery pages = (Gallery) tutorial.findViewById(R.id.tutorial);

		pages.performItemClick(null, 2, 2);
		back(tutorial);
		// On this path the back key is ignored.
		assertFalse(tutorial.isFinishing());
		pages.setSelection(3);
		// Idling runs the selection callback, which shows textView1 on the last page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.textView1).getVisibility());
		pages.performItemClick(null, 3, 3);
		assertEquals(1, shadowOf(tutorial).getResultCode());
		// Hands the tutorial's result to the level screen under request code 1, the way the system
		// would deliver it.
		shadowOf(levels).receiveResult(new Intent(levels, TutorialActivity.class), 1, shadowOf(tutorial).getResultIntent());
		assertTrue(levels.isFinishing());
		assertEquals(4, shadowOf(levels).getResultCode());
		// The level extra equals the clicked position, 1.
		assertEquals(1, shadowOf(levels).getResultIntent().getIntExtra("level", -1));
	}
}
