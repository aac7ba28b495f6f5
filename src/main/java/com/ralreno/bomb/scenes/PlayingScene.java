/*
 * Singleton scene that runs a level and reacts to three events. start and finish add or remove the
 * listener and unpause or pause physics. prepareNextLevel rebuilds the world, ragdoll and pieces
 * and loads a level, and startPlay then unpauses physics and ragdoll control. LevelFinished stores
 * progress, LevelFailed saves any new record and shows game over, and Restart loads a level and
 * applies heart and level gates that may stop play.
 */
package com.ralreno.bomb.scenes;

import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.pieces.BalloonPiece;
import com.ralreno.bomb.entities.pieces.BreakPiece;
import com.ralreno.bomb.entities.pieces.LeverPiece;
import com.ralreno.bomb.entities.pieces.SpringPiece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.levels.LevelManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.score.ScoreManager;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomb.ui.GameOverUI;
import com.ralreno.bomb.ui.MainMenuUI;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.Skeleton.EventListenerUtil;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.scenes.Scene;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.rollingman.ChooseRoleActivity;

public class PlayingScene implements Scene, EventListener {

	public static final PlayingScene instance = new PlayingScene();

	private boolean isActive;
	private EventListenerUtil eventListenerUtil;
	/**
	 * Incremented on each LevelFailed and never reset here.
	 */
	int	restartCount;
	/**
	 * Being private leaves instance as the only object. The three event types are subscribed once
	 * here, while listening itself is switched on and off by start and finish.
	 */
	private PlayingScene() {
		eventListenerUtil = new EventListenerUtil();

		eventListenerUtil.addEventType(EventType.LevelFinished);
		eventListenerUtil.addEventType(EventType.LevelFailed);
		eventListenerUtil.addEventType(EventType.Restart);
	}

	@Override
	public void finish() {
	
		eventListenerUtil.removeListener(this);

		RagdollManipulator.instance.setStoped(true);

		PhysicsManager.instance.setStoped(true);

		TopUI.instance.finish();

		isActive = false;
	}

	@Override
	public void start() {
		eventListenerUtil.addListener(this);

		PhysicsManager.instance.setStoped(false);

		GameManager.bloodManager.preAllocate(2);

		isActive = true;
	}

