package com.ralreno.bomber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralreno.bomb.GLScreenView;
import com.ralreno.bomb.activities.TutorialActivity;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.ui.AbstractUI;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.ChooseLevelActivity;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Plays the host's part that Robolectric lacks: launches MainActivity, hands its GL view a GL10
 * that does nothing, calls the surface callbacks, draws frames 25 ms apart (the main looper's
 * clock moves with them) and delivers taps. It also reads what the game shows: the sprites of the
 * UI trees being drawn.
 */
public class GameDriver
{
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GLScreenView view;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> zero(method.getReturnType()));

	public GameDriver()
	{
		// MediaPlayer has no media under Robolectric unless the music is declared.
		for (int raw : new int[] { R.raw.openning0, R.raw.openning1 })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralreno.rollingman/" + raw),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (GLScreenView) activity.findViewById(R.id.gl_screen_view);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(2);
	}

	private static Object zero(Class<?> type)
	{
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		return null;
	}

	public void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			view.onDrawFrame(gl);
		}
	}

	public void touch(int action, float x, float y)
	{
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** The drawn sprite showing the atlas entry, or null. */
	public SpriteUI find(int atlasId)
	{
		for (SpriteUI sprite : shown())
			if (textureId(sprite) == atlasId)
				return sprite;
		return null;
	}

	public void tapButton(int atlasId)
	{
		SpriteUI button = find(atlasId);
		if (button == null)
			throw new AssertionError("not on screen: " + activity.getResources().getResourceEntryName(atlasId));
		tap(centreX(button), button.getActualY());
	}

	/** The visible sprites of the UI trees GraphicsManager draws. */
	public List<SpriteUI> shown()
	{
		List<SpriteUI> sprites = new ArrayList<SpriteUI>();
		for (Object renderable : (Collection<?>) field(GraphicsManager.getInstance(), GraphicsManager.class, "renderables"))
			if (renderable instanceof AbstractUI && ((AbstractUI) renderable).isVisible())
				collect((AbstractUI) renderable, sprites);
		return sprites;
	}

	private static void collect(AbstractUI ui, List<SpriteUI> sprites)
	{
		if (ui instanceof SpriteUI)
			sprites.add((SpriteUI) ui);
		for (Object child : (List<?>) field(ui, AbstractUI.class, "children"))
			if (((AbstractUI) child).isVisible())
				collect((AbstractUI) child, sprites);
	}

	public static float centreX(SpriteUI sprite)
	{
		return (Float) field(sprite, AbstractUI.class, "actualX");
	}

	public static int textureId(SpriteUI sprite)
	{
		Object texture = sprite.getTexture().getTexture();
		return texture == null ? 0 : (Integer) field(texture, texture.getClass(), "resId");
	}

	public String name(int id)
	{
		return id == 0 ? "-" : activity.getResources().getResourceEntryName(id);
	}

	/** The activity started by the last one that started something, built and shown. */
	public <T extends Activity> T open(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError(type.getSimpleName() + " not started, but " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands MainActivity the result of an activity it started for a result. */
	public void result(Activity finished)
	{
		Intent started = new Intent(activity, finished.getClass());
		shadowOf(activity).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		frames(2);
	}

	static Object field(Object target, Class<?> type, String name)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * From the menu: the level button, the first role, then the cell of the level grid (the
	 * tutorial shown before the first game is closed at once; that game is at cell 0).
	 */
	public void playLevel(int cell)
	{
		tapButton(R.array.altas9_level);
		Activity role = open(activity, ChooseRoleActivity.class);
		((ViewGroup) ((ViewGroup) role.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		result(role);
		Activity levels = open(activity, ChooseLevelActivity.class);
		((AdapterView<?>) levels.findViewById(R.id.gridView1)).performItemClick(null, cell, 0);
		if (!levels.isFinishing())
			finishTutorial(levels);
		result(levels);
	}

	/** The tutorial the level grid shows before the first game: its last page returns there. */
	public void finishTutorial(Activity levels)
	{
		Activity tutorial = open(levels, TutorialActivity.class);
		((AdapterView<?>) tutorial.findViewById(R.id.tutorial)).performItemClick(null, 3, 3);
		shadowOf(levels).receiveResult(new Intent(levels, TutorialActivity.class), shadowOf(tutorial).getResultCode(),
				shadowOf(tutorial).getResultIntent());
	}

	/** Runs frames until a dialog shows and returns it; null after max frames. */
	public AlertDialog framesUntilDialog(int max)
	{
		for (int i = 0; i < max; i++)
		{
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing())
				return dialog;
			frames(1);
		}
		return null;
	}

	/** From the menu: a play button (level or endless), then the role at index role. */
	public void pickRole(int button, int role)
	{
		tapButton(button);
		Activity roles = open(activity, ChooseRoleActivity.class);
		((ViewGroup) ((ViewGroup) roles.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(role).performClick();
		result(roles);
	}
}
