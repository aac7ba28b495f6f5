package com.ralreno.framework.physics;

import com.box2d.b2Body;
import com.box2d.b2Joint;
import com.ralreno.framework.math.Vector2;

import org.jbox2d.common.Vec2;

/**
 * A rope: a chain of bricks pinned end to end, laid from one anchor toward the other. Joint 0
 * pins the head brick to another body (attachAnchorHead) and is null until then; joint i pins
 * brick i - 1 to brick i, so the joints' anchors are the tops of the bricks.
 */
public class Bridge
{
	private final b2Body[] bodies;
	private final b2Joint[] joints;
	private final float brickLength;

	/**
	 * Lengths in pixels; each brick is brickLength along the rope and thick across it.
	 */
	public Bridge(Vector2 anchor1, Vector2 anchor2, float brickLength, float thick, int brickCount, float density,
			float friction, float restitution)
	{
		this.brickLength = brickLength;
		bodies = new b2Body[brickCount];
		joints = new b2Joint[brickCount];
		float angle = (float) Math.atan2(anchor2.Y - anchor1.Y, anchor2.X - anchor1.X);
		float cos = (float) Math.cos(angle) * brickLength;
		float sin = (float) Math.sin(angle) * brickLength;
		for (int i = 0; i < brickCount; i++)
		{
			bodies[i] = PhysicsManager.instance.createBody(anchor1.X + (i + 0.5f) * cos, anchor1.Y + (i + 0.5f) * sin,
					angle);
			PhysicsManager.instance.createRect(bodies[i], brickLength, thick, density, friction, restitution);
			if (i > 0)
				joints[i] = new b2Joint(RevoluteJoint.create(bodies[i - 1], bodies[i], anchor1.X + i * cos,
						anchor1.Y + i * sin, 0, 0));
		}
	}

	/**
	 * Pins the first brick to head at anchor (pixels).
	 */
	public void attachAnchorHead(b2Body head, Vector2 anchor)
	{
		joints[0] = new b2Joint(RevoluteJoint.create(head, bodies[0], anchor.X, anchor.Y, 0, 0));
	}

	public b2Body[] getBodies()
	{
		return bodies;
	}

	public b2Joint[] getJoints()
	{
		return joints;
	}

	public float getTotalMass()
	{
		float mass = 0;
		for (b2Body body : bodies)
			mass += body.GetMass();
		return mass;
	}

	public void setActive(boolean isActive)
	{
		for (b2Body body : bodies)
			body.body.setActive(isActive);
	}

	/**
	 * Lays the bricks straight from anchor1 toward anchor2 (pixels), at rest.
	 */
	public void setPosition(Vector2 anchor1, Vector2 anchor2)
	{
		float angle = (float) Math.atan2(anchor2.Y - anchor1.Y, anchor2.X - anchor1.X);
		float cos = (float) Math.cos(angle) * brickLength;
		float sin = (float) Math.sin(angle) * brickLength;
		for (int i = 0; i < bodies.length; i++)
		{
			bodies[i].body.setTransform(new Vec2(PhysicsManager.screenToPhysics(anchor1.X + (i + 0.5f) * cos),
					PhysicsManager.screenToPhysics(anchor1.Y + (i + 0.5f) * sin)), angle);
			bodies[i].body.setLinearVelocity(new Vec2());
			bodies[i].body.setAngularVelocity(0);
		}
	}
}
