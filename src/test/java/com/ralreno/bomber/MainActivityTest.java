/*
 * Seeds the "game.txt" and "whatday.txt" preferences with earlier saved state, then creates
 * MainActivity through Robolectric so that its startup reads them. The first test checks the heart
 * refill worked out from the time spent away. The second checks that the daily reward day changes
 * only on the first launch of a new day. preferences returns the application's private
 * SharedPreferences, which every activity built in the same test shares.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static SharedPreferences preferences(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void heartsComeBackWithTheTimeAway()
	{
		// left with 3 hearts and 100 s of countdown, away 100 s + 2 * 5 min + 50 s
		long away = (100 + 2 * 300 + 50) * 1000L;
		preferences("game.txt").edit().putInt("heart", 3).putInt("hearttime", 100)
				.putLong("exittime", System.currentTimeMillis() - away).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

		assertEquals(6, activity.savedHeart());
		// 249 is accepted as well, because time passes between writing exittime and the activity
		// reading the clock, and that gap can cross a second boundary.
		assertTrue(MainActivity.Time == 250 || MainActivity.Time == 249);
	}

	@Test
	public void theDailyRewardDayAdvancesOnceADay()
	{
		// A first-run time two days back makes the next launch count as a new day.
		long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
		preferences("game.txt").edit().putLong("firsttime", twoDaysAgo).commit();
		// Starting from day 7, the new-day launch is expected to store day 1.
		preferences("whatday.txt").edit().putInt("whatday", 7).commit();

		MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(first.getisFirst());
		assertEquals(1, preferences("whatday.txt").getInt("whatday", 0));

		// A second launch in the same test is not first, and the day stays at 1.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
		assertFalse(again.getisFirst());
		assertEquals(1, preferences("whatday.txt").getInt("whatday", 0));
	}
}
