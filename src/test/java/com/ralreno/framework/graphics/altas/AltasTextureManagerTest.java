/*
 * Loads the atlas entries named in R.array and checks the altas22_body entry against its array.
 * Left, top, width and height must equal array items 0 to 3. Texture coordinates must equal those
 * edges divided by the atlas image's pixel size. Lookup by resource name must return the same
 * object as lookup by id.
 */
package com.ralreno.framework.graphics.altas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.ralreno.framework.ui.UIUtility;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AltasTextureManagerTest
{
	@Test
	public void entryIsTheRectangleOfItsArrayInsideItsAtlasImage()
	{
		// The activity is only built, not set up; the test uses just its resources.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		UIUtility.setMainActivity(activity);
		AltasTextureManager.getInstance().initiate(R.array.class);

		AltasResource body = AltasTextureManager.getInstance().getAltasResource(R.array.altas22_body);
		int[] rect = activity.getResources().getIntArray(R.array.altas22_body);
		BitmapFactory.Options atlas = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading pixels.
		atlas.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.altas22, atlas);

		assertSame(body, AltasTextureManager.getInstance().getAltasResource("altas22_body"));
		assertTrue(AltasTextureManager.getInstance().isIdInside(R.array.altas22_body));
		assertEquals(Integer.valueOf(R.drawable.altas22), body.getAltasResourceId());
		assertEquals(R.array.altas22_body, body.getSubResourceId());
		assertEquals(rect[0], body.getLeft());
		assertEquals(rect[1], body.getTop());
		assertEquals(rect[2], body.getWidth());
		assertEquals(rect[3], body.getHeight());
		// A left of 64 and width of 128 in a 512-wide atlas give 0.125 on the left and 0.375 on
		// the right.
		assertEquals((float) rect[0] / atlas.outWidth, body.getTexCoordsLeft(), 1e-6f);
		assertEquals((float) (rect[0] + rect[2]) / atlas.outWidth, body.getTexCoordsRight(), 1e-6f);
		assertEquals((float) rect[1] / atlas.outHeight, body.getTexCoordsTop(), 1e-6f);
		assertEquals((float) (rect[1] + rect[3]) / atlas.outHeight, body.getTexCoordsBottom(), 1e-6f);
	}
}