	@Override
	public void HandleEvent(AbstractEvent e) {
		switch (e.getType()) {
		case LevelFinished:
			int level = MainActivity.Level;
			int pastlevel = GameManager.instance.getLevel();
			
			
			// Reaching LockPositionLevel or beyond sets the unlock flag. The stored level only
			// moves up: if 7 is stored and level 4 is finished, 7 stays.
			if(level >= MainActivity.LockPositionLevel)
				GameManager.instance.setisUnlock(true);
			
			if(level >= pastlevel)
				GameManager.instance.setLevel(level);
			
			
			TopUI.instance.transition();
			break;
		case LevelFailed:
			
			GameManager.instance.theScene = 2;
			

			// The final record and reached level are checked for the current game mode. Only a new
			// record is saved and announced, and the game-over screen is told either way.
			boolean newRecord = ScoreManager.instance.updateRecord(GameManager.instance.getGameModeIndex(), TopUI.instance.getFinalRecord(), TopUI.instance.getLevel());

			if(newRecord) {
				ScoreManager.instance.saveProfiles();
				SoundManager.instance.newRecord();
			}
			
			TopUI.instance.gameOver(newRecord);

			// Only ragdoll control stops here; physics keeps running until finish or the next
			// prepareNextLevel.
			RagdollManipulator.instance.setStoped(true);
			
			

			
			restartCount ++;
			if(restartCount % 4 == 0 )
			{
				
			}

			break;
		case Restart:
			GameManager.instance.theScene = 1;
			
			// A heart is removed before the rebuild, so the checks below see the count left after
			// this attempt.
			TopUI.instance.removeHeart();
			TopUI.instance.start();

			// prepareNextLevel may advance MainActivity.Level, so the gates below test the value
			// after loading. With Level 5 and no retry, level 5 loads, Level becomes 6, and the
			// level-6 gate applies.
			prepareNextLevel();

			startPlay();

			new Background();
			
			Background.next();
			
			// Only an exact count of 9 resets Time.
			if(TopUI.instance.getHeart() == 9)
				MainActivity.Time = MainActivity.HEART_TIME;// nhap truc time cua level 1  tinh theo giay
			
			
			// In Play_Mode 1 the heart check comes first. Otherwise the first gate whose fixed
			// Level matches and whose getissong flag is false marks the game dead, asks to pay for
			// the level and sets song_level and song_dia.
			if(MainMenuUI.Play_Mode == 1)
			{
				
				if(TopUI.instance.getHeart() < 0)
				{
					// Out of hearts: hp becomes 2 when isBaby10 is true, else 1, before the pay
					// request.
					GameManager.instance.setdead(true);
					if(ChooseRoleActivity.isBaby10)
						TopUI.instance.setHp(2);
					else
						TopUI.instance.setHp(1);
					GameManager.instance.askToPayHeart();
				}
				else if((MainActivity.Level == 6)
						&& !GameManager.instance.getissong(5))
				{
					GameManager.instance.setdead(true);
					GameManager.instance.askToPayLevel();
					MainActivity.song_level = 5;
					MainActivity.song_dia = 20;
				}
				
				else if(( MainActivity.Level == 11)
						&& !GameManager.instance.getissong(10))
				{
					GameManager.instance.setdead(true);
					GameManager.instance.askToPayLevel();
					MainActivity.song_level = 10;
					MainActivity.song_dia = 30;
				}
				
				else if(( MainActivity.Level == 16)
						&& !GameManager.instance.getissong(15))
				{
					GameManager.instance.setdead(true);
					GameManager.instance.askToPayLevel();
					MainActivity.song_level = 15;
					MainActivity.song_dia = 40;
				}
				
				else if(( MainActivity.Level == 26)
						&& !GameManager.instance.getissong(25))
				{
					GameManager.instance.setdead(true);
					GameManager.instance.askToPayLevel();
					MainActivity.song_level = 25;
					MainActivity.song_dia = 50;
				}
				
				else if(( MainActivity.Level == 41)
						&& !GameManager.instance.getissong(40))
				{
					GameManager.instance.setdead(true);
					GameManager.instance.askToPayLevel();
					MainActivity.song_level = 40;
					MainActivity.song_dia = 50;
				}
				
				else if(( MainActivity.Level == 49)
						&& !GameManager.instance.getissong(50))
				{
					GameManager.instance.setdead(true);
					GameManager.instance.askToPayLevel();
					MainActivity.song_level = 50;
					MainActivity.song_dia = 50;
				}
			}
			else
			{
			if(TopUI.instance.getHeart() < 0)
			{
				GameManager.instance.setdead(true);
				if(ChooseRoleActivity.isBaby10)
					TopUI.instance.setHp(2);
				else
					TopUI.instance.setHp(1);
				GameManager.instance.askToPayHeart();
			}
			}
			// Runs in every mode after any pay request, so a negative heart count is reset through
			// setHeart0.
			if(TopUI.instance.getHeart() < 0)
			{
				TopUI.instance.setHeart0();
			}
			break;

		default:
			break;
		}
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * With physics paused, the scene is cleaned and contacts and ground are removed before the new
	 * ragdoll exists. The ragdoll is handed to RagdollManipulator before the four piece types are
	 * initiated with it. Physics stays paused until startPlay.
	 */
	public void prepareNextLevel() {
	
		SceneManager.instance.clean();

		PiecePool.instance.preload();

		PhysicsManager.instance.clearContacts();
		PhysicsManager.instance.destoryGround();
		PhysicsManager.instance.setStoped(true);

		TopUI.instance.nextLevel();

		Ragdoll.Config ragdollConfig = createRagdollConfig();
		Ragdoll ragdoll = new Ragdoll(ragdollConfig, RagdollManipulator.ragdollBodyWidth);
		RagdollManipulator.instance.setRagdoll(ragdoll);
		
		SpringPiece.initiate(ragdoll);
		LeverPiece.initiate(ragdoll);
		BreakPiece.initiate(ragdoll);
		BalloonPiece.initiate(ragdoll);
		
		// Play_Mode 0 loads the TopUI level minus one: TopUI level 3 loads 2.
		if(MainMenuUI.Play_Mode == 0) 		
		{
			
			LevelManager.getInstance().loadLevel(TopUI.instance.getLevel()-1);

			
		}
		else
		{
			// Level is post-incremented, so a normal load uses the current value and leaves the
			// next one: Level 5 loads 5 and leaves 6. A retry loads Level-1, the level loaded
			// last, and clears isRetry so only one load repeats.
			if(!GameOverUI.isRetry)
				LevelManager.getInstance().loadLevel(MainActivity.Level++);
			else
			{
				int level = MainActivity.Level-1;
				LevelManager.getInstance().loadLevel(level);
				GameOverUI.isRetry = false;
				
			}
			
		}
		
		
	}

	/**
	 * Called after prepareNextLevel, which leaves physics paused.
	 */
	public void startPlay() {
		PhysicsManager.instance.setStoped(false);
		RagdollManipulator.instance.setStoped(false);
	}

	/**
	 * Physics box scales are multiples of widthScale and heightScale: ArmIn1 and ArmOut1 are 1.5x as
	 * wide, LegOut1 0.7x, and Blade 0.4x as wide and 0.7x as tall. With 1f, Blade gets 0.4.
	 */
	private static Ragdoll.Config createRagdollConfig() {
		float widthScale = 1f;
		float heightScale = 1f;

		Ragdoll.Config.PieceInfo head = new Ragdoll.Config.PieceInfo("Head", widthScale, heightScale);
		Ragdoll.Config.PieceInfo body = new Ragdoll.Config.PieceInfo("Body", widthScale, heightScale);
		Ragdoll.Config.PieceInfo armInside0 = new Ragdoll.Config.PieceInfo("ArmIn0", widthScale, heightScale);
		Ragdoll.Config.PieceInfo armInside1 = new Ragdoll.Config.PieceInfo("ArmIn1", widthScale * 1.5f, heightScale);
		Ragdoll.Config.PieceInfo legInside0 = new Ragdoll.Config.PieceInfo("LegIn0", widthScale, heightScale);
		Ragdoll.Config.PieceInfo legInside1 = new Ragdoll.Config.PieceInfo("LegIn1", widthScale, heightScale);
		Ragdoll.Config.PieceInfo legOutside0 = new Ragdoll.Config.PieceInfo("LegOut0", widthScale, heightScale);
		Ragdoll.Config.PieceInfo legOutside1 = new Ragdoll.Config.PieceInfo("LegOut1", widthScale * 0.7f, heightScale);
		Ragdoll.Config.PieceInfo armOutside0 = new Ragdoll.Config.PieceInfo("ArmOut0", widthScale, heightScale);
		Ragdoll.Config.PieceInfo armOutside1 = new Ragdoll.Config.PieceInfo("ArmOut1", widthScale * 1.5f, heightScale);
		Ragdoll.Config.PieceInfo blade = new Ragdoll.Config.PieceInfo("Blade", widthScale * 0.4f, heightScale * 0.7f);

		// The outer-arm pair is passed before the outer-leg pair, the reverse of the declaration
		// order above. The Config constructor's parameter order decides which piece fills which
		// role.
		return new Ragdoll.Config(head, body, armInside0, armInside1, legInside0, legInside1,
			armOutside0, armOutside1, legOutside0, legOutside1, blade);
	}
}
