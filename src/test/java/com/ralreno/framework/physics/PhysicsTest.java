package com.ralreno.framework.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.framework.events.AbstractEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The physics world as the game uses it. Bodies are placed far from anything else in the shared
 * world and destroyed afterwards.
 */
public class PhysicsTest
{
	private static final float FAR_X = 100000;

	private final List<PhysicsBodyUtil> bodies = new ArrayList<PhysicsBodyUtil>();

	@Before
	public void setUp()
	{
		PhysicsManager.instance.setStoped(false);
	}

	@After
	public void tearDown()
	{
		for (PhysicsBodyUtil body : bodies)
			body.destroyBody();
	}

	private PhysicsBodyUtil box(float x, float y, int categoryBits, int maskBits, int groupIndex)
	{
		PhysicsBodyUtil body = new PhysicsBodyUtil();
		body.setBody(bodies.size(), x, y, 0);
		PhysicsManager.instance.createRect(body.getBody(), 20, 20, 1, 0.5f, 0);
		body.setFilterData(categoryBits, maskBits, groupIndex);
		bodies.add(body);
		return body;
	}

	private static void simulate(float seconds)
	{
		for (int i = 0; i < seconds / 0.025f; i++)
			PhysicsManager.instance.update(0.025f, 5, 10);
	}

	private static float screenY(PhysicsBodyUtil body)
	{
		return PhysicsManager.physicsToScreen(body.syncPhysics()[2]);
	}

	/** A body-backed entity like a ragdoll piece. */
	private static class Piece extends PhysicsalRenderableListenerEntity
	{
		@Override
		public void HandleEvent(AbstractEvent event)
		{
		}

		@Override
		public void update(float elapsedTime)
		{
		}

		@Override
		public void render(GL10 gl, float elapsedTime)
		{
		}
	}

	@Test
	public void bodyFallsDownTheScreenUnderGravity()
	{
		Piece piece = new Piece();
		piece.unregister();
		piece.setPosition(FAR_X, 200);
		piece.createBody();
		PhysicsManager.instance.createRect(piece.getBody(), 20, 20, 1, 0.5f, 0);

		simulate(1);
		piece.SyncPhysicsPosition();
		piece.delete();
		// Half of g t^2, in pixels, with y growing downward.
		float expected = 0.5f * PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY());
		assertEquals(expected, piece.getY() - 200, expected * 0.05f);
		assertEquals(FAR_X, piece.getX(), 0.5f);
	}

	@Test
	public void revoluteJointHoldsUntilRemoved()
	{
		PhysicsBodyUtil pin = box(FAR_X, 0, 1, 3, 1);
		pin.setStatic();
		PhysicsBodyUtil weight = box(FAR_X + 40, 0, 1, 3, 1);
		RevoluteJoint joint = new RevoluteJoint();
		joint.jointBodies(pin.getBody(), weight.getBody(), FAR_X, 0, 0, 0);

		simulate(1);
		float[] state = weight.syncPhysics();
		float distance = PhysicsManager.physicsToScreen((float) Math.hypot(state[1] - PhysicsManager.screenToPhysics(FAR_X), state[2]));
		assertEquals(40, distance, 1);

		joint.removeJoint();
		simulate(1);
		assertTrue(screenY(weight) > 200);
	}

	@Test
	public void filtersLetRagdollPiecesPassThroughEachOtherButNotPieces()
	{
		// A static piece as PhysicsPiece filters it, and two ragdoll pieces (Piece's filter) above.
		PhysicsBodyUtil floor = box(FAR_X, 400, 1, 3, 1);
		floor.setStatic();
		PhysicsBodyUtil lower = box(FAR_X, 300, 2, 3, -3);
		PhysicsBodyUtil upper = box(FAR_X, 240, 2, 3, -3);

		simulate(3);
		// Both rest on the piece (its top is at 390), overlapping each other.
		assertEquals(380, screenY(lower), 1);
		assertEquals(380, screenY(upper), 1);
	}
}
