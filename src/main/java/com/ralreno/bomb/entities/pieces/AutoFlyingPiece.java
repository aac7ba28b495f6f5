/*
 * Invisible attachable that carries a ragdoll to a set target. attach spawns a soul piece at the
 * body, records motions and hides the ragdoll. updateInternal then deactivates the ragdoll after
 * 0.26 seconds, and from 0.3 seconds it moves the body to the target, fires it with zero speed and
 * recycles itself. The piece can't be touched, caught or fired by hand.
 */
package com.ralreno.bomb.entities.pieces;

import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class AutoFlyingPiece extends AttachablePiece
{
	private boolean isInvisible;
	private float targetX;
	private float targetY;
	private float autoFlyingTime;

	public AutoFlyingPiece(int type)
	{
		super(type);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		topBound = position.Y - height;
	}

	@Override
	public boolean couldAutoFlying()
	{
		return false;
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
	}

	@Override
	protected void updateInternal(float elapsedTime)
	{
		super.updateInternal(elapsedTime);
		if (ragdoll == null)
			return;
		autoFlyingTime += elapsedTime;
		if (isInvisible)
		{
			if (autoFlyingTime >= 0.3f)
			{
				ragdoll.setBodyPosition(targetX, targetY, 0);
				fireRagdoll(0, 0, 0);
				recycle();
			}
		}
		else
		{
			if (autoFlyingTime > 0.26f)
			{
				ragdoll.setActive(false);
				isInvisible = true;
			}
		}

		// While carrying, topBound tracks the camera's Y instead of the piece's own position.
		topBound = RagdollManipulator.camera.getCameraY();
	}

	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		// This runs AttachablePiece.initiate. If the piece was recycled, that resets the 0.15 set
		// by attach to zero, so the zero-speed fire at 0.3 seconds is not held back.
		super.initiate();

		SoulPiece soul = (SoulPiece) PiecePool.instance.getPiece(LayoutItem.Type.Soul);
		soul.initiate(ragdoll.getBodyX(), ragdoll.getBodyY());

		ragdoll.recordMotions();
		ragdoll.setAlpha(0);

		autoFlyingTime = 0;
		isInvisible = false;
	}

	@Override
	public void detach()
	{
		ragdoll.setActive(true);
		ragdoll.setAlpha(1.0f);
		super.detach();
	}

	@Override
	public boolean couldAttach(float bodyX, float bodyY, Vector2 attachPoint)
	{
		return false;
	}

	@Override
	public boolean hitTest(float touchX, float touchY)
	{
		return false;
	}

	@Override
	public void fire(float touchXRate, float touchYRate)
	{
	}

	public void setTarget(float x, float y)
	{
		targetX = x;
		targetY = y;
	}
}
