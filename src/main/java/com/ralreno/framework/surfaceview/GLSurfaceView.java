package com.ralreno.framework.surfaceview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The engine's GL view: Android's GLSurfaceView, whose render thread calls the Renderer.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	public interface Renderer extends android.opengl.GLSurfaceView.Renderer
	{
	}

	public GLSurfaceView(Context context)
	{
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
