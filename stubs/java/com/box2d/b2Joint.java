// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2Joint, backed by a jbox2d Joint.
package com.box2d;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.Joint;

public class b2Joint
{
	public final Joint joint;

	public b2Joint(Joint joint)
	{
		this.joint = joint;
	}

	/**
	 * The anchor on body A in world (physics) coordinates.
	 */
	public b2Vec2 GetAnchorA()
	{
		Vec2 anchor = new Vec2();
		joint.getAnchorA(anchor);
		return new b2Vec2(anchor.x, anchor.y);
	}
}
