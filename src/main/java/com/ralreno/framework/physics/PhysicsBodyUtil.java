package com.ralreno.framework.physics;

import com.box2d.b2Body;
import com.box2d.b2BodyType;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;

/**
 * One body for one entity (by id). Positions passed in are pixels; syncPhysics reports physics
 * units, which callers convert with PhysicsManager.physicsToScreen.
 */
public class PhysicsBodyUtil
{
	private int id;
	private b2Body body;
	private final float[] state = new float[4];

	/**
	 * Creates a dynamic body without fixtures at (x, y) pixels, replacing the previous one.
	 */
	public void setBody(int id, float x, float y, float angle)
	{
		destroyBody();
		this.id = id;
		body = PhysicsManager.instance.createBody(x, y, angle);
	}

	public b2Body getBody()
	{
		return body;
	}

	public void destroyBody()
	{
		if (body != null)
		{
			PhysicsManager.instance.destroyBody(body);
			body = null;
		}
	}

	/**
	 * Returns { id, x, y, angle } with x and y in physics units and the angle in radians. The array
	 * is reused by the next call.
	 */
	public float[] syncPhysics()
	{
		Vec2 position = body.body.getPosition();
		state[0] = id;
		state[1] = position.x;
		state[2] = position.y;
		state[3] = body.body.getAngle();
		return state;
	}

	public void setActive(boolean isActive)
	{
		body.body.setActive(isActive);
	}

	public void setBodyType(b2BodyType type)
	{
		body.body.setType(type.type);
	}

	public void setStatic()
	{
		setBodyType(b2BodyType.b2_staticBody);
	}

	/**
	 * Without collision the fixtures become sensors: they still overlap others but push nothing.
	 */
	public void setCollision(boolean isCollision)
	{
		for (Fixture fixture = body.body.getFixtureList(); fixture != null; fixture = fixture.getNext())
			fixture.setSensor(!isCollision);
	}

	public void setFilterData(int categoryBits, int maskBits, int groupIndex)
	{
		body.setFilter(categoryBits, maskBits, groupIndex);
	}

	public void setPosition(float x, float y)
	{
		setPosition(body, x, y);
	}

	public static void setPosition(b2Body body, float x, float y)
	{
		Body b = body.body;
		b.setTransform(new Vec2(PhysicsManager.screenToPhysics(x), PhysicsManager.screenToPhysics(y)), b.getAngle());
	}

	public void setAngle(float angle)
	{
		body.body.setTransform(new Vec2(body.body.getPosition()), angle);
	}

	public float GetMass()
	{
		return body.GetMass();
	}

	/**
	 * A force in physics units applied at (x, y) pixels.
	 */
	public void applyForce(float forceX, float forceY, float x, float y)
	{
		body.body.applyForce(new Vec2(forceX, forceY),
				new Vec2(PhysicsManager.screenToPhysics(x), PhysicsManager.screenToPhysics(y)));
	}

	public void zeroVelocity()
	{
		body.body.setLinearVelocity(new Vec2());
		body.body.setAngularVelocity(0);
	}
}
