/*
 * Holds process-wide game state in one eagerly created instance: the selected mode (saved through
 * ConfigurationManager under the "Mode" key), difficulty, pause and dead flags, and a billing
 * flag. initiate must run first with the activity, because the pay prompts and the level, heart,
 * quantity and unlock accessors all forward to that stored MainActivity. On its first call
 * initiate registers for purchase and refund events and for key input, and restores the saved
 * mode. Every call opens the main menu when no scene is current. The menu key toggles pause, which
 * detaches or reattaches the ragdoll touch handler.
 */
package com.ralreno.bomb.game;

import android.view.KeyEvent;

import com.ralreno.bomb.entities.JuiceManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.ConfigurationManager;
import com.ralreno.framework.Skeleton.EventListenerUtil;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.scenes.Scene;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.touch.TouchManager;

public class GameManager implements EventListener, TouchManager.KeyProcessor {
	/**
	 * Created when the class loads; the constructor is private, so this is the only instance.
	 */
	public static final GameManager instance = new GameManager();

	private MainActivity mainActivity;
	private boolean billingSupport = true;
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();

	private boolean isInitiated = false;
	private boolean isPausing = false;
	private boolean isdead = false;
	private Mode mode;
	private int difficulty;
	
	public static final String Mode_CONFIG="Mode";
	
	public static final JuiceManager bloodManager=new JuiceManager();
	public int theScene=0;

	public static enum Mode {
		Normal, M2, M3
	};

	private GameManager() {
	
	}

	/**
	 * The activity reference is replaced on every call, so the latest activity receives forwarded
	 * calls. Listener registration and mode restore are guarded by isInitiated and happen once.
	 * The stored ordinal indexes Mode.values() and defaults to 0 (Normal) when nothing was saved.
	 */
	public void initiate(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		if (!isInitiated) {
			addListeners();
			TouchManager.getInstace().add(this);

			this.setMode(Mode.values()[ConfigurationManager.getInstance().getInt(Mode_CONFIG, 0)]);
			
			isInitiated = true;
		}


		Scene currentScene = SceneManager.instance.getCurrentScene();

		// set the initial scene to menu scene
		if (currentScene == null ) {
			SceneManager.instance.changeScene(new MainMenuScene());
		}
		
	}

	@Override
	public void HandleEvent(AbstractEvent e) {

		switch (e.getType()) {
		case Purchased:
			break;

		case Refunded:
			break;

		default:
			break;
		}
	}

	@Override
	public void flushKeys(int[] keys, int keyCount) {
		for (int i = 0; i < keyCount; i++) {

			int keyCode = keys[i];

			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:

				if (PlayingScene.instance.isActive() && TopUI.instance.isPlaying()) {
					setPausing(!isPausing);
				}

				break;

			}
		}
		
	}

	private void addListeners() {
		eventListenerUtil.addEventType(EventType.Purchased);
		eventListenerUtil.addEventType(EventType.Refunded);

		eventListenerUtil.addListener(this);
	}


	/**
	 * Pausing removes RagdollManipulator from TouchManager so touches stop reaching it; resuming
	 * adds it back. Passing the same value twice repeats the add or remove.
	 */
	public void setPausing(boolean isPausing) {
		this.isPausing = isPausing;
		if (isPausing) {
			TouchManager.getInstace().remove(RagdollManipulator.instance);
		} else {
			TouchManager.getInstace().add(RagdollManipulator.instance);
		}
	}
	
	public void setdead(boolean isdead) {
		this.isdead = isdead;
	}
	
	public boolean isPausing(){
		return isPausing;
	}
	
	public boolean isdead(){
		return isdead;
	}

	public int getGameModeIndex() {
		return this.mode.ordinal();
	}
	
	public Mode getMode(){
		return mode;
	}
	/**
	 * Each change is written to ConfigurationManager at once, so it is what initiate reads back on
	 * the next start.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
		ConfigurationManager.getInstance().putInt(Mode_CONFIG, mode.ordinal());
	}

	/**
	 * Cycles through the modes and wraps around: with three modes, M3 (ordinal 2) becomes 3 % 3 =
	 * 0, which is Normal. It goes through setMode, so the new mode is also saved.
	 */
	public Mode nextMode() {
		int ordinal = mode.ordinal();
		ordinal++;
		ordinal %= (Mode.values().length);
		setMode(Mode.values()[ordinal]);
		return mode;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
	
	public int getDifficulty() {
		return difficulty;
	}

	public void setBillingSupport(boolean billingSupport) {
		this.billingSupport = billingSupport;
	}

	public boolean isBillingSupport() {
		return billingSupport;
	}

	public void askToPay() {

		// Posted to the activity's handler so showDialog runs on that handler's thread rather than
		// the caller's; the number picks which dialog the activity shows.
		mainActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {

				mainActivity.showDialog(3);

			}
		});

	}
	public void askToPayHeart() {

		mainActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {

				mainActivity.showDialog(4);

			}
		});

	}
	public void askToPayLevel() {

		mainActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {

				mainActivity.showDialog(5);

			}
		});

	}
	public void askToastmain() {
		mainActivity.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				
				mainActivity.showDialog(6);
				
			}
		});
		
	}
	
	/**
	 * These accessors keep no state of their own and read or write through mainActivity.
	 */
	public int getquantity() {
		return mainActivity.getOwnQuntity();
	}
	public void setquantity(int quantity) {
		mainActivity.setQuntity(quantity);
	}
	public long getfirstcurrTime() {
		return mainActivity.getFirstcurrTime();
	}
	public int getHeart(){
		return mainActivity.getHeart();
	}
	public long lastTime() {
		return mainActivity.getLastExitTime();
	}
	public boolean isFirst(){
		return mainActivity.getisFirst();
	}
	public boolean isPlayFirst(){
		return mainActivity.getisPlayFirst();
	}
	public void setisPlayFirst(boolean isplayfirst){
		 mainActivity.setisPlayFirst(isplayfirst);
	}
	public void setLevel(int level){
		mainActivity.setLevel(level);
	}
	public int getLevel(){
		return mainActivity.getLevel();
	}
	public void setisUnlock(boolean isUnlock){
		mainActivity.setisUnlock(isUnlock);
	}
	public boolean getisUnlock(){
		return mainActivity.getisUnlock();
	}
	public boolean getissong(int i){
		return mainActivity.getissong(i);
	}
}
