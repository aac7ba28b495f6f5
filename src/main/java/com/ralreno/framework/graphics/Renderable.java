package com.ralreno.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something GraphicsManager draws each frame: the visible ones, lowest priority first.
 */
public interface Renderable
{
	enum PRIORITY
	{
		LOWEST, LOW, NORMAL, HIGH, HIGHEST
	}

	void render(GL10 gl, float elapsedTime);

	PRIORITY getPriority();

	boolean isVisible();
}
