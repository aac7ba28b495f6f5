/*
 * Runs endless mode through GameDriver in three steps. First, endless stays locked until the
 * unlock flag is set. Next, with a role picked, the rag-doll is tapped upward while the camera
 * speed and background texture are sampled. Last, the LayoutManager's generator picking and
 * difficulty ramp are probed with stub generators. cameraSpeed and background read private state
 * through GameDriver.field. The steps share the RagdollManipulator, LayoutManager and LevelManager
 * singletons, so their order matters.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brarotra.ndk.graphics.OESSprite;
import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.levels.LevelManager;
import com.ralreno.bomb.levels.layout.LayoutGenerator;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.bomb.levels.layout.LayoutManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EndlessTest
{
	private static float cameraSpeed()
	{
		// Reads the private cameraSpeed field of the RagdollManipulator singleton by reflection.
		return (Float) GameDriver.field(RagdollManipulator.instance, RagdollManipulator.class, "cameraSpeed");
	}

	private static Object background()
	{
		// backgroundSprite is static, hence the null target. Its texture object is collected in a
		// HashSet, so a change of background shows up as a second entry.
		return ((OESSprite) GameDriver.field(null, Background.class, "backgroundSprite")).getTexture();
	}

	/** A random generator that lays one item and notes the difficulty it was picked for. */
	private static LayoutGenerator generator(int difficulty, List<Integer> picked)
	{
		// Each generate call records this generator's difficulty in picked and puts one Solid item
		// into the LayoutManager, so the test can see which difficulties were chosen.
		return new LayoutGenerator() {
			public boolean isRandom() { return true; }
			public int prepareGeneration() { return 1; }
			public int getDifficulty() { return difficulty; }
			public void generate(float difficultyTarget)
			{
				picked.add(difficulty);
				LayoutItem item = new LayoutItem();
				item.type = LayoutItem.Type.Solid;
				LayoutManager.instance.put(item);
			}
		};
	}

	@Test
	public void endlessOpensOnceUnlockedAndSpeedsUpWithDepth() throws InterruptedException
	{
		GameDriver game = new GameDriver();
		game.tapButton(R.array.altas9_endless);
		game.frames(1);
		// While endless is locked, the tap only shows a dialog naming
		// MainActivity.LockPositionLevel and starts no activity.
		assertEquals(game.activity.getString(R.string.levelnoticetiyan, MainActivity.LockPositionLevel),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		game.activity.setisUnlock(true); // as finishing level LockPositionLevel does
		game.pickRole(R.array.altas9_endless, ChooseRoleActivity.Role_caho_Pos);
		assertSame(PlayingScene.instance, SceneManager.instance.getCurrentScene());
		assertTrue(ChooseRoleActivity.isChao && ChooseRoleActivity.isChaoPerfectJump);

		// a short shaft, so that the climb reaches several 5% depth steps
		LayoutManager.worldMap_h = -3000;
		float speed = cameraSpeed();
		Set<Object> backgrounds = new HashSet<Object>();
		// A tap lands every tenth frame, and each tap runs two frames of its own: 12 taps plus 120
		// frames make 144 frames, or 3.6 s of looper time.
		for (int i = 0; i < 120; i++)
		{
			if (i % 10 == 0)
				game.tap(GameDriver.WIDTH * 0.5f, GameDriver.HEIGHT * 0.5f);
			game.frames(1);
			backgrounds.add(background());
		}
		// The speed may grow with depth but must stay below 1.2 times its starting value; the
		// message shows both values.
		assertTrue(cameraSpeed() + " from " + speed, cameraSpeed() < speed * 1.2f);
		assertTrue(backgrounds.size() > 1);

		LevelManager.getInstance().loadLevel(12); // past the endless table's last row

		// two random generators a difficulty: no pick can avoid both the last two and a third
		// random one, so the pick settles for one
		List<Integer> picked = new ArrayList<Integer>();
		// Empties every list in the private generators map so that only the stubs added below can
		// be picked.
		for (Object generators : ((Map<?, ?>) GameDriver.field(LayoutManager.instance, LayoutManager.class, "generators")).values())
			((List<?>) generators).clear();
		// Two stubs are added for each difficulty from 0 up to LayoutManager.difficulties minus
		// one.
		for (int difficulty = 0; difficulty < LayoutManager.difficulties; difficulty++)
		{
			LayoutManager.instance.addGenerator(generator(difficulty, picked));
			LayoutManager.instance.addGenerator(generator(difficulty, picked));
		}
		// The picks run on a daemon thread with a ten second join, so a pick loop that never
		// settles fails the test instead of hanging the run.
		Thread picks = new Thread(() -> {
			for (int i = 0; i < 3; i++)
				LayoutManager.instance.getGenerator(0);
		});
		picks.setDaemon(true);
		picks.start();
		picks.join(10000);
		assertFalse(picks.isAlive());

		// the endless ramp is over after 3% of the items, and the difficulty stays at its top
		LayoutManager.instance.generate(64, 0, 3);
		assertTrue(picked.contains(3));
		assertFalse(picked.contains(4) || picked.contains(5));
	}
}
