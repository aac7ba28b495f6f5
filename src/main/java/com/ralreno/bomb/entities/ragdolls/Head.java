/*
 * Builds a head piece with a circular physics body whose radius is half the scaled sprite width;
 * heightScale is unused.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.ralreno.framework.graphics.skinned2d.ImageNode;

/**
 * 
 * a head piece has box2d element
 * 
 */
public class Head extends Piece
{

	public Head(ImageNode imageNode, float widthScale, float heightScale)
	{
		super(imageNode);

		initiateCirclePhysics(width * widthScale * 0.5f);
	}

}
