package com.ralreno.framework.graphics;

/**
 * Parallax for a layer drawn under the camera transform: update() takes the camera's offset from
 * its resting point (screen centre) and gives back the part the layer must not follow, so the
 * layer appears to move at `parallax` times the camera's speed (0 = fixed on screen, 1 = with the
 * world), drawn at `scale`.
 */
public class LayerMovement
{
	private final float parallax;
	private final float scale;
	private float xDelta;
	private float yDelta;

	public LayerMovement(float parallax, float scale)
	{
		this.parallax = parallax;
		this.scale = scale;
	}

	public void update()
	{
		Camera2D camera = GraphicsManager.getInstance().getCamera();
		xDelta = (camera.getCameraX() - GraphicsManager.screenWidth() * 0.5f) * (1f - parallax);
		yDelta = (camera.getCameraY() - GraphicsManager.screenHeight() * 0.5f) * (1f - parallax);
	}

	public float getXDelta()
	{
		return xDelta;
	}

	public float getYDelta()
	{
		return yDelta;
	}

	public float getScale()
	{
		return scale;
	}
}
