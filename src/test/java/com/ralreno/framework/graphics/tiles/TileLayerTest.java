/*
 * Initiates GraphicsManager with a GL proxy that records every call name. It then builds a 4 by 4
 * TileLayer with no tiles and checks that rendering it makes no GL calls at all. Calls made during
 * initiation are cleared first, so only render is measured.
 */
package com.ralreno.framework.graphics.tiles;

import static org.junit.Assert.assertEquals;

import com.ralreno.framework.graphics.GraphicsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;

public class TileLayerTest
{
	@Test
	public void aLayerWithoutTilesInitiatesAndDrawsNothing()
	{
		List<String> calls = new ArrayList<String>();
		// The proxy implements GL11, a subinterface of GL10, so code that checks for or casts to
		// GL11 also reaches the recorder.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) -> {
			calls.add(method.getName());
			return null;
		});
		GraphicsManager.getInstance().initiate(gl);
		TileLayer layer = new TileLayer(4, 4);
		layer.initiate();
		calls.clear();
		layer.render(gl);
		assertEquals(List.of(), calls);
	}
}
