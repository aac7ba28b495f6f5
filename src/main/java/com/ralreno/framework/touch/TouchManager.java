package com.ralreno.framework.touch;

import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.TapEvent;
import com.ralreno.framework.graphics.GraphicsManager;

import java.util.ArrayList;

/**
 * Input is queued on the UI thread (addTouch, addKey) and handed out on the GL thread by
 * flushInputs: touches to the touch processors, keys to the key processors. A touch that goes
 * down and up again without straying more than tapRadius posts a TapEvent at the down point.
 */
public class TouchManager
{
	public interface TouchProcessor
	{
		void touchAction(int x, int y, int status);
	}

	public interface KeyProcessor
	{
		void flushKeys(int[] keys, int count);
	}

	private static final TouchManager instance = new TouchManager();

	private static final int ACTION_DOWN = 0;
	private static final int ACTION_UP = 1;

	private final ArrayList<TouchProcessor> touchProcessors = new ArrayList<TouchProcessor>();
	private final ArrayList<KeyProcessor> keyProcessors = new ArrayList<KeyProcessor>();

	// Queued touches, three ints each: x, y, action.
	private int[] touches = new int[3 * 64];
	private int touchCount;
	private int[] keys = new int[16];
	private int keyCount;

	private boolean tapping;
	private int downX, downY;

	private TouchManager()
	{
	}

	public static TouchManager getInstace()
	{
		return instance;
	}

	public void add(TouchProcessor processor)
	{
		if (!touchProcessors.contains(processor))
			touchProcessors.add(processor);
	}

	public void remove(TouchProcessor processor)
	{
		touchProcessors.remove(processor);
	}

	public void add(KeyProcessor processor)
	{
		keyProcessors.add(processor);
	}

	public synchronized void addTouch(int x, int y, int action)
	{
		if (3 * touchCount == touches.length)
			touches = java.util.Arrays.copyOf(touches, touches.length * 2);
		touches[3 * touchCount] = x;
		touches[3 * touchCount + 1] = y;
		touches[3 * touchCount + 2] = action;
		touchCount++;
	}

	public synchronized void addKey(int keyCode)
	{
		if (keyCount == keys.length)
			keys = java.util.Arrays.copyOf(keys, keys.length * 2);
		keys[keyCount++] = keyCode;
	}

	public void flushInputs()
	{
		int[] touchData, keyData;
		synchronized (this)
		{
			touchData = java.util.Arrays.copyOf(touches, 3 * touchCount);
			keyData = java.util.Arrays.copyOf(keys, keyCount);
			touchCount = 0;
			keyCount = 0;
		}
		for (int i = 0; i < touchData.length; i += 3)
		{
			int x = touchData[i], y = touchData[i + 1], action = touchData[i + 2];
			detectTap(x, y, action);
			// A copy, so a processor may add or remove processors while handling the touch.
			for (TouchProcessor processor : touchProcessors.toArray(new TouchProcessor[0]))
				processor.touchAction(x, y, action);
		}
		if (keyData.length > 0)
		{
			for (KeyProcessor processor : keyProcessors.toArray(new KeyProcessor[0]))
				processor.flushKeys(keyData, keyData.length);
		}
	}

	private void detectTap(int x, int y, int action)
	{
		if (action == ACTION_DOWN)
		{
			tapping = true;
			downX = x;
			downY = y;
			return;
		}
		float tapRadius = GraphicsManager.screenWidth(0.05f);
		if (Math.abs(x - downX) > tapRadius || Math.abs(y - downY) > tapRadius)
			tapping = false;
		if (action == ACTION_UP)
		{
			if (tapping)
				EventManager.getInstance().postEvent(new TapEvent(downX, downY));
			tapping = false;
		}
	}
}
