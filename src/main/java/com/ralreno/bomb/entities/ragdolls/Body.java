/*
 * Builds a body piece with a rectangular physics body sized from its sprite scaled by the factors,
 * at the current shared density.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.box2d.b2Fixture;
import com.ralreno.framework.graphics.skinned2d.ImageNode;

/**
 * 
 * an body piece has box2d element
 * 
 */
public class Body extends Piece
{
	public b2Fixture boudingFixture;

	public Body(ImageNode imageNode, float widthScale, float heightScale)
	{
		super(imageNode);

		initiateRectPhysics(width * widthScale, height * heightScale, density);
	}
}
