package com.ralreno.framework.graphics.altas;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.brarotra.ndk.JNILibrary;
import com.ralreno.framework.ui.UIUtility;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Holds every atlas entry of the app. An entry is an integer-array resource named altas<N>_<name>
 * with 4 items (left, top, width, height of its rectangle inside the drawable altas<N>); its
 * R.array id is its sub-resource id.
 */
public class AltasTextureManager
{
	private static final AltasTextureManager instance = new AltasTextureManager();

	private Class<?> arrayClass;
	private HashMap<Integer, AltasResource> resourcesById = new HashMap<Integer, AltasResource>();
	private HashMap<String, AltasResource> resourcesByName = new HashMap<String, AltasResource>();

	public static AltasTextureManager getInstance()
	{
		return instance;
	}

	private AltasTextureManager()
	{
	}

	/**
	 * Reads the entries of arrayClass (an R.array class); the atlas drawables are found in the
	 * sibling R.drawable class. Reading the same class again does nothing.
	 */
	public void initiate(Class<?> arrayClass)
	{
		if (arrayClass == this.arrayClass)
			return;
		Resources resources = UIUtility.getMainAcitvity().getResources();
		HashMap<Integer, float[]> altasSizes = new HashMap<Integer, float[]>();
		try
		{
			Class<?> drawableClass = Class.forName(arrayClass.getDeclaringClass().getName() + "$drawable");
			for (Field field : arrayClass.getFields())
			{
				String name = field.getName();
				int separator = name.indexOf('_');
				int id = field.getInt(null);
				int altasId = drawableClass.getField(name.substring(0, separator)).getInt(null);
				float[] size = altasSizes.get(altasId);
				if (size == null)
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inScaled = false;
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(resources, altasId, options);
					size = new float[] { options.outWidth, options.outHeight };
					altasSizes.put(altasId, size);
				}
				AltasResource resource = new AltasResource(id, altasId, resources.getIntArray(id), size[0], size[1]);
				resourcesById.put(id, resource);
				resourcesByName.put(name, resource);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("atlas resources of " + arrayClass, e);
		}
		this.arrayClass = arrayClass;
	}

	public AltasResource getAltasResource(int id)
	{
		return resourcesById.get(id);
	}

	public AltasResource getAltasResource(String name)
	{
		return resourcesByName.get(name);
	}

	public boolean isIdInside(Integer id)
	{
		return resourcesById.containsKey(id);
	}

	/**
	 * Hands every entry to the native renderer, 6 ints each: sub-resource id, atlas drawable id,
	 * left, top, width, height.
	 */
	public void pushAltasInfos()
	{
		int[] data = new int[resourcesById.size() * 6];
		int i = 0;
		for (AltasResource resource : resourcesById.values())
		{
			data[i++] = resource.getSubResourceId();
			data[i++] = resource.getAltasResourceId();
			data[i++] = resource.getLeft();
			data[i++] = resource.getTop();
			data[i++] = resource.getWidth();
			data[i++] = resource.getHeight();
		}
		JNILibrary.setTextureData(data);
	}
}
