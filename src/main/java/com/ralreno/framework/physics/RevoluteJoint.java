package com.ralreno.framework.physics;

import com.box2d.b2Body;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

/**
 * A pin between two bodies. Limits are in radians, relative to the bodies' angles when joined;
 * equal limits (0, 0) leave the joint free to turn.
 */
public class RevoluteJoint
{
	private Joint joint;

	/**
	 * Joins the bodies at (anchorX, anchorY) pixels, replacing any joint this one held.
	 */
	public void jointBodies(b2Body bodyA, b2Body bodyB, float anchorX, float anchorY, float lowerAngle,
			float upperAngle)
	{
		removeJoint();
		joint = create(bodyA, bodyB, anchorX, anchorY, lowerAngle, upperAngle);
	}

	public void removeJoint()
	{
		if (joint != null)
		{
			PhysicsManager.instance.destroyJoint(joint);
			joint = null;
		}
	}

	static Joint create(b2Body bodyA, b2Body bodyB, float anchorX, float anchorY, float lowerAngle,
			float upperAngle)
	{
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(bodyA.body, bodyB.body,
				new Vec2(PhysicsManager.screenToPhysics(anchorX), PhysicsManager.screenToPhysics(anchorY)));
		def.enableLimit = lowerAngle < upperAngle;
		def.lowerAngle = lowerAngle;
		def.upperAngle = upperAngle;
		return PhysicsManager.instance.createJoint(def);
	}
}
