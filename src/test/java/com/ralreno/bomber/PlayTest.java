/*
 * Plays level 0 and taps the right side of the screen ten times. It checks that the ragdoll moves,
 * that height and score rise, and that the blade's physics polygon keeps the proportions of its
 * image cut. It also checks that rendering the ragdoll ends with the normal alpha blend. World
 * state is read through PhysicsManager's world field. Rendering is captured with a GL10 proxy that
 * records the arguments of each glBlendFunc call and returns null for every call.
 */
package com.ralreno.bomber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.scenes.SceneManager;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class PlayTest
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
		// More bodies than the ragdoll's pieces plus one means the level added bodies of its own.
		assertTrue(world.getBodyCount() > ragdoll.getPieces().length + 1);
		float x = ragdoll.getBodyX(), y = ragdoll.getBodyY();
		int score = TopUI.instance.getFinalRecord();

		for (int i = 0; i < 10; i++)
		{
			// Each tap lands three quarters across and halfway down, followed by 8 frames.
			game.tap(GameDriver.WIDTH * 0.75f, GameDriver.HEIGHT * 0.5f);
			game.frames(8);
		}

		assertTrue(ragdoll.getBodyX() != x || ragdoll.getBodyY() != y);
		assertTrue(TopUI.instance.getHeight() > 0);
		assertTrue(TopUI.instance.getFinalRecord() > score);

		// PlayingScene's blade: 0.4 of its image across and 0.7 along
		Piece blade = ragdoll.getPieces()[10];
		Vec2 corner = ((PolygonShape) blade.getBody().body.getFixtureList().getShape()).getVertex(2);
		// Only the ratio is checked, so a scale applied to both axes still passes. For a 100 by 50
		// image, 50 * 0.7 = 35 and 100 * 0.4 = 40, so vertex 2 must have y / x = 0.875.
		assertEquals(blade.getHeight() * 0.7f / (blade.getWidth() * 0.4f), corner.y / corner.x, 1e-3f);

		// the trails are drawn additively; what is drawn after the rag-doll is not
		List<Object[]> blends = new ArrayList<Object[]>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glBlendFunc"))
				blends.add(args);
			return null;
		});
		ragdoll.setShining(false);
		// One render with an elapsed time of 0.025 s, recording blend changes.
		ragdoll.render(gl, 0.025f);
		// At least two blend calls are expected: the trails' additive blend and a later one.
		assertTrue(blends.size() > 1);
		// The last call must set GL_ONE, GL_ONE_MINUS_SRC_ALPHA, which stays active for whatever
		// is drawn next.
		assertEquals(Arrays.asList(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA), Arrays.asList(blends.get(blends.size() - 1)));
	}
}
