/*
 * Keeps a number text at the node's screen position: setTexture places it, each position update
 * moves it again, and render draws the text before the children.
 */
package com.ralreno.framework.ui;

import com.brarotra.ndk.graphics.LeftAlignedNumberText;

import javax.microedition.khronos.opengles.GL10;

/**
 * A node showing a number text at its position.
 */
public class NumberUI extends AbstractUI
{
	private LeftAlignedNumberText text;

	/**
	 * Must run before updateActualPosition or render, since both use the text without a null
	 * check.
	 */
	public void setTexture(LeftAlignedNumberText text)
	{
		this.text = text;
		text.setPosition(actualX, actualY);
	}

	@Override
	public void updateActualPosition(float parentActualX, float parentActualY)
	{
		super.updateActualPosition(parentActualX, parentActualY);
		text.setPosition(actualX, actualY);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		text.render();
		renderChildren(gl, elapsedTime);
	}
}
