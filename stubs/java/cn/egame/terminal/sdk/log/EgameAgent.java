// Stand-in for China Telecom's analytics SDK (cn.egame.terminal.sdk.log), which cannot be had
// here: the pause and resume hooks record nothing.
package cn.egame.terminal.sdk.log;

import android.app.Activity;

public class EgameAgent
{
	public static void onPause(Activity activity)
	{
	}

	public static void onResume(Activity activity)
	{
	}
}
