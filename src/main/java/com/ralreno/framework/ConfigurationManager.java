/*
 * Each call fetches the preferences again through UIUtility.getMainAcitvity(), so settings work
 * only once that returns an activity.
 */
package com.ralreno.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.framework.ui.UIUtility;

/**
 * Integer settings kept in the main activity's SharedPreferences file "configuration".
 */
public class ConfigurationManager
{
	private static final ConfigurationManager instance = new ConfigurationManager();

	private ConfigurationManager()
	{
	}

	public static ConfigurationManager getInstance()
	{
		return instance;
	}

	private SharedPreferences preferences()
	{
		return UIUtility.getMainAcitvity().getSharedPreferences("configuration", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defaultValue)
	{
		return preferences().getInt(key, defaultValue);
	}

	public void putInt(String key, int value)
	{
		// apply() writes to disk in the background, but a getInt right after this already sees the
		// new value.
		preferences().edit().putInt(key, value).apply();
	}
}
