/*
 * Starts muted through the "configuration" preference, then taps the main menu sound button twice.
 * Each tap must flip SoundManager's mute flag, swap the button's atlas image, and write Mute back
 * as 0 or 1. It must also start or stop the background music. music reads SoundManagerBase's
 * static music field and then that object's player.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.sounds.SoundManagerBase;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	private static MediaPlayer music()
	{
		// A null target is used to read the static field.
		Object music = GameDriver.field(null, SoundManagerBase.class, "music");
		return (MediaPlayer) GameDriver.field(music, SoundManagerBase.BackgroundSound.class, "player");
	}

	@Test
	public void theMenuButtonFlipsTheSavedMuteAndTheMusicFollows()
	{
		SharedPreferences configuration = RuntimeEnvironment.getApplication().getSharedPreferences("configuration", Context.MODE_PRIVATE);
		configuration.edit().putInt("Mute", 1).commit(); // muted when last played
		GameDriver game = new GameDriver();
		assertNotNull(game.find(R.array.altas9_soundoff));
		// When the game starts muted, music() is null.
		assertNull(music());

		// While muted the button shows the sound-off image, and tapping it unmutes.
		game.tapButton(R.array.altas9_soundoff);
		assertFalse(SoundManager.instance.isMute());
		assertNotNull(game.find(R.array.altas9_soundon));
		// The default of -1 tells a missing key apart from a stored 0.
		assertEquals(0, configuration.getInt("Mute", -1));
		assertTrue(music().isPlaying());

		game.tapButton(R.array.altas9_soundon);
		assertTrue(SoundManager.instance.isMute());
		assertNotNull(game.find(R.array.altas9_soundoff));
		assertEquals(1, configuration.getInt("Mute", -1));
		assertFalse(music().isPlaying());
	}
}
