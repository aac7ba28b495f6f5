/*
 * Builds an arm piece with a rectangular physics body sized from its sprite scaled by the given
 * factors.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.ralreno.framework.graphics.skinned2d.ImageNode;

/**
 * 
 * an arm piece has box2d element
 * 
 */
public class Arm extends Piece
{

	public Arm(ImageNode imageNode, float widthScale, float heightScale)
	{
		super(imageNode);

		initiateRectPhysics(width * widthScale, height * heightScale);
	}
}
