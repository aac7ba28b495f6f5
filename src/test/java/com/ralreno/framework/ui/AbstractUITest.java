/*
 * Checks how SpriteUI nodes follow their parent: a child's screen position is the parent's plus
 * its own offset, and GraphicsManager draws only a visible root, together with its children.
 * counted() builds a SpriteUI that adds one to rendered on each render call.
 */
package com.ralreno.framework.ui;

import static org.junit.Assert.assertEquals;

import com.ralreno.framework.graphics.GraphicsManager;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class AbstractUITest
{
	private int rendered;

	private SpriteUI counted()
	{
		return new SpriteUI()
		{
			@Override
			public void render(GL10 gl, float elapsedTime)
			{
				rendered++;
				super.render(gl, elapsedTime);
			}
		};
	}

	@Test
	public void childPositionsFollowTheParent()
	{
		SpriteUI parent = new SpriteUI();
		SpriteUI child = new SpriteUI();
		child.setSize(40, 20);
		child.setLeftTop(10, 20);
		parent.addChild(child);

		parent.setPosition(200, 50);
		// 230 and 80 are 200 + 10 + 40 / 2 and 50 + 20 + 20 / 2: the parent's position plus the
		// child's left-top offset plus half the child's size.
		assertEquals(230f, child.actualX, 0.01f);
		assertEquals(80f, child.getActualY(), 0.01f);
	}

	@Test
	public void shownRootIsDrawnByGraphicsManagerWithItsChildren()
	{
		// Each GL10 call on this proxy does nothing and returns null, so rendering can run without
		// a GL context.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
		SpriteUI root = counted();
		SpriteUI child = counted();
		root.addChild(child);
		// a child shown on its own is still drawn only by its parent
		child.setVisible(true);

		GraphicsManager.getInstance().render(gl, 0.02f);
		assertEquals(0, rendered);
		root.setVisible(true);
		GraphicsManager.getInstance().render(gl, 0.02f);
		// Two calls: the root once and its child once.
		assertEquals(2, rendered);
		root.setVisible(false);
		GraphicsManager.getInstance().render(gl, 0.02f);
		// Hiding the root stops its child as well, though the child is still visible itself.
		assertEquals(2, rendered);
	}
}
