/*
 * Builds every sound effect from raw resources and keeps them in one shared singleton. It wires
 * the button, level-won and level-lost sounds to game events, and exposes one play method per
 * effect. Loading has to happen before anything plays, because the fields stay null until then.
 * The opening background track is recreated and picked at random each time it is switched on.
 */
package com.ralreno.bomb.sounds;

import android.content.Context;

import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.sounds.SoundManagerBase;
import com.ralreno.rollingman.R;

public class SoundManager extends SoundManagerBase
{
	/**
	 * Single shared instance; the private constructor forces every caller through it.
	 */
	public static final SoundManager instance = new SoundManager();

	private SoundManager() {}
	
	@Override
	protected void initiateInternal(Context context)
	{
		// Loading comes first because registSounds passes the current field values, which would
		// still be null if the order were swapped.
		loadSoundFromContext(context);
		registSounds();
	}
	
	private void registSounds()
	{
		addSoundEventHandler(EventType.Button, button);
		
		addSoundEventHandler(EventType.LevelFinished, win);
		addSoundEventHandler(EventType.LevelFailed, loss);
	}
	
	@Override
	protected void internalHandleEvent(AbstractEvent event)
	{
	}
	
	// build some sounds
		private Sound win, loss, beforeboost, boost;
		private Sound jumpchao0, jumpjin0, jumpbaby0, jump0, jump1, powerJump, land, soul;
		private Sound dash, kill0, kill1, newRecord, hurt, explode, button;
		private Sound brickBroke;
		private BackgroundSound opening;
	
	// Load sounds
	private void loadSoundFromContext(final Context context)
	{
		// Jingles and boost sounds are built with 100 and 2, while short effects use 0 and 1;
		// Sound defines what these two numbers mean.
		win = new Sound(R.raw.win, 100, 2);
		loss = new Sound(R.raw.loss, 100, 2);
		beforeboost = new Sound(R.raw.beforeboost, 100, 2);
		boost = new Sound(R.raw.boost, 100, 2);
		
		jumpchao0 = new Sound(R.raw.jumpchao, 0, 1);
		jumpjin0 = new Sound(R.raw.jumpjin, 0, 1);
		jumpbaby0 = new Sound(R.raw.jumpbaby, 0, 1);
		jump0 = new Sound(R.raw.jump0, 0, 1);
		jump1 = new Sound(R.raw.jump1, 0, 1);
		powerJump = new Sound(R.raw.powerup, 0, 1);
		land = new Sound(R.raw.land, 0, 1);
		soul = new Sound(R.raw.soul, 0, 1);
		
		dash = new Sound(R.raw.dash, 0, 1);
		kill0 = new Sound(R.raw.kill0, 0, 1);
		kill1 = new Sound(R.raw.kill1, 0, 1);
		newRecord = new Sound(R.raw.newrecord, 100, 1);
		hurt = new Sound(R.raw.hurt, 0, 1);
		explode = new Sound(R.raw.explode, 0, 1);
		button = new Sound(R.raw.clickbutton, 0, 1);
		brickBroke = new Sound(R.raw.brickbroke, 0, 1);
	}
	
	/**
	 * Each call replaces opening with a new BackgroundSound, choosing between the two opening
	 * tracks by a random boolean.
	 */
	private void randomOpenning()
	{
		if (MathUtils.randomBoolean())
			opening = new BackgroundSound(R.raw.openning0);
		else
			opening = new BackgroundSound(R.raw.openning1);
	}
	
	//play
	public void opening(final boolean onOff)
	{
		// True builds a fresh track and plays it. False stops and disposes the current one, so it
		// needs an earlier true call or opening is null.
		if(onOff)
		{
			randomOpenning();
			opening.play();
		}
		else
		{
			opening.stop();
			opening.dispose();
		}
	}
	
	/**
	 * Each method from here on plays one preloaded effect and finds a null field if it is called
	 * before loading.
	 */
	public void jumpchao0()
	{
		jumpchao0.play();
	}
	public void jumpjin0()
	{
		jumpjin0.play();
	}
	public void jumpbaby0()
	{
		jumpbaby0.play();
	}
	public void jump0()
	{
		jump0.play();
	}
	public void jump1()
	{
		jump1.play();
	}
	public void powerJump()
	{
		powerJump.play();
	}
	public void land()
	{
		land.play();
	}
	public void soul()
	{
		soul.play();
	}
	
	public void dash()
	{
		dash.play();
	}
	
	public void kill0()
	{
		kill0.play();
	}
	
	public void kill1()
	{
		kill1.play();
	}	
	
	public void hurt()
	{
		hurt.play();
	}
	
	public void explode()
	{
		explode.play();
	}
	
	public void beforeBoost()
	{
		beforeboost.play();
	}
	
	public void boost()
	{
		boost.play();
	}
	
	public void newRecord()
	{
		newRecord.play();
	}
	public void brickBroke()
	{
		brickBroke.play();
	}
}
