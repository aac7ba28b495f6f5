package com.ralreno.framework.surfaceview;

/**
 * Picks the EGL configuration of the GL view (Android's chooser interface).
 */
public interface EGLConfigChooser extends android.opengl.GLSurfaceView.EGLConfigChooser
{
}
