// Stand-in for the Java side of the game's native C++ renderer (library "bomb", not rebuilt):
// a frame animation; it keeps what it is given, steps its frames in time and draws nothing.
// The native side learns frame counts from JNILibrary.setAnimationData, which does nothing here,
// so the count is read from the atlas entry instead: frames are square and side by side.
package com.brarotra.ndk.graphics;

public class SequentialSprite extends Sprite2D
{
	private float changeTime;
	private float time;
	private int frame;
	private boolean isLoop;
	private boolean isStopped;
	private float offsetX;
	private int offsetY;

	private int getFrameCount()
	{
		return Math.max(1, Math.round(texture.getAltasWidth() / texture.getAltasHeight()));
	}

	@Override
	public void setWidthConstrainProportion(float width)
	{
		setSize(width, width * texture.getAltasHeight() * getFrameCount() / texture.getAltasWidth());
	}

	@Override
	public void setHeightConstrainProportion(float height)
	{
		setSize(height * texture.getAltasWidth() / (texture.getAltasHeight() * getFrameCount()), height);
	}

	public void setChangeTime(float changeTime)
	{
		this.changeTime = changeTime;
	}

	public void setLoop(boolean isLoop)
	{
		this.isLoop = isLoop;
	}

	/** Starting a stopped animation plays it again from its first frame. */
	public void setStop(boolean stop)
	{
		if (!stop && isStopped)
		{
			frame = 0;
			time = 0;
		}
		isStopped = stop;
	}

	public boolean isStopped()
	{
		return isStopped;
	}

	public void setOffset(float x, int y)
	{
		offsetX = x;
		offsetY = y;
	}

	@Override
	public void render(float elapsedTime)
	{
		if (isStopped)
			return;
		time += elapsedTime;
		while (time >= changeTime && !isStopped)
		{
			time -= changeTime;
			frame++;
			if (frame >= getFrameCount())
			{
				if (isLoop)
					frame = 0;
				else
				{
					frame = getFrameCount() - 1;
					isStopped = true;
				}
			}
		}
	}
}
