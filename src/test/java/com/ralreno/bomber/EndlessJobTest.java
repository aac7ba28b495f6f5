package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brarotra.ndk.graphics.OESSprite;
import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.levels.layout.LayoutManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EndlessJobTest
{
	private static float cameraSpeed()
	{
		return (Float) GameDriver.field(RagdollManipulator.instance, RagdollManipulator.class, "cameraSpeed");
	}

	private static Object background()
	{
		return ((OESSprite) GameDriver.field(null, Background.class, "backgroundSprite")).getTexture();
	}

	@Test
	public void endlessOpensOnceUnlockedAndSpeedsUpWithDepth()
	{
		GameDriver game = new GameDriver();
		game.tapButton(R.array.altas9_endless);
		game.frames(1);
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
		for (int i = 0; i < 120; i++)
		{
			if (i % 10 == 0)
				game.tap(GameDriver.WIDTH * 0.5f, GameDriver.HEIGHT * 0.5f);
			game.frames(1);
			backgrounds.add(background());
		}
		assertTrue(cameraSpeed() + " from " + speed, cameraSpeed() < speed * 1.2f);
		assertTrue(backgrounds.size() > 1);
	}
}
