package com.ralreno.framework.ui.actions;

import com.ralreno.framework.ui.UI;

/**
 * An action through a list of points: step i goes from point i to point i + 1 in times[i]
 * seconds, linearly. Each point has `dimension` values.
 */
public abstract class MutipleAction extends AbstractAction
{
	public interface StepFinishedCallback
	{
		void onStepFinished(UI ui, int step);
	}

	private float[] points;
	private float[] times;
	private float[] current;
	private StepFinishedCallback stepCallback;
	private int step;
	private float stepTime;

	protected void initiate(float[] points, int dimension, float[] times, StepFinishedCallback stepCallback)
	{
		this.points = points;
		this.times = times;
		this.current = new float[dimension];
		this.stepCallback = stepCallback;
	}

	/**
	 * Goes on from the start of the given step.
	 */
	public void prepareStep(int step)
	{
		this.step = step;
		stepTime = 0;
		apply(step, 0);
	}

	@Override
	protected void reset()
	{
		prepareStep(0);
	}

	@Override
	protected boolean advance(float elapsedTime)
	{
		stepTime += elapsedTime;
		while (step < times.length && stepTime >= times[step])
		{
			// time left over goes into the next step
			stepTime -= times[step];
			int finished = step++;
			apply(finished, 1);
			if (stepCallback != null)
				stepCallback.onStepFinished(target, finished);
		}
		if (step >= times.length)
			return true;
		apply(step, stepTime / times[step]);
		return false;
	}

	/**
	 * Sets the target to the point reached at fraction t of step s.
	 */
	private void apply(int s, float t)
	{
		int d = current.length;
		for (int i = 0; i < d; i++)
		{
			float from = points[s * d + i];
			current[i] = from + (points[(s + 1) * d + i] - from) * t;
		}
		apply(current);
	}

	protected abstract void apply(float[] values);
}
