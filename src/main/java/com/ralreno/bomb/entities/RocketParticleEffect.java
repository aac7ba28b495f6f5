/*
 * Configures a particle emitter with a fixed texture, timing and size spread. It keeps a 16-float
 * color table so the head and tail colors can be changed later. Each setter rewrites its four
 * entries and sends the whole table again.
 */
package com.ralreno.bomb.entities;

import com.brarotra.ndk.graphics.FloatArray;
import com.brarotra.ndk.graphics.ParticleSystem;
import com.ralreno.rollingman.R;

public class RocketParticleEffect extends ParticleSystem {
	/**
	 * Four RGBA groups of four floats; indices 0–3 are the head color and 8–11 the tail color.
	 */
	private FloatArray colorData;

	public RocketParticleEffect(int maxCount, float size, float time) {
		super(maxCount);
		colorData = new FloatArray(16);
		addTexture(R.array.altas4_whoopsmall);
		setEmissionRate(40f);
		setDuration(time);
		setLinarSpeed(0f, 0f);
		setRotation(0f, 0f);
		setLife(0.5f, 0.05f);
		// Example: size 10 gives the arguments 10, 3, 3 and 1.
		setSize(size, 0.3f * size, 0.3f * size, 0.1f * size);

		colorData.set(1f, 0);
		colorData.set(1f, 1);
		colorData.set(1f, 2);
		colorData.set(1f, 3);

		colorData.set(0.2f, 4);
		colorData.set(0.2f, 5);
		colorData.set(0.2f, 6);
		colorData.set(0f, 7);

		colorData.set(0f, 8);
		colorData.set(0f, 9);
		colorData.set(1f, 10);
		colorData.set(1f, 11);

		colorData.set(0.2f, 12);
		colorData.set(0.2f, 13);
		colorData.set(0.2f, 14);
		colorData.set(0.2f, 15);

		setColor(colorData);
	}

	public void setHeadColor(float r, float g, float b, float a) {
		colorData.set(r, 0);
		colorData.set(g, 1);
		colorData.set(b, 2);
		colorData.set(a, 3);
		// The whole table is resent, so entries 4–7 and 12–15 keep their constructor values.
		setColor(colorData);
	}

	public void setTailColor(float r, float g, float b, float a) {
		colorData.set(r, 8);
		colorData.set(g, 9);
		colorData.set(b, 10);
		colorData.set(a, 11);
		setColor(colorData);
	}
}
