/*
 * Game view built on GLScreenViewBase: it sets up physics, levels, sounds, scores, text and
 * GameManager on initiation. Each update steps physics with a smoothed frame time. In play mode 0
 * it raises the ragdoll's speed scale stepwise as the head descends, and it passes animation atlas
 * data to native code.
 */
package com.ralreno.bomb;

import android.content.Context;
import android.util.AttributeSet;

import com.box2d.b2MyHelper;
import com.brarotra.ndk.JNILibrary;
import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.levels.LevelManager;
import com.ralreno.bomb.levels.layout.LayoutManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomb.ui.MainMenuUI;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.GLScreenViewBase;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.font.TextBuilder;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.rollingman.R;

public class GLScreenView extends GLScreenViewBase
{

	/**
	 * The native library must be loaded before appStart or any other native call can resolve. This
	 * runs once, when the class is first loaded.
	 */
	static
	{
		System.loadLibrary("bomb");
		JNILibrary.appStart();
	}

	public static TextBuilder textBuilder;

	private int speed = 0;
	/**
	 * Twenty entries, one per speed step, capped at 2.6 from the sixteenth on.
	 */
	private float[] SPEEDS_LVL =
	{ 1.0f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f,

	2.1f, 2.2f, 2.3f, 2.4f, 2.5f, 2.6f, 2.6f, 2.6f, 2.6f, 2.6f };

	private float averageElapsedTime = 0.02f;

	public GLScreenView(Context context)
	{
		super(context);
		configBase();
	}

	public GLScreenView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		configBase();
	}

	public GLScreenView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		configBase();
	}

	private void configBase()
	{
		// Hands a fixed frame time of 0.025 to the base class; all three constructors do this.
		setFixedTimeFrame(0.025f);
	}

	@Override
	protected void initiateInternal(int width, int height)
	{
		// Physics setup runs only once, even if the view is initiated again. The helper pointer
		// passed to the box2d library is read after initiate, which creates it. The scale is 10
		// divided by the screen width, for example 10/800 = 0.0125.
		if (!PhysicsManager.instance.isInitialized())
		{
			PhysicsManager.instance.initiate(0, 0, 0, 0, 30);
			PhysicsManager.setScaleIn(10.0f / GraphicsManager.screenWidth());
			com.box2d.JNILibrary.setMyHelper(b2MyHelper.getCPtr(PhysicsManager.instance.getHelper()));
		}
		LevelManager.getInstance().initiate();
		SoundManager.instance.load(getContext());
		ScoreManager.instance.load(getContext());
		GraphicsManager.getInstance().setBkInWVGA(true);
		// The text builder is static and built once, so it survives later re-initiation.
		if (null == textBuilder)
		{
			textBuilder = new TextBuilder(R.drawable.altas4, 32, -48);
			textBuilder.setFPSColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
		// GameManager
		GameManager.instance.initiate((MainActivity) getContext());
	}

	@Override
	protected boolean isPaused()
	{
		return GameManager.instance.isPausing();
	}

	@Override
	protected boolean isdead()
	{
		return GameManager.instance.isdead();
	}

	@Override
	protected void onUpdateInternal(float elapsedTime)
	{
		// Smooth the frame time over the last few frames
		averageElapsedTime = (averageElapsedTime * 4 + elapsedTime) * 0.2f;
		// The average keeps 4/5 of its old value and takes 1/5 of the new one. For example, 0.02
		// and a 0.07 spike give (0.08+0.07)*0.2 = 0.03.
		PhysicsManager.instance.update(averageElapsedTime, 5, 10);

		/************ Speed up with the fall depth ***********/
		if (MainMenuUI.Play_Mode == 0 && RagdollManipulator.instance.getRagdoll() != null)
		{
			float cur_y = RagdollManipulator.instance.getRagdoll().getHeadY();

			// Head depth as a percentage of the map height is compared against 5% per step already
			// taken. At speed 2 and 12% depth, 12 > 10, so the scale becomes 1.3 and speed becomes
			// 3; the next step then needs more than 15%. Only one step happens per update, and
			// speed < 20 keeps the index inside SPEEDS_LVL.
			if ((Math.abs((cur_y * 100f / LayoutManager.worldMap_h)) > speed * 5) && speed < 20)
			{
				RagdollManipulator.instance.setSpeedScale(SPEEDS_LVL[speed]);
				speed++;
				// 更新背景
				(new Background()).next();
			}
		}
	}

	@Override
	protected Class<R.drawable> getDrawableClass()
	{
		return R.drawable.class;
	}

	@Override
	protected Class<R.array> getArrayClass()
	{
		return R.array.class;
	}

	@Override
	protected String getGameFolderName()
	{
		return "翻滚吧！兄弟";
	}

	@Override
	protected void pushAnimationInfos()
	{
		// Native side receives pairs of an array resource id and a count: explode 9, poorguy 2,
		// bomb 2.
		int[] data = new int[7];
		data[0] = R.array.altas4_explode;
		data[1] = 9;
		data[2] = R.array.altas4_poorguy;
		data[3] = 2;
		data[4] = R.array.altas4_bomb;
		data[5] = 2;
		JNILibrary.setAnimationData(data);
	}
}
