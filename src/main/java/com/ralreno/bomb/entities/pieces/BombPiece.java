/*
 * Harmful piece that explodes when a ragdoll gets near. Until then, each update asks
 * RagdollManipulator for a ragdoll it may hurt and compares squared distances. On a hit, it
 * triggers the manipulator's explosion and starts a one-shot animation. render plays that
 * animation and recycles the piece when it stops, so recycling after an explosion is driven by
 * rendering.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.SequentialSprite;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class BombPiece extends AbstractPiece
{
	public static final float radius = GraphicsManager.screenWidth(0.06f);
	private static final float hitTestDistanceSquare;

	static
	{
		// Hit distance is 0.7 of the bomb radius plus one ragdoll body width, squared once so
		// updates need no square root.
		float hitTestDistance = radius * 0.7f + RagdollManipulator.ragdollBodyWidth;
		hitTestDistanceSquare = hitTestDistance * hitTestDistance;
	}
	
	private SequentialSprite sprite;
	private SequentialSprite explodeSprite;
	private boolean isExploded;
	
	public BombPiece(int type)
	{
		super(type);
		sprite = new SequentialSprite();
		sprite.setTexId(R.array.altas4_bomb);
		sprite.setChangeTime(0.1f);
		sprite.setLoop(true);
		sprite.setStop(false);

		explodeSprite = new SequentialSprite();
		explodeSprite.setTexId(R.array.altas4_explode);
		explodeSprite.setChangeTime(0.1f);
		explodeSprite.setLoop(false);
		explodeSprite.setStop(true);

		setSize(radius * 2.0f, radius * 2.0f);
	}
	
	public void initiate(float x, float y)
	{
		super.initiate();
		
		isExploded = false;
		setPosition(x, y);
	}
	
	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);

		sprite.setWidthConstrainProportion(width);
		// The idle sprite is shifted left by a fifth of the bomb's width.
		sprite.setOffset(-0.2f * width, 0);

		// Explosion art is twice the bomb's diameter tall.
		explodeSprite.setHeightConstrainProportion(2.0f * width);
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		
		topBound = y - radius;
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if (isExploded)
		{
			explodeSprite.render(elapsedTime);
			if (explodeSprite.isStopped())
				recycle();
		}
		else
			sprite.render(elapsedTime);
	}
	
	@Override
	public boolean couldAutoFlying()
	{
		return false;
	}
	
	@Override
	public boolean isHarm()
	{
		return true;
	}
	
	@Override
	protected void updateInternal(float elapsedTime)
	{
		if (!isExploded)
		{
			// test if ragdoll hits the bomb
			Ragdoll ragdoll = RagdollManipulator.instance.tryToHurtRagdoll();
			if (ragdoll == null)
				return;
			
			if (MathUtils.lengthSquare(ragdoll.getBodyX() - position.X, ragdoll.getBodyY() - position.Y) < hitTestDistanceSquare)
			{
				RagdollManipulator.instance.explode();
				// setPosition only moves the idle sprite, so the explosion is placed here.
				explodeSprite.setPosition(position.X, position.Y);
				explodeSprite.setStop(false);
				isExploded = true;
			}
		}
	}
}
