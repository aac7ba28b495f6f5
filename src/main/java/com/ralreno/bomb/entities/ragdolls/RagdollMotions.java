/*
 * Draws a fading afterimage trail of a ragdoll. startRecord snapshots every piece's position and
 * angle, and render adds further snapshots every 0.07 s while recording. Every stored snapshot is
 * drawn with the shared piece sprites until it fades.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public class RagdollMotions 
{
	private static class Motion
	{	
		public float alpha;
		/**
		 * Holds three floats (x, y, angle) per piece, so Ragdoll.pieceCount must not exceed 11.
		 */
		public float[] info = new float[33];
		public void shoot(Piece[] pieces, float alpha)
		{
			this.alpha = alpha;
			for (int i = 0; i < Ragdoll.pieceCount; ++i)
			{
				int base = 3 * i;
				Piece p = pieces[i];
				info[base] = p.getX();
				info[1 + base] = p.getY();
				info[2 + base] = p.getAngle();
			}
		}
		
		public boolean render(float dt)
		{
			if (alpha > 0.1f)
			{
				// Alpha drops by dt each frame, so a snapshot starting at 0.9 is drawn for about
				// 0.8 s before it reaches 0.1.
				alpha -= dt;
				for (int i = 0; i < Ragdoll.pieceCount; ++i)
				{
					int base = 3 * i;
					Sprite2D s = Ragdoll.sprites[i];
					s.setAlpha(alpha);
					s.setPosition(info[base], info[1 + base], info[2 + base]);
					s.render(0f);
				}
				return true;
			}
			return false;
		}
	}

	private Ragdoll ragdoll;
	private Motion[] motions = new Motion[4];
	private int recordedIndex;
	private float accumulatedTime;
	private boolean isRecording;
	
	public RagdollMotions(Ragdoll ragdoll)
	{
		this.ragdoll = ragdoll;
		for (int i = 0; i < motions.length; ++i) motions[i] = new Motion();
	}
	
	public void startRecord()
	{
		isRecording = true;
		recordedIndex = 0; 
		shoot(0.9f);
	}
	
	public void render(GL10 gl, float dt)
	{
		if (recordedIndex <= 0) return;
		
		if (isRecording && recordedIndex < motions.length - 1)
		{
			accumulatedTime += dt;
			if (accumulatedTime > 0.07f)
			{
				// Because startRecord leaves the index at 1, this fires twice, with alpha 0.75 and
				// then 0.6, and stops recording at index 3. The fourth slot fills only through a
				// direct shoot call.
				shoot(0.9f - 0.15f * recordedIndex);
				if (recordedIndex == motions.length - 1) isRecording = false;
			}
		}
		
		boolean hasAction = false;
		for (int i = 0; i < recordedIndex; ++i)
		{
			if (motions[i].render(dt)) hasAction = true;
		}
		// Clearing the index once every snapshot has faded stops all drawing until the next
		// startRecord.
		if (!hasAction) recordedIndex = 0;
	}
	
	public void shoot(float alpha)
	{
		if (recordedIndex >= motions.length) return;
		accumulatedTime = 0;
		motions[recordedIndex++].shoot(ragdoll.getPieces(), alpha);
	}
}
