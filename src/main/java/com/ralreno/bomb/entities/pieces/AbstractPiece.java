/*
 * Base for pooled level pieces: each frame update runs the subclass step, then recycles the piece
 * once the camera reports its topBound no longer above the bottom. Pieces start recycled and
 * unregistered, and initiate and recycle each act only once per cycle because both check
 * isRecycled first. recycle hands the piece back to PiecePool.
 */
package com.ralreno.bomb.entities.pieces;

import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.framework.Skeleton.RenderableEntity;
import com.ralreno.framework.graphics.Renderable;

public abstract class AbstractPiece extends RenderableEntity
{
	protected float topBound;
	protected boolean isRecycled = true;
	protected final int type;

	public AbstractPiece(int type)
	{
		this.type = type;
		setPriority(Renderable.PRIORITY.LOW);
		unregister();
	}
	
	public int getType()
	{
		return type;
	}
	
	public boolean couldAutoFlying()
	{
		return true;
	}
	
	public boolean isHarm()
	{
		return false;
	}

	@Override
	public void update(float elapsedTime)
	{
		// update all kinds of piece
		updateInternal(elapsedTime);

		if (!RagdollManipulator.camera.isYAboveBottom(topBound))
			recycle();
	}

	protected abstract void updateInternal(float elapsedTime);

	protected void initiate()
	{
		if (isRecycled)
		{
			isRecycled = false;
			register();
			setVisible(true);
		}
	}

	protected void recycle()
	{
		if (!isRecycled)
		{
			isRecycled = true;
			unregister();
			setVisible(false);

			PiecePool.instance.recycle(this);
		}
	}
}
