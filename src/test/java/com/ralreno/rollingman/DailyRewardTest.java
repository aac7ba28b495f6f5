/*
 * Drives the daily reward screen, a SurfaceView drawn in a 480x800 layout, through GameDriver. The
 * saved day count is set before the game starts; game frames then open the screen, the test hands
 * the view its surface and taps layout points scaled to the view's size, then checks the diamond
 * count, the prompts and whether the screen finishes. Each test ends with surfaceDestroyed to
 * match the surfaceCreated call in surface.
 */
package com.ralreno.rollingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ralreno.bomber.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest
{
	private static void whatday(int day)
	{
		// Written before GameDriver is built, because the day's first start reads this value and
		// moves it on by one.
		RuntimeEnvironment.getApplication().getSharedPreferences("whatday.txt", Context.MODE_PRIVATE).edit().putInt("whatday", day).commit();
	}

	/** Plays the host's part: the screen's SurfaceView gets its surface. */
	private static SurfaceView surface(DayFirstLoginActivity screen)
	{
		// The SurfaceView is the content view's first child.
		SurfaceView view = (SurfaceView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		((SurfaceHolder.Callback) view).surfaceCreated(view.getHolder());
		return view;
	}

	/** Touches the screen at a point of the 480x800 layout it is drawn in. */
	private static void tap(SurfaceView view, float x, float y)
	{
		// Only a down event is sent; (240, 520) becomes half the view's width and 0.65 of its
		// height.
		view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				view.getWidth() * x / 480f, view.getHeight() * y / 800f, 0));
	}

	@Test
	public void claimingOnDayThreeAddsFifteenDiamondsAndShowsThePrompt()
	{
		whatday(2); // the day's first start makes it day 3
		GameDriver game = new GameDriver();
		// 40 frames let the game open the reward screen itself before open looks for it.
		game.frames(40);
		DayFirstLoginActivity screen = game.open(game.activity, DayFirstLoginActivity.class);
		SurfaceView view = surface(screen);

		tap(view, 240, 520); // the claim button
		// 45 is the 15 of day three added to a starting 30.
		assertEquals(45, game.activity.getOwnQuntity());
		// The same point now hits the prompt, not the claim button, so the count stays 45.
		tap(view, 240, 520); // the prompt covers it: nothing more
		assertEquals(45, game.activity.getOwnQuntity());
		assertFalse(screen.isFinishing());
		tap(view, 440, 170); // the prompt's close button
		assertTrue(screen.isFinishing());
		((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
	}

	@Test
	public void theSeventhDayClosesAtOnceAndTheRewardComesOnceADay()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("game.txt", Context.MODE_PRIVATE).edit()
				.putLong("firsttime", System.currentTimeMillis()).commit();
		whatday(7);
		GameDriver game = new GameDriver();
		game.frames(80);
		// On day seven the game starts no activity by itself, so the screen is built directly
		// below.
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		DayFirstLoginActivity screen = Robolectric.buildActivity(DayFirstLoginActivity.class).setup().get();
		SurfaceView view = surface(screen);
		tap(view, 240, 520);
		// The claim raises the count to 70 and, with no prompt, shows the success toast and
		// finishes the screen at once.
		assertEquals(70, game.activity.getOwnQuntity());
		assertEquals(screen.getString(R.string.getsuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
	}
}
