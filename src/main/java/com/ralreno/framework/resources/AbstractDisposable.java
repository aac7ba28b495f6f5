package com.ralreno.framework.resources;

/**
 * Something holding resources, freed by disposeInternal.
 */
public abstract class AbstractDisposable
{
	protected abstract void disposeInternal();
}
