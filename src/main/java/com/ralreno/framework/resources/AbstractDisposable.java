package com.ralreno.framework.resources;

/**
 * Something holding resources that dispose() frees once, through disposeInternal.
 */
public abstract class AbstractDisposable
{
	private boolean isDisposed;

	public void dispose()
	{
		if (!isDisposed)
		{
			isDisposed = true;
			disposeInternal();
		}
	}

	protected abstract void disposeInternal();
}
