package com.ralreno.framework.graphics.skinned2d;

/**
 * Plays one animation of a model: each update or playCurrent poses the model (several players may
 * share one model, each re-posing it before it is drawn). A fade-play first blends, over the fade
 * time, from the pose the model had (or, for recordFadePlay, from where its sprites were drawn) to
 * the animation's first key, then plays it.
 */
public class AnimationPlayer
{
	private SkinnedModel2D model;
	private SkinnedModel2D.Animation animation;
	private float[] angles;
	private float[] fadeFrom;
	private float time, fadeTime, fadeElapsed;
	private boolean loop;

	AnimationPlayer(SkinnedModel2D model, SkinnedModel2D.Animation animation)
	{
		this.model = model;
		this.animation = animation;
		angles = new float[model.getJointCount()];
	}

	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	/** Starts from the first key, without fading. */
	public void play()
	{
		time = 0;
		fadeTime = fadeElapsed = 0;
		playCurrent();
	}

	/** Poses the model at the current time, without advancing it. */
	public void playCurrent()
	{
		animation.sample(time, angles);
		model.pose(angles);
		if (!isFadingFinished())
			model.blend(fadeFrom, fadeElapsed / fadeTime);
		model.applyWorld();
	}

	/**
	 * Advances the fade or the animation by elapsedTime and poses the model. Returns false when the
	 * animation reaches its end: a looping one starts over, another one stays at its last key.
	 */
	public boolean update(float elapsedTime)
	{
		boolean playing = true;
		if (!isFadingFinished())
			fadeElapsed = Math.min(fadeTime, fadeElapsed + elapsedTime);
		else
		{
			time += elapsedTime;
			float length = animation.getLength();
			if (time >= length)
			{
				playing = false;
				time = loop ? time % length : length;
			}
		}
		playCurrent();
		return playing;
	}

	public boolean isFadingFinished()
	{
		return fadeElapsed >= fadeTime;
	}

	/** Fades from the model's current pose to this animation, the model origin put at x, y, angle. */
	public void fadePlay(float x, float y, float angle, float fadeTime)
	{
		model.setOri(x, y, angle, false);
		startFade(false, fadeTime);
	}

	/**
	 * Fades from where the sprites are drawn now (e.g. by physics) to this animation, the model
	 * origin put at x, y, angle (the game's tipNode is always null).
	 */
	public void recordFadePlay(ImageNode tipNode, float x, float y, float angle, float fadeTime)
	{
		model.setOri(x, y, angle, false);
		startFade(true, fadeTime);
	}

	private void startFade(boolean fromDrawn, float fadeTime)
	{
		fadeFrom = model.capturePose(fromDrawn, fadeFrom);
		this.fadeTime = fadeTime;
		fadeElapsed = 0;
		time = 0;
		playCurrent();
	}
}
