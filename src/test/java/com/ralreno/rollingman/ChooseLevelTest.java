/*
 * Drives the level-choice screen through GameDriver with saved progress, then taps a locked and an
 * open grid cell. The preferences are written before GameDriver is built so the screens read them.
 * An open cell ends the activity with a result code instead of starting another activity, and
 * GameDriver.result passes that code back so PlayingScene starts at that level.
 */
package com.ralreno.rollingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.AdapterView;

import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.bomber.GameDriver;
import com.ralreno.framework.scenes.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseLevelTest
{
	@Test
	public void anOpenCellStartsTheGameAtItsLevelAndALockedOneSaysSo()
	{
		// levels 1 to 3 open, a game played already
		RuntimeEnvironment.getApplication().getSharedPreferences("game.txt", Context.MODE_PRIVATE).edit()
				.putInt("level", 2).putBoolean("playfirst", false).commit();
		GameDriver game = new GameDriver();
		game.pickRole(R.array.altas9_level, ChooseRoleActivity.Role_jin_Pos);
		ChooseLevelActivity levels = game.open(game.activity, ChooseLevelActivity.class);
		AdapterView<?> grid = (AdapterView<?>) levels.findViewById(R.id.gridView1);
		// The grid shows all 50 levels, open or locked.
		assertEquals(50, grid.getAdapter().getCount());

		// Position 3 is the fourth level, one past the three opened by the saved value 2, so it
		// shows the locked toast and the screen stays open.
		grid.performItemClick(null, 3, 0);
		assertEquals(levels.getString(R.string.levelunlock), ShadowToast.getTextOfLatestToast());
		assertFalse(levels.isFinishing());

		grid.performItemClick(null, 2, 0);
		assertNull(shadowOf(levels).getNextStartedActivity());
		// Position 2 ends the screen with result code 4, which through GameDriver.result puts
		// level 3 in the top UI.
		assertEquals(4, shadowOf(levels).getResultCode());
		game.result(levels);
		assertSame(PlayingScene.instance, SceneManager.instance.getCurrentScene());
		assertEquals(3, TopUI.instance.getLevel());
	}
}
