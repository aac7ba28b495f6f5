package com.ralreno.framework.graphics.skinned2d;

/**
 * Hinges the child image to the parent image. The anchor is given in each image's own frame as
 * fractions of its width and height from its centre (y down); the child's angle is the parent's
 * plus the animated joint angle. An inactive joint no longer poses its child.
 */
public class Joint
{
	public boolean isActive = true;

	String name;
	ImageNode parent, child;
	float parentX, parentY, childX, childY;
}
