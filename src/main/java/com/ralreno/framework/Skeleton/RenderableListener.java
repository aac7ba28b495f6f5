package com.ralreno.framework.Skeleton;

import com.ralreno.framework.events.EventListener;

/**
 * An AbstractRenderable (registered with GraphicsManager when constructed, hidden until
 * setVisible(true)) that handles events (HandleEvent).
 */
public abstract class RenderableListener extends AbstractRenderable implements EventListener
{
}
