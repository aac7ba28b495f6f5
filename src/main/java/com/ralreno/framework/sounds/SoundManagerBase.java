package com.ralreno.framework.sounds;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import com.ralreno.framework.ConfigurationManager;
import com.ralreno.framework.Skeleton.AbstractListener;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventType;

import java.util.EnumMap;

/**
 * Sounds from res/raw: short ones (Sound) through one SoundPool, music (BackgroundSound) through
 * MediaPlayer. Nothing plays while muted; the mute flag is kept in ConfigurationManager ("Mute").
 * A subclass creates its sounds in initiateInternal and may bind a Sound to an event type with
 * addSoundEventHandler: the sound then plays whenever that event is delivered.
 */
public abstract class SoundManagerBase extends AbstractListener
{
	private static final String MUTE_CONFIG = "Mute";

	private static Context context;
	private static SoundPool soundPool;
	private static boolean mute;
	/** The music last started, paused and resumed by filpMute. */
	private static BackgroundSound music;

	private final EnumMap<EventType, Sound> eventSounds = new EnumMap<EventType, Sound>(EventType.class);
	private boolean isLoaded;

	protected abstract void initiateInternal(Context context);

	protected abstract void internalHandleEvent(AbstractEvent event);

	/**
	 * Loads once per process; later calls (each GL surface change) do nothing.
	 */
	public void load(Context context)
	{
		if (isLoaded)
			return;
		SoundManagerBase.context = context.getApplicationContext();
		soundPool = new SoundPool.Builder().setMaxStreams(8).build();
		mute = ConfigurationManager.getInstance().getInt(MUTE_CONFIG, 0) != 0;
		initiateInternal(SoundManagerBase.context);
		addListener();
		isLoaded = true;
	}

	protected void addSoundEventHandler(EventType type, Sound sound)
	{
		eventSounds.put(type, sound);
		addEventType(type);
	}

	@Override
	public void HandleEvent(AbstractEvent event)
	{
		eventSounds.get(event.getType()).play();
		internalHandleEvent(event);
	}

	public boolean isMute()
	{
		return mute;
	}

	public void filpMute()
	{
		mute = !mute;
		ConfigurationManager.getInstance().putInt(MUTE_CONFIG, mute ? 1 : 0);
		if (music != null)
			music.follow();
	}

	public static class Sound
	{
		private final int soundId;
		private final int interval;
		private final int priority;
		private long lastPlayed = -1;

		/**
		 * interval: milliseconds after a play during which the sound is not started again (0:
		 * always); priority: the SoundPool stream priority.
		 */
		public Sound(int resId, int interval, int priority)
		{
			this.interval = interval;
			this.priority = priority;
			soundId = soundPool.load(context, resId, priority);
		}

		public void play()
		{
			long now = SystemClock.uptimeMillis();
			if (mute || lastPlayed >= 0 && now - lastPlayed < interval)
				return;
			lastPlayed = now;
			soundPool.play(soundId, 1f, 1f, priority, 0, 1f);
		}
	}

	public static class BackgroundSound
	{
		private final int resId;
		private MediaPlayer player;
		private boolean playing;

		public BackgroundSound(int resId)
		{
			this.resId = resId;
		}

		/**
		 * Loops the music; while muted it stays silent and starts when sound is turned on.
		 */
		public void play()
		{
			playing = true;
			music = this;
			follow();
		}

		public void stop()
		{
			playing = false;
			if (player != null && player.isPlaying())
				player.pause();
		}

		public void dispose()
		{
			stop();
			if (player != null)
				player.release();
			player = null;
			if (music == this)
				music = null;
		}

		private void follow()
		{
			if (!playing)
				return;
			if (mute)
			{
				if (player != null && player.isPlaying())
					player.pause();
				return;
			}
			if (player == null)
			{
				// null when the file cannot be played
				player = MediaPlayer.create(context, resId);
				if (player == null)
					return;
				player.setLooping(true);
			}
			player.start();
		}
	}
}
