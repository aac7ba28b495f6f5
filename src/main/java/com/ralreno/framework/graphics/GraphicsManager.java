package com.ralreno.framework.graphics;

import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Screen size, GL state and the list of renderables. render() draws the visible renderables in
 * PRIORITY order (equal priorities in registration order) with the camera applied to the
 * modelview matrix: world sprites move with the camera, while draw-texture (OES) sprites such as
 * the UI and the backdrop are placed in window coordinates and ignore it.
 */
public class GraphicsManager
{
	// A phone default (WVGA portrait) until the surface reports its size.
	private static int width = 480;
	private static int height = 800;

	private static final GraphicsManager instance = new GraphicsManager();

	private static final Comparator<Renderable> byPriority = new Comparator<Renderable>()
	{
		@Override
		public int compare(Renderable a, Renderable b)
		{
			return a.getPriority().ordinal() - b.getPriority().ordinal();
		}
	};

	private final LinkedHashSet<Renderable> renderables = new LinkedHashSet<Renderable>();
	private final Camera2D camera = new Camera2D();
	private GL10 gl;

	private GraphicsManager()
	{
	}

	public static GraphicsManager getInstance()
	{
		return instance;
	}

	public static int screenWidth()
	{
		return width;
	}

	public static int screenHeight()
	{
		return height;
	}

	public static int screenWidth(float fraction)
	{
		return (int) (fraction * width);
	}

	public static int screenHeight(float fraction)
	{
		return (int) (fraction * height);
	}

	public static float aspect()
	{
		return (float) width / height;
	}

	public void initiate(GL10 gl)
	{
		this.gl = gl;
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public GL10 getGL()
	{
		return gl;
	}

	public GL11 getGL11()
	{
		return (GL11) gl;
	}

	public void clearColor(GL10 gl)
	{
		gl.glClearColor(0f, 0f, 0f, 1f);
	}

	/**
	 * New surface size: pixel coordinates with y down, then GraphicsResized for the listeners.
	 */
	public void changeSize(int w, int h)
	{
		width = w;
		height = h;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0f, w, h, 0f, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		camera.resize();
		EventManager.getInstance().postEvent(EventType.GraphicsResized);
	}

	/**
	 * Whether the backdrop art is laid out for WVGA (480x800); nothing here depends on it.
	 */
	public void setBkInWVGA(boolean bkInWVGA)
	{
	}

	public Camera2D getCamera()
	{
		return camera;
	}

	public void register(Renderable renderable)
	{
		renderables.add(renderable);
	}

	public void unregister(Renderable renderable)
	{
		renderables.remove(renderable);
	}

	public void render(GL10 gl, float elapsedTime)
	{
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef(width * 0.5f - camera.getCameraX(), height * 0.5f - camera.getCameraY(), 0f);

		// A snapshot, so renderables may (un)register while drawing; the sort is stable.
		Renderable[] list = renderables.toArray(new Renderable[renderables.size()]);
		Arrays.sort(list, byPriority);
		for (Renderable renderable : list)
		{
			if (renderable.isVisible())
				renderable.render(gl, elapsedTime);
		}
	}
}
