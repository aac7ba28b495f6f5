/*
 * Places a Camera2D at y -1000 with bound updates on. Top and bottom must lie half a screen height
 * on either side, top being the smaller y. With an 800-high screen that is -1400 and -600.
 */
package com.ralreno.framework.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Camera2DTest
{
	@Test
	public void cameraBoundsFollowTheCameraY()
	{
		Camera2D camera = new Camera2D();
		camera.setUpdateBounds(true);
		float half = GraphicsManager.screenHeight() * 0.5f;

		camera.setCameraY(-1000f);

		assertEquals(-1000f - half, camera.getCameraTop(), 0.001f);
		assertEquals(-1000f + half, camera.getCameraBottom(), 0.001f);
		// One unit inside the bottom counts as above it, and one unit past it does not.
		assertTrue(camera.isYAboveBottom(-1000f + half - 1f));
		assertFalse(camera.isYAboveBottom(-1000f + half + 1f));
	}
}
