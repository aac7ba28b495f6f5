/*
 * Builds a GameDriver and checks the first screen. The main menu scene must be current, and each
 * of the six buttons in MENU is found by atlas id. Each button must lie within the WIDTH by HEIGHT
 * screen, allowing half a pixel, and overlap none of the buttons checked before it. The background
 * music must be playing and looping. Each button's box is centred on centreX and getActualY, with
 * half its width and height on either side.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.sounds.SoundManagerBase;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * Atlas ids of the menu buttons; the sound-on image is expected because nothing in this test
	 * sets Mute.
	 */
	private static final int[] MENU = { R.array.altas9_level, R.array.altas9_endless, R.array.altas9_highscore,
			R.array.altas9_tutorial, R.array.altas9_shop, R.array.altas9_soundon };

	@Test
	public void theFirstFramesShowTheMenuLaidOutWithItsMusicPlaying()
	{
		GameDriver game = new GameDriver();

		assertTrue(SceneManager.instance.getCurrentScene() instanceof MainMenuScene);
		float[][] boxes = new float[MENU.length][];
		for (int i = 0; i < MENU.length; i++)
		{
			SpriteUI button = game.find(MENU[i]);
			assertNotNull(game.name(MENU[i]), button);
			float x = GameDriver.centreX(button), y = button.getActualY();
			float w = button.getWidth() / 2, h = button.getHeight() / 2;
			// The box is {left, top, right, bottom}; a centre of (240, 400) with width 100 and
			// height 40 gives {190, 380, 290, 420}.
			boxes[i] = new float[] { x - w, y - h, x + w, y + h };
			// Half a pixel of slack on each edge absorbs float rounding.
			assertTrue(game.name(MENU[i]) + " off screen", boxes[i][0] >= -0.5f && boxes[i][1] >= -0.5f
					&& boxes[i][2] <= GameDriver.WIDTH + 0.5f && boxes[i][3] <= GameDriver.HEIGHT + 0.5f);
			for (int j = 0; j < i; j++)
				assertFalse(game.name(MENU[i]) + " overlaps " + game.name(MENU[j]), boxes[i][0] < boxes[j][2]
						&& boxes[j][0] < boxes[i][2] && boxes[i][1] < boxes[j][3] && boxes[j][1] < boxes[i][3]);
		}
		Object music = GameDriver.field(null, SoundManagerBase.class, "music");
		MediaPlayer player = (MediaPlayer) GameDriver.field(music, SoundManagerBase.BackgroundSound.class, "player");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
	}
}
