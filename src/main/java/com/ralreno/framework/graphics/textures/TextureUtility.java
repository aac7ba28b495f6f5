/*
 * Maps integer resource ids to images from three sources: image files from the SD image folder,
 * registered under consecutive ids from a start value, atlas sub-images known to
 * AltasTextureManager, and the drawable resources of a given class. A single shared instance holds
 * the file table and a cache of texture sizes. initiated stores the drawable class and start id
 * once, then loads the folder. getBitmap and getBitmapSize check an id against the file range
 * first, then the atlas manager, then fall back to Android resources. The static helpers decode a
 * bitmap, then crop or scale it, recycling the intermediate bitmaps.
 */
package com.ralreno.framework.graphics.textures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.framework.graphics.altas.AltasResource;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.framework.utilities.IOUtility;
import com.ralreno.framework.utilities.SDUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TextureUtility
{
	/**
	 * Created eagerly, so getInstance never returns null, even before initiated runs.
	 */
	private static TextureUtility instance = new TextureUtility();
	
	private Class drawableClass;
	/**
	 * First id given to SD files; isResIdInsideFiles treats it and the 999 ids after it as file
	 * ids.
	 */
	private int fileResIdStart;
	/**
	 * Next id addImageFile hands out; it is reset to fileResIdStart by clearImageFiles.
	 */
	private int currentFileResId;
	
	/**
	 * Cache of texture sizes by resource id, filled lazily by getTextureSize and cleared per id by
	 * removeResId.
	 */
	private HashMap<Integer, Vector2> resMapping = new HashMap<Integer, Vector2>();
	
	/**
	 * Registered SD image files by their assigned id; names are looked up by a linear scan.
	 */
	private HashMap<Integer, TextureFile> imageFiles = new HashMap<Integer, TextureFile>();
	
	public static TextureUtility getInstance()
	{
		return instance;
	}
	
	private TextureUtility()
	{
	}
	
	private boolean isInitiated = false;
	
	/**
	 * Only the first call stores the class and start id, so later calls cannot move the file id
	 * range, but every call resyncs the SD folder.
	 */
	public void initiated(Class drawableClass_, int fileResIdStart_)
	{
		if (!isInitiated)
		{
			drawableClass = drawableClass_;
			fileResIdStart = fileResIdStart_;
			currentFileResId = fileResIdStart;
			
			isInitiated = true;
		}
		
		syncImagesFromSD();
	}
	
	public void syncImagesFromSD()
	{
		loadImagesFromSDFolder(SDUtility.getImageFolder());
	}
	
	public void clearImageFiles()
	{
		if (!imageFiles.isEmpty())
		{
			// Keys are copied first because removeResId removes from imageFiles, which would break
			// iteration over its live key set.
			Integer[] keys = new Integer[imageFiles.size()];
			imageFiles.keySet().toArray(keys);
			for (Integer key : keys)
			{
				removeResId(key);
			}
		}
		
		// Resetting the counter lets the next files reuse the ids just freed.
		currentFileResId = fileResIdStart;
	}
	
	public void loadImagesFromSDFolder(String folderPath)
	{
		ArrayList<File> files = new ArrayList<File>();
		ArrayList<String> imageNames = new ArrayList<String>();
		// imageNames and files are read by the same index, so name i must belong to file i.
		SDUtility.getFiles(folderPath, imageNames, files);
		
		for (int i = 0; i < imageNames.size(); i++)
		{
			// Names already registered are skipped, so syncing the same folder again adds no
			// duplicates and keeps existing ids.
			if (tryGetResIdFromImageFiles(imageNames.get(i)) == null)
			{
				addImageFile(files.get(i), imageNames.get(i));
			}
		}
	}
	
	public int addImageFile(File file, String imageName)
	{
		// With a start of 5000, the first file gets 5000 and the next 5001; the post-increment
		// returns the id just used.
		imageFiles.put(currentFileResId, new TextureFile(file, imageName));
		return currentFileResId++;
	}
	
	public void removeImageFile(String imageName)
	{
		Integer key = tryGetResIdFromImageFiles(imageName);
		if (key != null)
			removeResId(key);
	}
	
	/**
	 * Drops the cached size, the file entry and the texture held by TextureManager, so a later
	 * load of the same id starts fresh.
	 */
	public void removeResId(Integer resId)
	{
		resMapping.remove(resId);
		imageFiles.remove(resId);
		TextureManager.getInstance().removeTexture(resId);
	}
	
	public Integer getDrawableResourceId(String key)
	{
		// A registered file name takes precedence over a drawable resource with the same name.
		Integer resId = tryGetResIdFromImageFiles(key);
		if (resId == null)
		{
			resId = IOUtility.getResourceIdByName(drawableClass, key);
		}
		
		return resId;
	}
	
	/**
	 * @param key
	 * @return
	 * Return null if not found.
	 */
	private Integer tryGetResIdFromImageFiles(String key)
	{
		for (Map.Entry<Integer, TextureFile> entry : imageFiles.entrySet())
		{
			if (entry.getValue().name.equals(key))
				return entry.getKey();
		}
		
		return null;
	}
	
	public int getResIdFromName(String drawableStr)
	{
		// Only names that begin with "altas" go to the atlas manager: "altas_ui" does, while
		// "my_altas" is looked up as a drawable or file.
		int index = drawableStr.indexOf("altas");
		if (index == 0)
			return AltasTextureManager.getInstance().getAltasResource(drawableStr).getSubResourceId();
		else
			return getDrawableResourceId(drawableStr);
	}
	
	public Vector2 getTextureSize(Integer resourceId_)
	{
		// Both found sizes and the 1x1 fallback are cached, so a failed lookup is not repeated on
		// later calls.
		if (!resMapping.containsKey(resourceId_))
		{
			Vector2 bitmapSize = getBitmapSize(resourceId_);
			if (bitmapSize != null)
				resMapping.put(resourceId_, bitmapSize);
			else
				resMapping.put(resourceId_, new Vector2(1, 1));
		}
		
		return resMapping.get(resourceId_);
	}
	
	/**
	 * Crops first and then scales, so x, y, w and h are in source pixels; getScaledCropedBitmap
	 * below does the reverse, taking its crop rectangle in scaled pixels.
	 */
	public static Bitmap getCropedScaledBitmap(int resourceId, int x, int y, int w, int h, int newWidth, int newHeight)
	{
		Bitmap bitmap = getChopedBitmap(resourceId, x, y, w, h);
		if (bitmap != null)
		{
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
			// createScaledBitmap may return its source unchanged when the size already matches,
			// and that bitmap must not be recycled.
			if (scaledBitmap != bitmap)
				bitmap.recycle();
			return scaledBitmap;
		}
		
		return null;
	}
	
	public static Bitmap getScaledCropedBitmap(int resourceId, int newWidth, int newHeight, int x, int y, int w, int h)
	{
		Bitmap bitmap = getBitmap(resourceId);
		if (bitmap != null)
		{
			// Either call may hand back its source unchanged, which must then stay unrecycled.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
			if (scaledBitmap != bitmap)
				bitmap.recycle();
			
			bitmap = Bitmap.createBitmap(scaledBitmap, x, y, w, h);
			if (bitmap != scaledBitmap)
				scaledBitmap.recycle();
			
			return bitmap;
		}
		
		return null;
	}
	
	public static Bitmap getChopedBitmap(BitmapDrawable bitmapDrawable, int x, int y, int w, int h)
	{
		// The source belongs to the drawable, so only the crop is returned and nothing is
		// recycled.
		if (bitmapDrawable != null)
		{
			Bitmap originalBitmap = bitmapDrawable.getBitmap();
			if (originalBitmap != null)
			{
				return Bitmap.createBitmap(originalBitmap, x, y, w, h);
			}
		}
		
		return null;
	}
	
	public static Bitmap getChopedBitmap(int resourceId, int x, int y, int w, int h)
	{
		Bitmap bitmap = getBitmap(resourceId);
		if (bitmap != null)
		{
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
			if (newBitmap != bitmap)
				bitmap.recycle();
			return newBitmap;
		}
		
		return null;
	}
	
	public static Bitmap getScaledBitmap(BitmapDrawable bd, int newWidth, int newHeight)
	{
		if (bd != null)
		{
			Bitmap originalBitmap = bd.getBitmap();
			if (originalBitmap != null)
			{
				return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false);
			}
		}
		
		return null;
	}
	
	public static Bitmap getScaledBitmap(int resourceId, int newWidth, int newHeight)
	{
		Bitmap originalBitmap = getBitmap(resourceId);
		if (originalBitmap != null)
		{
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false);
			if (scaledBitmap != originalBitmap)
				originalBitmap.recycle();
			return scaledBitmap;
		}
		
		return null;
	}
	
	public static Bitmap getBitmap(Integer resourceId)
	{
		return getBitmap(UIUtility.getMainAcitvity(), resourceId);
	}
	
	public static Bitmap getBitmap(Context context, Integer resourceId)
	{
		// Null, zero and negative ids yield null without touching any source.
		if (resourceId != null && resourceId > 0)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Disabling density scaling decodes images at their stored pixel size, so sizes match
			// getBitmapSize.
			options.inScaled = false;
			
			// The file range is checked before the atlas manager, so an id in both would be read
			// as a file.
			if (isResIdInsideFiles(resourceId))
			{
				TextureFile imageFile = getInstance().imageFiles.get(resourceId);
				try (FileInputStream stream = new FileInputStream(imageFile.file))
				{
					return BitmapFactory.decodeStream(stream, null, options);
				}
				catch (IOException e)
				{
				}
			}
			else if (AltasTextureManager.getInstance().isIdInside(resourceId))
			{
				// If opening or reading the file throws IOException, control falls through to the
				// final null.
				return getAltasBitmap(resourceId);
			}
			else
			{
				return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
			}
		}
		
		return null;
	}
	
	private static Bitmap getAltasBitmap(int resourceId)
	{
		// Decodes the whole atlas through getBitmap, crops the sub-rectangle, and recycles the
		// full atlas unless the crop is that same bitmap.
		AltasResource altasResource = AltasTextureManager.getInstance().getAltasResource(resourceId);
		Bitmap originalBitmap = getBitmap(altasResource.getAltasResourceId());
		if (originalBitmap != null)
		{
			Bitmap subBitmap = Bitmap.createBitmap(originalBitmap, altasResource.getLeft(), altasResource.getTop(), altasResource.getWidth(), altasResource.getHeight());
			if (subBitmap != originalBitmap)
				originalBitmap.recycle();
			return subBitmap;
		}
		
		return null;
	}
	
	public static Vector2 getBitmapSize(Integer resourceId)
	{
		if (resourceId != null && resourceId > 0)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			// Only the bounds are decoded, so the image's width and height are read without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			
			if (isResIdInsideFiles(resourceId))
			{
				TextureFile imageFile = getInstance().imageFiles.get(resourceId);
				try (FileInputStream stream = new FileInputStream(imageFile.file))
				{
					BitmapFactory.decodeStream(stream, null, options);
					return new Vector2(options.outWidth, options.outHeight);
				}
				catch (IOException e)
				{
				}
			}
			else if (AltasTextureManager.getInstance().isIdInside(resourceId))
			{
				AltasResource altasResource = AltasTextureManager.getInstance().getAltasResource(resourceId);
				// Atlas entries report their sub-rectangle's size, not the size of the whole
				// atlas.
				return new Vector2(altasResource.getWidth(), altasResource.getHeight());
			}
			else
			{
				BitmapFactory.decodeResource(UIUtility.getMainAcitvity().getResources(), resourceId, options);
				return new Vector2(options.outWidth, options.outHeight);
			}
		}
		
		return null;
	}
	
	private static boolean isResIdInsideFiles(Integer resourceId)
	{
		// With a start of 5000, ids 5000 to 5999 count as file ids; anything lower gives a
		// negative offset and fails.
		int fileId = resourceId - getInstance().fileResIdStart;
		return fileId >= 0 && fileId < 1000;
	}
	
	/**
	 * Pairs a file with the name used by tryGetResIdFromImageFiles.
	 */
	private static class TextureFile
	{
		public File file;
		public String name;
		
		public TextureFile(File file, String name)
		{
			this.file = file;
			this.name = name;
		}
	}
}
