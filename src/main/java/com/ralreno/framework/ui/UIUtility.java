package com.ralreno.framework.ui;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The activity showing the game view (set by GLScreenViewBase) and the display size.
 */
public class UIUtility
{
	private static Activity mainActivity;

	public static void setMainActivity(Activity activity)
	{
		mainActivity = activity;
	}

	public static Activity getMainAcitvity()
	{
		return mainActivity;
	}

	public static int getDisplayWidth()
	{
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight()
	{
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
