// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// pulses the scale of the sprite it wraps (one step each change time, between the two bounds,
// back and forth when folding) and draws nothing.
package com.brarotra.ndk.graphics;

public class ScaleSprite
{
	private final Sprite2D sprite;
	private float changeTime;
	private float time;
	private float maxScale;
	private float minScale;
	private float step;
	private float currentScale = 1;
	private boolean isFold;
	private boolean isLoop;
	private boolean isStop;

	public ScaleSprite(Sprite2D sprite)
	{
		this.sprite = sprite;
	}

	public void setChangeTime(float changeTime)
	{
		this.changeTime = changeTime;
	}

	public void setScaleInfo(float scale1, float scale2, float step)
	{
		maxScale = Math.max(scale1, scale2);
		minScale = Math.min(scale1, scale2);
		this.step = step;
	}

	public void setCurrentScale(float scale)
	{
		currentScale = scale;
	}

	public void setFold(boolean isFold)
	{
		this.isFold = isFold;
	}

	public void setLoop(boolean isLoop)
	{
		this.isLoop = isLoop;
	}

	public void setStop(boolean isStop)
	{
		this.isStop = isStop;
	}

	public void render(float elapsedTime)
	{
		if (!isStop && changeTime > 0)
		{
			time += elapsedTime;
			while (time >= changeTime && !isStop)
			{
				time -= changeTime;
				currentScale += step;
				if (currentScale > maxScale || currentScale < minScale)
				{
					currentScale = Math.max(minScale, Math.min(maxScale, currentScale));
					if (isFold)
						step = -step;
					else if (isLoop)
						currentScale = step > 0 ? minScale : maxScale;
					else
						isStop = true;
				}
			}
		}
		sprite.setScale(currentScale);
		sprite.render(elapsedTime);
	}
}
