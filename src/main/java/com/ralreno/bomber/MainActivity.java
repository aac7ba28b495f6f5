package com.ralreno.bomber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralreno.bomb.GLScreenView;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomb.ui.HeartUI;
import com.ralreno.bomb.ui.MainMenuUI;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.rollingman.ChooseLevelActivity;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.DayFirstLoginActivity;
import com.ralreno.rollingman.R;

import java.util.Calendar;

/**
 * The launcher: it shows the GL game view and keeps what the game saves (diamonds, hearts,
 * progress, bought levels). The game asks it for dialogs 3-6 through GameManager; their answers
 * act on the game from the main thread. Once a day it advances the daily reward day (1..7) and,
 * when the game is up, opens DayFirstLoginActivity. Hearts lost come back one per HEART_TIME
 * seconds: Time counts down once a second here, the GL frame adds the heart at 0, and time away
 * from the app counts too (getHeart).
 */
public class MainActivity extends Activity
{
	public static int Level;
	/** Finishing this level unlocks endless mode. */
	public static int LockPositionLevel = 5;
	public static int Time = 5 * 60;
	public static boolean isNeedsetHeart;
	public static int role = ChooseRoleActivity.Role_caho_Pos;
	/** The level that dialog 5 sells (getissong key) and its price in diamonds. */
	public static int song_level;
	public static int song_dia;
	public static int Initial_Dia = 30;

	static final int DIALOG_REVIVE = 3;
	static final int DIALOG_HEART = 4;
	static final int DIALOG_LEVEL = 5;
	static final int DIALOG_LOCKED = 6;
	static final int REVIVE_DIA = 10;
	static final int HEART_DIA = 20;
	public static final int HEART_TIME = 5 * 60;

	private static final int REQUEST_DAILY = 1;
	public static final int REQUEST_ROLE = 3;
	private static final int REQUEST_LEVEL = 4;

	private static final String PREFERENCES = "game.txt";
	private static final String HEART = "heart";
	private static final String HEART_LEFT = "hearttime";
	private static final String EXIT_TIME = "exittime";
	private static final String FIRST_TIME = "firsttime";

	/** Set once TopUI holds the hearts (it reads them through getHeart); only then are they saved. */
	private static boolean heartsInGame;

	private Handler handler;
	private GLScreenView glView;
	private boolean isFirst;
	private boolean dailyPending;

	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			if (Time > 0)
				Time--;
			// DayFirstLoginActivity reads the diamonds through GameManager, which knows this
			// activity once the game has set its first scene.
			if (dailyPending && SceneManager.instance.getCurrentScene() != null)
			{
				dailyPending = false;
				startActivityForResult(new Intent(MainActivity.this, DayFirstLoginActivity.class), REQUEST_DAILY);
			}
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler = new Handler(Looper.getMainLooper());
		setContentView(R.layout.glview);
		glView = (GLScreenView) findViewById(R.id.gl_screen_view);

		long now = System.currentTimeMillis();
		isFirst = !sameDay(getFirstcurrTime(), now);
		if (isFirst)
		{
			SharedPreferences day = getSharedPreferences("whatday.txt", MODE_PRIVATE);
			day.edit().putInt("whatday", day.getInt("whatday", 0) % 7 + 1).commit();
			preferences().edit().putLong(FIRST_TIME, now).commit();
			dailyPending = true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		glView.onResume();
		// The hearts saved on leaving, plus those come back meanwhile, go back into TopUI.
		if (heartsInGame)
			isNeedsetHeart = true;
		handler.postDelayed(tick, 1000);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		glView.onPause();
		handler.removeCallbacks(tick);
		if (heartsInGame)
			preferences().edit().putInt(HEART, Math.max(0, TopUI.instance.getHeart())).putInt(HEART_LEFT, Time)
					.putLong(EXIT_TIME, System.currentTimeMillis()).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The diamonds bought or claimed meanwhile show at TopUI's next update.
		if (requestCode == REQUEST_ROLE && resultCode == RESULT_OK)
		{
			if (data.getIntExtra("mode", MainMenuUI.Play_Mode) == 1)
				startActivityForResult(new Intent(this, ChooseLevelActivity.class).putExtra("role", role), REQUEST_LEVEL);
			else
				play();
		}
		else if (requestCode == REQUEST_LEVEL && resultCode == 4)
		{
			Level = data.getIntExtra("level", 0);
			play();
		}
	}

	/**
	 * Starts the game at Level (levels) or from the top (endless), as ChooseLevelUI does. Called
	 * before onResume, while the GL thread is paused.
	 */
	private void play()
	{
		SceneManager.instance.changeScene(PlayingScene.instance);
		EventManager.getInstance().postEvent(EventType.Restart);
	}

	public Handler getHandler()
	{
		return handler;
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message(id));
		if (id == DIALOG_LOCKED)
			return builder.setPositiveButton(R.string.ok, null).create();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				answer(id, which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		return builder.setCancelable(false).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		((AlertDialog) dialog).setMessage(message(id));
	}

