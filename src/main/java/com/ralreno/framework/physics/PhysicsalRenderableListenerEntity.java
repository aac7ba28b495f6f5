package com.ralreno.framework.physics;

import com.box2d.b2Body;
import com.ralreno.framework.Skeleton.RenderableListenerEntity;
import com.ralreno.framework.math.Vector2;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

/**
 * A renderable listener entity with one physics body, made by createBody at the current position
 * and angle. Moving or turning the entity moves the body; SyncPhysicsPosition copies the body back
 * into position and angle. Positions and velocities are in pixels, forces and torques in physics
 * units. Disposing destroys the body, and the calls that reach a disposed entity (a ragdoll still
 * turns or shields its fallen limbs) then leave physics alone.
 */
public abstract class PhysicsalRenderableListenerEntity extends RenderableListenerEntity
{
	private final PhysicsBodyUtil physicsBodyUtil = new PhysicsBodyUtil();

	protected void createBody()
	{
		physicsBodyUtil.setBody(getId(), position.X, position.Y, angle);
	}

	public b2Body getBody()
	{
		return physicsBodyUtil.getBody();
	}

	private boolean hasBody()
	{
		return physicsBodyUtil.getBody() != null;
	}

	@Override
	protected void disposeInternal()
	{
		physicsBodyUtil.destroyBody();
		super.disposeInternal();
	}

	public void SyncPhysicsPosition()
	{
		if (!hasBody())
			return;
		float[] state = physicsBodyUtil.syncPhysics();
		position.set(PhysicsManager.physicsToScreen(state[1]), PhysicsManager.physicsToScreen(state[2]));
		angle = state[3];
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		if (hasBody())
			physicsBodyUtil.setPosition(x, y);
	}

	@Override
	public void setAngle(float angle)
	{
		super.setAngle(angle);
		if (hasBody())
			physicsBodyUtil.setAngle(angle);
	}

	public void setActive(boolean isActive)
	{
		if (hasBody())
			physicsBodyUtil.setActive(isActive);
	}

	public void setCollision(boolean isCollision)
	{
		if (hasBody())
			physicsBodyUtil.setCollision(isCollision);
	}

	public void setFilterData(int categoryBits, int maskBits, int groupIndex)
	{
		physicsBodyUtil.setFilterData(categoryBits, maskBits, groupIndex);
	}

	/**
	 * Velocity in pixels per second.
	 */
	public void setLinearVelocity(float x, float y)
	{
		if (hasBody())
		{
			Body body = getBody().body;
			body.setLinearVelocity(new Vec2(PhysicsManager.screenToPhysics(x), PhysicsManager.screenToPhysics(y)));
			body.setAwake(true);
		}
	}

	/**
	 * Writes the velocity, in pixels per second, into velocity (zero without a body).
	 */
	public void getLinearVelocity(Vector2 velocity)
	{
		if (!hasBody())
		{
			velocity.setZero();
			return;
		}
		Vec2 v = getBody().body.getLinearVelocity();
		velocity.set(PhysicsManager.physicsToScreen(v.x), PhysicsManager.physicsToScreen(v.y));
	}

	public void zeroVelocity()
	{
		if (hasBody())
			physicsBodyUtil.zeroVelocity();
	}

	public void applyForce(float forceX, float forceY)
	{
		if (hasBody())
			getBody().body.applyForceToCenter(new Vec2(forceX, forceY));
	}

	public void applyTorque(float torque)
	{
		if (hasBody())
			getBody().body.applyTorque(torque);
	}
}
