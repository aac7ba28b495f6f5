/*
 * Implements a spinning circular target that a ragdoll can stick to. initiate sets the radius, the
 * sprite size and a random spin speed and direction, and updateInternal advances the angle every
 * frame. While a ragdoll is attached, updateInternal rotates the ragdoll's circle pose by the same
 * step and fires the ragdoll when its aim comes near a fixed direction. attach records the joint
 * offset and creates the pose, and detach clears it, so pose must be set whenever ragdoll is
 * non-null.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * Target
 * 
 */
public class TargetPiece extends AttachablePiece
{
	private static final float standardSpeed = (float) Math.PI;
	private static final float hitTestSpace = GraphicsManager
			.screenWidth(0.1f);
	private static final float catchSpace = hitTestSpace * 0.5f;
	private Sprite2D sprite = new Sprite2D();

	private float radius;
	private float rollingSpeed; // rad/sec

	private float angleOffset;
	private RagdollModel.CirclePose pose;

	public TargetPiece(int type)
	{
		super(type);
		sprite.setTexId(R.drawable.target);

	}

	public void initiate(float x, float y, float radius)
	{
		super.initiate();
		this.radius = radius;
		sprite.setWidthConstrainProportion(radius * 2);
		// The speed falls between 0.9π and 1.2π rad/sec, about 2.83 to 3.77.
		rollingSpeed = MathUtils.random(standardSpeed * 0.9f, standardSpeed
				* 1.2f);
		// Half the time the spin direction is reversed.
		if (MathUtils.randomInt(2) == 0)
			rollingSpeed = -rollingSpeed;
		setPosition(x, y);
		// topBound is the circle's top edge.
		topBound = y - radius;
	}

	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
	}

	public void render(GL10 gl, float dt)
	{
		sprite.render(dt);
	};

	protected void updateInternal(float dt)
	{
		super.updateInternal(dt);
		float preAngle = angle;
		angle += rollingSpeed * dt;
		// One wrap per frame keeps the angle inside ±2π while each step stays under a full turn.
		if (angle > 6.2831855f)
			angle -= 6.2831855f;
		else if (angle < -6.2831855f)
			angle += 6.2831855f;
		sprite.setAngle(angle);

		if (ragdoll != null)
		{
			// Passing the angle delta turns the stuck ragdoll with the target.
			pose.changePose(position.X, position.Y, radius, angle - preAngle);
			pose.update(dt);
			float shootingNeckAngle = pose.getAimAngle() + 1.5707964f;
			// The window is ±π/8 around an aim of -π/2: aim -π/2 gives 0 and fires, aim 0 gives
			// π/2 and does not.
			if (Math.abs(MathUtils.constrainPi(shootingNeckAngle)) < 0.3926991f)
			{
				fireRagdoll(0, fireSpeedY, 6.2831855f * 20);
			}

		}
	}

	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		Piece ragdollJointPiece = ragdoll.getAttachedPiece();
		vector.set(ragdollJointPiece.getX() - position.X,
				ragdollJointPiece.getY() - position.Y);
		// angleOffset is the joint's bearing relative to the target's current rotation.
		angleOffset = vector.getAngle() - angle;
		pose = this.ragdoll.stickPose(position.X, position.Y,
				radius, angle + angleOffset);
	}

	public void detach()
	{
		super.detach();
		pose = null;
	}

	@Override
	public boolean couldAttach(float x, float y, Vector2 nearestPoint)
	{
		return MathUtils.length(x - position.X, y - position.Y) < radius
				+ catchSpace;
	}

	public boolean hitTest(float x, float y)
	{
		// Hits are refused while noAttachTime is positive, and the hit margin (0.1 screen width)
		// is twice the catch margin.
		return noAttachTime <= 0
				&& MathUtils.length(x - position.X, y - position.Y) < radius
						+ hitTestSpace;
	}

	@Override
	public void fire(float xRate, float yRate)
	{
	}
}
