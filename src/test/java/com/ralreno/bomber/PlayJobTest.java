package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.scenes.SceneManager;

import org.jbox2d.dynamics.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayJobTest
{
	@Test
	public void tapsMakeTheRagdollClimbThroughTheLevelsPieces()
	{
		GameDriver game = new GameDriver();
		game.playLevel(0);

		assertEquals(PlayingScene.instance, SceneManager.instance.getCurrentScene());
		assertEquals(1, TopUI.instance.getLevel());
		Ragdoll ragdoll = RagdollManipulator.instance.getRagdoll();
		assertFalse(PiecePool.instance.getActiveItems().isEmpty());
		World world = (World) GameDriver.field(PhysicsManager.instance, PhysicsManager.class, "world");
		assertTrue(world.getBodyCount() > ragdoll.getPieces().length + 1);
		float x = ragdoll.getBodyX(), y = ragdoll.getBodyY();
		int score = TopUI.instance.getFinalRecord();

		for (int i = 0; i < 10; i++)
		{
			game.tap(GameDriver.WIDTH * 0.75f, GameDriver.HEIGHT * 0.5f);
			game.frames(8);
		}

		assertTrue(ragdoll.getBodyX() != x || ragdoll.getBodyY() != y);
		assertTrue(TopUI.instance.getHeight() > 0);
		assertTrue(TopUI.instance.getFinalRecord() > score);
	}
}
