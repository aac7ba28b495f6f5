package com.ralreno.framework.ui;

import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.framework.ui.actions.AbstractAction;

import javax.microedition.khronos.opengles.GL10;

/**
 * A node drawn with one atlas entry. Its position is its centre; width and height are its size at
 * scale 1, and the drawn size is the size times the scale that scale actions change.
 */
public class SpriteUI extends AbstractUI
{
	protected OESSprite texture = new OESSprite();
	protected float width, height;
	private float scale = 1f;
	private AbstractAction action;

	/**
	 * Uses the atlas entry resId at the given size.
	 */
	public void initiate(int resId, float width, float height)
	{
		texture.setTexId(resId);
		setSize(width, height);
	}

	/**
	 * The entry's pixel size times rate.
	 */
	public void initiateByPixelRate(int resId, float rate)
	{
		Texture t = TextureManager.getInstance().getTexture(resId);
		initiate(resId, t.getAltasWidth() * rate, t.getAltasHeight() * rate);
	}

	/**
	 * The given width, the height keeping the entry's aspect ratio.
	 */
	public void initiateByWidth(int resId, float width)
	{
		Texture t = TextureManager.getInstance().getTexture(resId);
		initiate(resId, width, width * t.getAltasHeight() / t.getAltasWidth());
	}

	/**
	 * The given height, the width keeping the entry's aspect ratio.
	 */
	public void initiateByHeight(int resId, float height)
	{
		Texture t = TextureManager.getInstance().getTexture(resId);
		initiate(resId, height * t.getAltasWidth() / t.getAltasHeight(), height);
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
		updateTextureSize();
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
		updateTextureSize();
	}

	/**
	 * Places the top-left corner (relative to the parent) instead of the centre.
	 */
	public void setLeftTop(float left, float top)
	{
		setPosition(left + width * 0.5f, top + height * 0.5f);
	}

	@Override
	public void updateActualPosition(float parentActualX, float parentActualY)
	{
		super.updateActualPosition(parentActualX, parentActualY);
		texture.setPosition((int) actualX, (int) actualY);
	}

	public OESSprite getTexture()
	{
		return texture;
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		texture.drawOES();
		renderChildren(gl, elapsedTime);
	}

	/**
	 * Binds the action to this node; startAction() (re)starts it.
	 */
	public void setAction(AbstractAction action)
	{
		this.action = action;
		action.setTarget(this);
	}

	public void startAction()
	{
		action.start();
	}

	/**
	 * True when (x, y) on screen lies in the drawn rectangle enlarged by areaScale.
	 */
	protected boolean contains(float x, float y, float areaScale)
	{
		return Math.abs(x - actualX) <= 0.5f * width * scale * areaScale
				&& Math.abs(y - actualY) <= 0.5f * height * scale * areaScale;
	}

	private void updateTextureSize()
	{
		texture.setSize((int) (width * scale), (int) (height * scale));
	}
}
