/*
 * Plays one level through GameDriver to spend a heart, then advances the Robolectric main looper
 * in steps of just under a second to check TopUI's refill countdown and the heart coming back
 * after five minutes. countdown reads TopUI's minute and second number texts by field name.
 * seconds pairs each looper advance with one frame, so the UI picks up the timer change before it
 * is read. The first assertion shows playing level 0 leaves 9 hearts, which makes 10 the full
 * count checked at the end.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brarotra.ndk.graphics.NumberText;
import com.ralreno.bomb.ui.TopUI;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartsTest
{
	/** The minutes and seconds TopUI shows, or null when the countdown is moved off screen. */
	private static String countdown()
	{
		Object minutes = GameDriver.field(TopUI.instance, TopUI.class, "minitimeText");
		Object seconds = GameDriver.field(TopUI.instance, TopUI.class, "sectimeText");
		// A negative y on the minutes text is taken as the countdown being moved off screen, which
		// is how the full-hearts state shows; the seconds text's position is not checked.
		if ((Float) GameDriver.field(minutes, NumberText.class, "y") < 0)
			return null;
		// Each number field is a boxed Float, so it is unboxed and then narrowed to int, dropping
		// any fraction. 4.0 and 59.0 give "4:59", and single-digit seconds carry no leading zero,
		// as in "0:1".
		return (int) (float) (Float) GameDriver.field(minutes, NumberText.class, "number") + ":"
				+ (int) (float) (Float) GameDriver.field(seconds, NumberText.class, "number");
	}

	private static void seconds(GameDriver game, int seconds)
	{
		for (int i = 0; i < seconds; i++)
		{
			// Each step idles the main looper 975 ms and then runs one frame, so looper tasks due
			// within that window run before the frame reads the state.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(975));
			game.frames(1);
		}
	}

	@Test
	public void aHeartLostComesBackAfterFiveMinutesOfPlay()
	{
		// muted: Robolectric's looping MediaPlayer floods the looper over minutes
		RuntimeEnvironment.getApplication().getSharedPreferences("configuration", Context.MODE_PRIVATE).edit()
				.putInt("Mute", 1).commit();
		GameDriver game = new GameDriver();
		game.playLevel(0); // costs a heart
		assertEquals(9, TopUI.instance.getHeart());

		// The countdown starts at 5:00, that is 300 s, so one step reads 4:59.
		seconds(game, 1);
		assertEquals("4:59", countdown());
		// After 1 + 298 = 299 steps the countdown reads 0:1 and the heart has not come back yet.
		seconds(game, 298);
		assertEquals(9, TopUI.instance.getHeart());
		assertEquals("0:1", countdown());
		// The 300th step completes the five minutes and restores the tenth heart.
		seconds(game, 1);
		assertEquals(10, TopUI.instance.getHeart());
		// One more frame lets the UI move the countdown off screen before it is checked.
		game.frames(1);
		assertNull(countdown()); // full: no countdown
	}
}