	private String message(int id)
	{
		switch (id)
		{
		case DIALOG_REVIVE:
			return getString(R.string.buylife, REVIVE_DIA);
		case DIALOG_HEART:
			return getString(R.string.buytili, HEART_DIA);
		case DIALOG_LEVEL:
			return getString(R.string.buylevel, song_dia);
		default:
			return getString(R.string.levelnoticetiyan, LockPositionLevel);
		}
	}

	/**
	 * ok: pay and go on (3: revive, 4: full hearts, 5: the level). Otherwise, or with too few
	 * diamonds (buynotice), 3 fails the level and 4 and 5 go back to the menu.
	 */
	void answer(int id, boolean ok)
	{
		boolean bought = ok && buy(id);
		if (ok && !bought)
			Toast.makeText(this, R.string.buynotice, Toast.LENGTH_SHORT).show();
		GameManager.instance.setdead(false);
		if (bought)
		{
			if (id == DIALOG_REVIVE)
				TopUI.instance.goon();
			else if (id == DIALOG_HEART)
				isNeedsetHeart = true;
			else
				PlayingScene.instance.startPlay();
		}
		else if (id == DIALOG_REVIVE)
			EventManager.getInstance().postEvent(EventType.LevelFailed);
		else
		{
			SoundManager.instance.opening(false);
			SceneManager.instance.changeScene(new MainMenuScene());
			GameManager.instance.theScene = 0;
		}
	}

	/**
	 * Pays the price of dialog id's offer and saves what it buys; false when the diamonds are too
	 * few.
	 */
	boolean buy(int id)
	{
		int price = id == DIALOG_REVIVE ? REVIVE_DIA : id == DIALOG_HEART ? HEART_DIA : song_dia;
		int quantity = getOwnQuntity();
		if (quantity < price)
			return false;
		setQuntity(quantity - price);
		if (id == DIALOG_HEART)
			preferences().edit().putInt(HEART, HeartUI.maxCount).commit();
		else if (id == DIALOG_LEVEL)
			preferences().edit().putBoolean("song" + song_level, true).commit();
		return true;
	}

	private SharedPreferences preferences()
	{
		return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	}

	private static boolean sameDay(long time0, long time1)
	{
		Calendar day0 = Calendar.getInstance();
		day0.setTimeInMillis(time0);
		Calendar day1 = Calendar.getInstance();
		day1.setTimeInMillis(time1);
		return day0.get(Calendar.YEAR) == day1.get(Calendar.YEAR) && day0.get(Calendar.DAY_OF_YEAR) == day1.get(Calendar.DAY_OF_YEAR);
	}

	/** The diamonds, in the store ShopActivity uses. */
	public int getOwnQuntity()
	{
		return getSharedPreferences("quantity.txt", MODE_PRIVATE).getInt("quantity", Initial_Dia);
	}

	public void setQuntity(int quantity)
	{
		getSharedPreferences("quantity.txt", MODE_PRIVATE).edit().putInt("quantity", quantity).commit();
	}

	public int getHeart()
	{
		heartsInGame = true;
		return savedHeart();
	}

	/**
	 * The hearts saved on leaving, plus those come back since: the saved countdown runs on, then
	 * one heart per HEART_TIME, up to HeartUI.maxCount. Sets Time to what is left of the countdown.
	 */
	int savedHeart()
	{
		SharedPreferences preferences = preferences();
		int heart = preferences.getInt(HEART, HeartUI.maxCount);
		long exitTime = getLastExitTime();
		if (exitTime == 0 || heart >= HeartUI.maxCount)
			return heart;
		int away = (int) ((System.currentTimeMillis() - exitTime) / 1000);
		int left = preferences.getInt(HEART_LEFT, HEART_TIME);
		if (away < left)
		{
			Time = left - away;
			return heart;
		}
		away -= left;
		Time = HEART_TIME - away % HEART_TIME;
		return Math.min(HeartUI.maxCount, heart + 1 + away / HEART_TIME);
	}

	/** When the app was last left (0: never). */
	public long getLastExitTime()
	{
		return preferences().getLong(EXIT_TIME, 0);
	}

	/** When the app first started today (the day of the last daily reward). */
	public long getFirstcurrTime()
	{
		return preferences().getLong(FIRST_TIME, 0);
	}

	/** Whether this start is the day's first. */
	public boolean getisFirst()
	{
		return isFirst;
	}

	/** Whether no game has been played yet (the tutorial comes first). */
	public boolean getisPlayFirst()
	{
		return preferences().getBoolean("playfirst", true);
	}

	public void setisPlayFirst(boolean isPlayFirst)
	{
		preferences().edit().putBoolean("playfirst", isPlayFirst).commit();
	}

	/** The highest level index open in the level choice. */
	public int getLevel()
	{
		return preferences().getInt("level", 0);
	}

	public void setLevel(int level)
	{
		preferences().edit().putInt("level", level).commit();
	}

	/** Whether endless mode is open. */
	public boolean getisUnlock()
	{
		return preferences().getBoolean("unlock", false);
	}

	public void setisUnlock(boolean isUnlock)
	{
		preferences().edit().putBoolean("unlock", isUnlock).commit();
	}

	/** Whether level i (a song_level key) has been bought. */
	public boolean getissong(int i)
	{
		return preferences().getBoolean("song" + i, false);
	}
}
