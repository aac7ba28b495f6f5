/*
 * Base for pieces a ragdoll can hang on to. attach and detach set the ragdoll link and start a
 * countdown in noAttachTime, which updateInternal runs down, and fireRagdoll only launches the
 * ragdoll once that countdown has reached zero. initiate and recycle also add the piece to, and
 * remove it from, RagdollManipulator's attachables.
 */
package com.ralreno.bomb.entities.pieces;

import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.PhysicsManager;

public abstract class AttachablePiece extends AbstractPiece
{
	public static final float rollSpeed = (float) Math.PI * 40.0f;
	/**
	 * Launch speed is the negated gravity velocity for half the screen width, and the horizontal
	 * speed is a quarter of it with the opposite sign.
	 */
	public static final float fireSpeedY = -PhysicsManager.instance.getVelocityYByGravity(GraphicsManager.screenWidth(0.5f));
	public static final float fireSpeedX = -0.25f * fireSpeedY;

	public static final float hitTestThreshold = RagdollManipulator.ragdollBodyWidth * 5.0f;
	public static final float catchThreshold = RagdollManipulator.ragdollBodyWidth * 2.0f;
	protected static Vector2 vector = new Vector2();

	protected Ragdoll ragdoll;
	/**
	 * Seconds left before fireRagdoll may launch: 0.15 after attach, 0.6 after detach, and reset
	 * to zero on initiate.
	 */
	protected float noAttachTime;

	public AttachablePiece(int type)
	{
		super(type);
	}

	@Override
	protected void disposeInternal()
	{
		if (ragdoll != null)
			detach();
		super.disposeInternal();
	}

	public void attach(Ragdoll ragdoll)
	{
		this.ragdoll = ragdoll;
		noAttachTime = 0.15f;
	}

	public void detach()
	{
		ragdoll.releasePose();
		ragdoll = null;
		noAttachTime = 0.6f;
	}

	public void fireRagdoll(float fireSpeedX, float fireSpeedY, float rollSpeed)
	{
		if (ragdoll == null)
			return;

		if (noAttachTime <= 0.0f)
		{
			// The ragdoll is kept in a local so that fire still acts on the same ragdoll after
			// detach.
			Ragdoll currentRagdoll = ragdoll;
			currentRagdoll.detach();
			currentRagdoll.fire(fireSpeedX, fireSpeedY, rollSpeed);

			TopUI.instance.arrow(fireSpeedX < 0);
		}
	}

	public void dust(Piece jointPiece, float touchXRate, float touchYRate)
	{
		// Dust angle is atan2(-touchYRate, 0.3 * touchXRate), so a touch rate of x 0, y 1 gives
		// minus half pi.
		RagdollManipulator.instance.dust(jointPiece.getX(), jointPiece.getY(), (float) Math.atan2(-touchYRate, touchXRate * 0.3f), -fireSpeedY * 0.3f, 0.2f);
	}

	@Override
	protected void updateInternal(float elapsedTime)
	{
		if (noAttachTime > 0)
			noAttachTime -= elapsedTime;
	}

	@Override
	protected void initiate()
	{
		if (isRecycled)
		{
			super.initiate();
			noAttachTime = 0.0f;

			RagdollManipulator.instance.addAttachable(this);
		}
	}

	@Override
	protected void recycle()
	{
		if (!isRecycled)
		{
			super.recycle();
			if (ragdoll != null)
				ragdoll.detach();

			RagdollManipulator.instance.removeAttachable(this);
		}
	}

	public abstract boolean couldAttach(float bodyX, float bodyY, Vector2 attachPoint);

	public abstract void fire(float touchXRate, float touchYRate);
}
