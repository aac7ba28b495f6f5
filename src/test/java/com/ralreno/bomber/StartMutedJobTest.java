package com.ralreno.bomber;

import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralreno.framework.sounds.SoundManagerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Its own class: the mute setting is read once per process. */
@RunWith(RobolectricTestRunner.class)
public class StartMutedJobTest
{
	@Test
	public void aMutedStartPlaysNoMusic()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("configuration", Context.MODE_PRIVATE).edit().putInt("Mute", 1).commit();
		new GameDriver();

		Object music = GameDriver.field(null, SoundManagerBase.class, "music");
		assertNull(GameDriver.field(music, SoundManagerBase.BackgroundSound.class, "player"));
	}
}
