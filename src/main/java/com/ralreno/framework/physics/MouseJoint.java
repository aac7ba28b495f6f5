package com.ralreno.framework.physics;

import com.box2d.b2Body;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.MouseJointDef;

/**
 * A soft pull of a body toward a target point, like dragging it with a finger.
 */
public class MouseJoint
{
	private org.jbox2d.dynamics.joints.MouseJoint joint;

	/**
	 * Pulls the body from where it is toward (targetX, targetY) pixels with at most maxForce
	 * (physics units), as a spring of the given frequency (Hz) and damping ratio.
	 */
	public void createJoint(b2Body body, float targetX, float targetY, float maxForce, float frequencyHz,
			float dampingRatio)
	{
		removeJoint();
		MouseJointDef def = new MouseJointDef();
		def.bodyA = PhysicsManager.instance.getGroundBody().body;
		def.bodyB = body.body;
		// The joint grips the body where the target starts, so start at the body and then move it.
		def.target.set(body.body.getWorldCenter());
		def.maxForce = maxForce;
		def.frequencyHz = frequencyHz;
		def.dampingRatio = dampingRatio;
		joint = (org.jbox2d.dynamics.joints.MouseJoint) PhysicsManager.instance.createJoint(def);
		joint.setTarget(new Vec2(PhysicsManager.screenToPhysics(targetX), PhysicsManager.screenToPhysics(targetY)));
	}

	public void removeJoint()
	{
		if (joint != null)
		{
			PhysicsManager.instance.destroyJoint(joint);
			joint = null;
		}
	}
}
