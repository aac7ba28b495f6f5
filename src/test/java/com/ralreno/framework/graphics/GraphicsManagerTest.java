/*
 * Registers five Renderables with the GraphicsManager singleton and renders once through a GL10
 * proxy that answers every call with null. The drawn names must come out lowest priority first,
 * equal priorities in registration order, with invisible ones skipped. The renderables are
 * unregistered right after rendering, so the singleton keeps none of them.
 */
package com.ralreno.framework.graphics;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class GraphicsManagerTest
{
	/**
	 * Names in the order render was called on them.
	 */
	private final ArrayList<String> drawn = new ArrayList<String>();

	private Renderable renderable(final String name, final Renderable.PRIORITY priority, final boolean visible)
	{
		return new Renderable()
		{
			public void render(GL10 gl, float elapsedTime)
			{
				drawn.add(name);
			}

			public Renderable.PRIORITY getPriority()
			{
				return priority;
			}

			public boolean isVisible()
			{
				return visible;
			}
		};
	}

	@Test
	public void rendersVisibleRenderablesByPriorityThenRegistrationOrder()
	{
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
		// "ui" is registered first but has the highest priority; "hidden" shares LOW with the
		// pieces but is not visible.
		Renderable[] all = { renderable("ui", Renderable.PRIORITY.HIGHEST, true), renderable("piece1", Renderable.PRIORITY.LOW, true),
				renderable("hidden", Renderable.PRIORITY.LOW, false), renderable("background", Renderable.PRIORITY.LOWEST, true),
				renderable("piece2", Renderable.PRIORITY.LOW, true) };
		GraphicsManager manager = GraphicsManager.getInstance();
		for (Renderable r : all)
			manager.register(r);

		manager.render(gl, 0.02f);
		for (Renderable r : all)
			manager.unregister(r);

		// LOWEST first, then the two LOW entries in registration order, then HIGHEST.
		assertEquals(Arrays.asList("background", "piece1", "piece2", "ui"), drawn);
	}
}
