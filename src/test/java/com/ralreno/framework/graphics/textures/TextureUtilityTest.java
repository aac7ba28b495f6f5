/*
 * Checks TextureUtility against one atlas entry and the whole atlas image. getTextureSize of an
 * entry must give its array width and height. Cutting or scaling the image to its own full size
 * must return a bitmap that is not recycled. The image size comes from a bounds-only decode.
 */
package com.ralreno.framework.graphics.textures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.rollingman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureUtilityTest
{
	@Test
	public void sizesOfAtlasEntriesAndWholeImageCutsStayUsable()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		UIUtility.setMainActivity(activity);
		AltasTextureManager.getInstance().initiate(R.array.class);
		Resources resources = activity.getResources();

		int[] rect = resources.getIntArray(R.array.altas22_body);
		// The size must match array items 2 and 3, the entry's width and height.
		Vector2 size = TextureUtility.getInstance().getTextureSize(R.array.altas22_body);
		assertEquals(rect[2], size.X, 0f);
		assertEquals(rect[3], size.Y, 0f);

		// a crop or scale that keeps the whole image may hand back its source
		BitmapFactory.Options atlas = new BitmapFactory.Options();
		atlas.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, R.drawable.altas22, atlas);
		int w = atlas.outWidth, h = atlas.outHeight;
		// A cut from (0, 0) covering the full width and height keeps the whole image.
		assertFalse(TextureUtility.getChopedBitmap(R.drawable.altas22, 0, 0, w, h).isRecycled());
		assertFalse(TextureUtility.getScaledBitmap(R.drawable.altas22, w, h).isRecycled());
		assertFalse(TextureUtility.getScaledCropedBitmap(R.drawable.altas22, w, h, 0, 0, w, h).isRecycled());
	}
}
