package com.ralreno.framework.ui;

import com.ralreno.framework.graphics.Renderable;

/**
 * A node of the UI tree, as callbacks and addChild see it. Every implementation is an AbstractUI.
 */
public interface UI extends Renderable
{
}
