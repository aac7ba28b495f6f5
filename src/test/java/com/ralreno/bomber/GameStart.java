/*
 * Walks the game step by step. The game and screen fields carry state between steps: screen is the
 * last activity a step opened, and later steps act on it. For example, role needs the chooser from
 * level, and grid needs the grid from role, so a walk has to keep that order. The score server
 * runs for the whole walk and is stopped in finally even when a step fails. After each step, show
 * prints the scene, diamonds, hearts, visible sprites and any level figures, dialog, toast or open
 * screen text.
 */
package com.ralreno.bomber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralreno.bomb.activities.ScoreActivity;
import com.ralreno.bomb.activities.ShopActivity;
import com.ralreno.bomb.activities.TutorialActivity;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.scenes.Scene;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.ChooseLevelActivity;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.DayFirstLoginActivity;
import com.ralreno.rollingman.R;
import com.ralreno.scoreserver.ScoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The start: runs the game from the launcher and walks through it as a player would, printing what
 * the screen shows after each step. The walk is the system property "walk", a comma-separated list
 * of: daily, level, endless, role, grid, play, fail, retry, menu, highscore, tutorial, shop, sound.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	/**
	 * The walk used when the "walk" property is not set. It plays, fails and retries once, then
	 * plays and fails again before visiting the menu screens.
	 */
	private static final String WALK = "daily,level,role,grid,play,fail,retry,play,fail,menu,highscore,tutorial,shop";

	private GameDriver game;
	private Activity screen;

	@Test
	public void start() throws Exception
	{
		ScoreServer.start();
		try
		{
			game = new GameDriver();
			show("start");
			// Each name is trimmed. An unknown name throws IllegalArgumentException, which ends
			// the walk.
			for (String step : System.getProperty("walk", WALK).split(","))
			{
				step(step.trim());
				show(step.trim());
			}
		}
		finally
		{
			ScoreServer.stop();
		}
	}

	private void step(String step) throws InterruptedException
	{
		switch (step)
		{
		case "daily":
			// once a day, a second after the game is up
			game.frames(40);
			screen = game.open(game.activity, DayFirstLoginActivity.class);
			// The daily screen is the SurfaceView directly under content. The walk calls its
			// surface callbacks itself around the two touches.
			SurfaceView daily = (SurfaceView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			((SurfaceHolder.Callback) daily).surfaceCreated(daily.getHolder());
			touchDaily(daily, 240, 520); // the claim button
			System.out.println("  claimed: diamonds " + game.activity.getOwnQuntity());
			touchDaily(daily, 440, 170); // the prompt's close button
			((SurfaceHolder.Callback) daily).surfaceDestroyed(daily.getHolder());
			break;
		case "level":
			game.tapButton(R.array.altas9_level);
			// The role chooser is kept in screen for the role step.
			screen = game.open(game.activity, ChooseRoleActivity.class);
			break;
		case "endless":
			game.tapButton(R.array.altas9_endless);
			break;
		case "role":
			ViewGroup roles = (ViewGroup) screen.findViewById(android.R.id.content);
			((ViewGroup) roles.getChildAt(0)).getChildAt(0).performClick();
			game.result(screen);
			screen = game.open(game.activity, ChooseLevelActivity.class);
			break;
		case "grid":
			AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridView1);
			grid.performItemClick(null, 0, 0);
			// If the grid has not finished after the click, it started the tutorial instead, and
			// finishTutorial returns that result to the grid before the grid's own result goes
			// back.
			if (!screen.isFinishing())
			{
				System.out.println("  (the first game shows the tutorial first)");
				game.finishTutorial(screen);
			}
			game.result(screen);
			break;
		case "play":
			// Eight taps at the centre, each with 2 frames of its own, plus 80 frames make 96
			// frames, or 2.4 s of looper time.
			for (int i = 0; i < 80; i++)
			{
				if (i % 10 == 0)
					game.tap(GameDriver.WIDTH * 0.5f, GameDriver.HEIGHT * 0.5f);
				game.frames(1);
			}
			break;
		case "fail":
			// Waits up to 2000 frames (50 s of looper time) for any dialog to exist, then declines
			// it.
			for (int i = 0; i < 2000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
				game.frames(1);
			answer(false);
			game.frames(30);
			break;
		case "retry":
			game.tapButton(R.array.altas6_retry);
			game.frames(30);
			break;
		case "menu":
			game.tapButton(R.array.altas6_mainmenu);
			game.frames(30);
			break;
		case "highscore":
			game.tapButton(R.array.altas9_highscore);
			screen = game.open(game.activity, ScoreActivity.class);
			// The score server answers on a worker thread, in real time.
			TextView global = (TextView) screen.findViewById(R.id.score_global);
			// Polls up to 100 times at 50 ms (five seconds of real time), draining the main looper
			// each time, until the global score text is filled.
			for (int i = 0; i < 100 && global.getText().length() == 0; i++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			break;
		case "tutorial":
			game.tapButton(R.array.altas9_tutorial);
			screen = game.open(game.activity, TutorialActivity.class);
			break;
		case "shop":
			game.tapButton(R.array.altas9_shop);
			screen = game.open(game.activity, ShopActivity.class);
			break;
		case "sound":
			// Taps whichever sound sprite is shown, which toggles the sound setting.
			game.tapButton(game.find(R.array.altas9_soundon) != null ? R.array.altas9_soundon : R.array.altas9_soundoff);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** A touch at a point of the 480x800 layout the daily reward screen is drawn in. */
	private static void touchDaily(SurfaceView view, float x, float y)
	{
		// Scales the layout point to the view's real size: on a 960x1600 view, 240,520 becomes
		// 480,1040. Only ACTION_DOWN is sent.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() * x / 480f, view.getHeight() * y / 800f, 0));
	}

	private void answer(boolean ok)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("  dialog: " + shadowOf(dialog).getMessage() + (ok ? " -> OK" : " -> cancel"));
			dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			// The reset is needed because the fail step waits for getLatestAlertDialog to stop
			// being null, and a dialog left over from the last fail would end that wait at once.
			ShadowAlertDialog.reset();
		}
	}

	private void show(String step)
	{
		Scene scene = SceneManager.instance.getCurrentScene();
		System.out.println("== " + step + ": scene " + (scene == null ? "-" : scene.getClass().getSimpleName())
				+ ", diamonds " + game.activity.getOwnQuntity() + ", hearts " + TopUI.instance.getHeart());
		StringBuilder shown = new StringBuilder();
		for (SpriteUI sprite : game.shown())
			shown.append(' ').append(game.name(GameDriver.textureId(sprite))).append('@')
					.append((int) GameDriver.centreX(sprite)).append(',').append((int) sprite.getActualY());
		System.out.println("  screen:" + shown);
		// Level figures are printed only while the playing scene is active, and the head y only
		// once a rag-doll exists.
		if (PlayingScene.instance.isActive())
			System.out.println("  level " + TopUI.instance.getLevel() + ", height " + TopUI.instance.getHeight()
					+ ", score " + TopUI.instance.getFinalRecord() + ", HP " + TopUI.instance.getBlood()
					+ (RagdollManipulator.instance.getRagdoll() == null ? "" : ", rag-doll head y " + (int) RagdollManipulator.instance.getRagdoll().getHeadY()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("  dialog: " + shadowOf(dialog).getMessage());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		// The texts of the last opened screen are printed only while it has not finished.
		if (screen != null && !screen.isFinishing())
			System.out.println("  " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
	}

	private static String texts(View view)
	{
		// Walks depth first and ends each TextView's text with " | "; views that are neither a
		// TextView nor a group add nothing.
		if (view instanceof TextView)
			return ((TextView) view).getText() + " | ";
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(texts(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}
}
