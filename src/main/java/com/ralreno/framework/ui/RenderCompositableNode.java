package com.ralreno.framework.ui;

/**
 * A node with no image of its own: it only places and draws its children (TopUI, PauseUI,
 * GameOverUI).
 */
public abstract class RenderCompositableNode extends AbstractUI
{
}
