package com.ralreno.framework.levels;

import java.lang.reflect.Field;
import java.util.TreeMap;

/**
 * The resource ids of a resource class (such as R.xml) whose field names are the prefix followed
 * by a level number, in level-number order (level1, level2, ..., level10).
 */
public class LevelCategory
{
	private final int[] levelIds;

	public LevelCategory(Class<?> xmlClass, String prefix)
	{
		TreeMap<Integer, Integer> ids = new TreeMap<Integer, Integer>();
		for (Field field : xmlClass.getFields())
		{
			String name = field.getName();
			if (name.startsWith(prefix))
			{
				try
				{
					ids.put(Integer.valueOf(name.substring(prefix.length())), field.getInt(null));
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}

		levelIds = new int[ids.size()];
		int i = 0;
		for (int id : ids.values())
		{
			levelIds[i++] = id;
		}
	}

	public int[] getLevelIds()
	{
		return levelIds;
	}

	public int getLevelsCount()
	{
		return levelIds.length;
	}
}
