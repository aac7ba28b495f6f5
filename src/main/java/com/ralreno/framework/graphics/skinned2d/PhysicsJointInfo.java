package com.ralreno.framework.graphics.skinned2d;

/**
 * A physics hinge between two images: anchors as fractions of each image's size from its centre,
 * angle limits in units of pi.
 */
public class PhysicsJointInfo
{
	public ImageNode node0, node1;
	public float offsetX0, offsetY0, offsetX1, offsetY1;
	public float lowerAngle, upperAngle;
}
