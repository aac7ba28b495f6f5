package com.ralreno.framework.graphics;

/**
 * The view onto the world. (cameraX, cameraY) is the world point shown at the centre of the
 * screen; y grows downward, so the top bound is the smaller y.
 */
public class Camera2D
{
	private float cameraX;
	private float cameraY;
	private float top;
	private float bottom;
	/**
	 * When false the bounds stay where they were last computed (on creation or resize) and do
	 * not follow setCameraY.
	 */
	private boolean updateBounds;

	public Camera2D()
	{
		cameraY = GraphicsManager.screenHeight() * 0.5f;
		resize();
	}

	/**
	 * After a change of screen size: the camera stays horizontally centred.
	 */
	void resize()
	{
		cameraX = GraphicsManager.screenWidth() * 0.5f;
		computeBounds();
	}

	private void computeBounds()
	{
		float halfHeight = GraphicsManager.screenHeight() * 0.5f;
		top = cameraY - halfHeight;
		bottom = cameraY + halfHeight;
	}

	public void setUpdateBounds(boolean updateBounds)
	{
		this.updateBounds = updateBounds;
		if (updateBounds)
			computeBounds();
	}

	public void setCameraY(float y)
	{
		cameraY = y;
		if (updateBounds)
			computeBounds();
	}

	public float getCameraX()
	{
		return cameraX;
	}

	public float getCameraY()
	{
		return cameraY;
	}

	public float getCameraTop()
	{
		return top;
	}

	public float getCameraBottom()
	{
		return bottom;
	}

	public boolean isYAboveBottom(float y)
	{
		return y < bottom;
	}

	public boolean isYBelowTop(float y)
	{
		return y > top;
	}
}
