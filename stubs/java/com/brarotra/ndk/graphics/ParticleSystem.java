// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a particle emitter; it keeps its emission settings and draws nothing. update reports it still
// runs until its duration and then the longest particle life have passed (always, when infinite).
package com.brarotra.ndk.graphics;

import java.util.ArrayList;

public class ParticleSystem
{
	public static final float DurationInfinity = -1;
	public static final float StartSizeEqualToEndSize = -1;

	private final int maxCount;
	private final ArrayList<Integer> textures = new ArrayList<Integer>();
	private float duration = DurationInfinity;
	private float time;
	private float emissionRate;
	private float life;
	private float lifeVar;
	private final float[] position = new float[4];
	private final float[] gravity = new float[2];
	private final float[] speed = new float[2];
	private final float[] rotation = new float[2];
	private final float[] size = new float[4];
	private final float[] spin = new float[4];
	private final float[] endColor = new float[4];
	private FloatArray color;

	public ParticleSystem(int maxCount)
	{
		this.maxCount = maxCount;
	}

	public void addTexture(int resId)
	{
		textures.add(resId);
	}

	public void reset()
	{
		time = 0;
	}

	public boolean update(float elapsedTime)
	{
		time += elapsedTime;
		return duration == DurationInfinity || time < duration + life + lifeVar;
	}

	public void setDuration(float duration)
	{
		this.duration = duration;
	}

	public void setEmissionRate(float emissionRate)
	{
		this.emissionRate = emissionRate;
	}

	public void setLife(float life, float lifeVar)
	{
		this.life = life;
		this.lifeVar = lifeVar;
	}

	public void setPosition(float x, float y, float varX, float varY)
	{
		set(position, x, y, varX, varY);
	}

	public void setGravity(float x, float y)
	{
		set(gravity, x, y);
	}

	public void setLinarSpeed(float speed, float speedVar)
	{
		set(this.speed, speed, speedVar);
	}

	public void setRotation(float angle, float angleVar)
	{
		set(rotation, angle, angleVar);
	}

	public void setSize(float startSize, float startSizeVar, float endSize, float endSizeVar)
	{
		set(size, startSize, startSizeVar, endSize, endSizeVar);
	}

	public void setSpin(float startSpin, float startSpinVar, float endSpin, float endSpinVar)
	{
		set(spin, startSpin, startSpinVar, endSpin, endSpinVar);
	}

	public void setEndColor(float r, float g, float b, float a)
	{
		set(endColor, r, g, b, a);
	}

	public void setColor(FloatArray color)
	{
		this.color = color;
	}

	private static void set(float[] target, float... values)
	{
		System.arraycopy(values, 0, target, 0, values.length);
	}
}
