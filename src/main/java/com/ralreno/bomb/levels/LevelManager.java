/*
 * Singleton that builds the pool of layout generators once, then turns a level number into one
 * LayoutManager.generate call. initiate registers seven node parsers on a LevelScriptReader. For
 * each XML level script that LevelCategory finds in R.xml under the name level, it resets the
 * shared PieceNodeParser state, reads the script and adds the resulting fixed generator. After the
 * scripts it adds procedurally seeded pure and hybrid generators. loadLevel picks a LevelInfo row
 * according to the play mode, sets the ragdoll speed scale, and requests that row's item count
 * within its difficulty range.
 */
package com.ralreno.bomb.levels;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ralreno.bomb.levels.layout.HorizontalStickSeed;
import com.ralreno.bomb.levels.layout.HybridLayoutGenerator;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.bomb.levels.layout.LayoutManager;
import com.ralreno.bomb.levels.layout.PureLayoutGenerator;
import com.ralreno.bomb.levels.layout.RoundSeed;
import com.ralreno.bomb.levels.layout.Seed;
import com.ralreno.bomb.levels.layout.VerticalStickSeed;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.ui.MainMenuUI;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.levels.LevelCategory;
import com.ralreno.framework.levels.LevelScriptReader;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.rollingman.R;

public class LevelManager implements EventListener {
	/**
	 * One row of level parameters: the number of items to generate and the lowest and highest
	 * difficulty passed to LayoutManager.generate.
	 */
	private static class LevelInfo {
		int itemCount;
		int startDifficulty;
		int endDifficulty;

		LevelInfo(int itemCount, int startDifficulty, int endDifficulty) {
			this.itemCount = itemCount;
			this.startDifficulty = startDifficulty;
			this.endDifficulty = endDifficulty;
		}
	}

	public static final String LevelIndexConfig = "CurrentLevelIndex";
	private boolean isInitiated;
	/**
	 * Created eagerly when the class loads; because the constructor is private, getInstance is the
	 * only way to reach it.
	 */
	private static LevelManager instance = new LevelManager();
	/**
	 * Rows used when Play_Mode is 0; loadLevel clamps the index to the last row, so every level
	 * from 9 upward uses the 400-item row, and level 0 asks for 10000 items over difficulties 0 to
	 * 11.
	 */
	private LevelInfo[] levelInfos = new LevelInfo[] {
			// itemCount、startLevel、endLevel 舞台物品个数，最低关卡等级（困难程度），最高关卡等级（困难程度）
			new LevelInfo(10000, 0, 11),
			new LevelInfo(64, 0, 3),
			new LevelInfo(128, 0, 5),
			new LevelInfo(192, 1, 7),
			new LevelInfo(224, 1, 8),
			new LevelInfo(256, 2, 9),
			new LevelInfo(288, 2, 9),
			new LevelInfo(320, 2, 10),
			new LevelInfo(352, 2, 10),
			new LevelInfo(400, 2, 11),
	};
	/**
	 * Rows used in the other play modes, 50 in all, so levels are clamped to indices 0 to 49; this
	 * length also sets the clamp applied in Play_Mode 0.
	 */
	private LevelInfo[] chooselevelInfos = new LevelInfo[] {
			// itemCount、startLevel、endLevel 舞台物品个数，最低关卡等级（困难程度），最高关卡等级（困难程度）
			new LevelInfo(30, 0, 0),
			new LevelInfo(50, 0, 1),
			new LevelInfo(84, 1, 1),
			new LevelInfo(104, 1, 2),
			new LevelInfo(114, 1, 3),

			new LevelInfo(128, 2, 3),
			new LevelInfo(192, 2, 4),
			new LevelInfo(224, 2, 5),
			new LevelInfo(256, 2, 6),
			new LevelInfo(288, 2, 7),
			new LevelInfo(320, 2, 8),
			new LevelInfo(352, 2, 9),
			new LevelInfo(400, 2, 10),

			new LevelInfo(420, 3, 11),
			new LevelInfo(430, 3, 11),
			new LevelInfo(450, 3, 11),
			new LevelInfo(462, 3, 11),
			new LevelInfo(486, 3, 11),
			new LevelInfo(499, 3, 11),

			new LevelInfo(522, 4, 11),
			new LevelInfo(543, 4, 11),
			new LevelInfo(555, 4, 11),
			new LevelInfo(570, 4, 11),
			new LevelInfo(590, 4, 11),

			new LevelInfo(620, 5, 11),
			new LevelInfo(650, 5, 11),
			new LevelInfo(660, 5, 11),
			new LevelInfo(680, 5, 11),
			new LevelInfo(720, 5, 11),

			new LevelInfo(730, 5, 11),
			new LevelInfo(750, 5, 11),
			new LevelInfo(785, 5, 11),
			new LevelInfo(800, 5, 11),
			new LevelInfo(810, 5, 11),

			new LevelInfo(820, 5, 11),
			new LevelInfo(830, 5, 11),
			new LevelInfo(840, 5, 11),
			new LevelInfo(850, 5, 11),
			new LevelInfo(860, 5, 11),

			new LevelInfo(870, 5, 11),
			new LevelInfo(880, 5, 11),
			new LevelInfo(890, 5, 11),
			new LevelInfo(900, 5, 11),
			new LevelInfo(910, 5, 11),

			new LevelInfo(920, 5, 11),
			new LevelInfo(930, 5, 11),
			new LevelInfo(940, 5, 11),
			new LevelInfo(950, 5, 11),
			new LevelInfo(960, 5, 11),

			new LevelInfo(970, 5, 11),
			};

	private LevelManager() {
	}

	public static LevelManager getInstance() {
		return instance;
	}

	/**
	 * Repeat calls return at once, because isInitiated is set only after every generator has been
	 * added.
	 */
	public void initiate() {
		if (isInitiated) {
			return;
		}
		LevelScriptReader reader = new LevelScriptReader();
		// Each parser handles one element name: ROOT carries script-wide settings, and the others
		// turn their child Item elements into layout items.
		PieceNodeParser[] parsers = new PieceNodeParser[] { new RootItem(), new StaticBaseItem(), new RectItem(), new SpringItem(), new CircleItem(),
				new PowerupItem(), new BalloonItem(), };
		for (PieceNodeParser p : parsers) {
			reader.addParser(p);
		}
		// 扫描R文件(R.java)
		int[] levelScripts = searchLevelsFromContext("level");
		// 遍历资源目录读取关卡脚本文件
		for (int i : levelScripts) {
			// 1.准备产生器
			PieceNodeParser.prepareGenerator();
			// 2.读取脚本
			Resources res = UIUtility.getMainAcitvity().getResources();
			XmlResourceParser sripts = res.getXml(i);
			// prepareGenerator must come before read, because RootItem writes difficulty and row
			// count into the static generator and the item parsers append to the static node list.
			// getGenerator then packs that list into this script's generator, so each script
			// yields its own FixedLayoutGenerator.
			reader.read(sripts);
			// 3.产生器管理
			LayoutManager.instance.addGenerator(PieceNodeParser.getGenerator());
		}

		// The seed objects are built once and shared: the same instance is handed to several pure
		// and hybrid generators below.
		HorizontalStickSeed leverSeed = new HorizontalStickSeed(LayoutItem.Type.Lever, 6, 8, 12, 16);
		HorizontalStickSeed slipSeed = new HorizontalStickSeed(LayoutItem.Type.Slip, 6, 8, 10, 16);
		HorizontalStickSeed breakBrickSeed = new HorizontalStickSeed(LayoutItem.Type.BreakBrick, 6, 9, 10, 16);
		HorizontalStickSeed springSeed = new HorizontalStickSeed(LayoutItem.Type.Spring, 6, 9, 10, 16);
		VerticalStickSeed climbSeed = new VerticalStickSeed(LayoutItem.Type.Climb, 20, 40, 6, 15);
		VerticalStickSeed balloonSeed = new VerticalStickSeed(LayoutItem.Type.Balloon, 14, 15, 10, 16);
		RoundSeed rollingSeed = new RoundSeed(LayoutItem.Type.Rolling, 4, 10, 4, 18);
		RoundSeed poorGuySeed = new RoundSeed(LayoutItem.Type.PoorGuy, 2, 3, 10, 14);
		RoundSeed monsterSeed = new RoundSeed(LayoutItem.Type.Monster, 2, 3, 10, 11);
		RoundSeed powerupSeed = new RoundSeed(LayoutItem.Type.Powerup, 2, 3, 10, 11);
		RoundSeed powerupSeed2 = new RoundSeed(LayoutItem.Type.Powerup, 2, 3, 32, 40);
		// breakBrickSeed and monsterSeed each feed several pure generators that differ only in
		// their numeric arguments.
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(springSeed, 40, 70, 0));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(rollingSeed, 60, 90, 0));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(climbSeed, 40, 70, 0));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(balloonSeed, 40, 70, 0));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(slipSeed, 40, 70, 1));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(poorGuySeed, 30, 70, 1));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(powerupSeed, 30, 70, 1));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(powerupSeed2, 90, 140, 4));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(leverSeed, 40, 80, 2));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(breakBrickSeed, 30, 50, 2));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(breakBrickSeed, 50, 70, 3));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(breakBrickSeed, 70, 90, 4));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(breakBrickSeed, 90, 110, 5));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(monsterSeed, 20, 40, 3));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(monsterSeed, 40, 70, 4));
		LayoutManager.instance.addGenerator(
				new PureLayoutGenerator(monsterSeed, 70, 100, 5));
		// baseSeeds is pointed at a new array before each hybrid generator, so replacing it never
		// changes an array already passed to an earlier generator.
		Seed[] baseSeeds = new Seed[] { springSeed, climbSeed, balloonSeed, rollingSeed, poorGuySeed, powerupSeed };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 1, 40, 90, 1));
		baseSeeds = new Seed[] { springSeed, balloonSeed, rollingSeed, poorGuySeed, };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 2, 40, 90, 2));
		baseSeeds = new Seed[] { springSeed, balloonSeed, rollingSeed, poorGuySeed, powerupSeed, leverSeed, slipSeed, breakBrickSeed, };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 1, 40, 90, 2));
		baseSeeds = new Seed[] { springSeed, balloonSeed, rollingSeed, poorGuySeed, powerupSeed, leverSeed, slipSeed, breakBrickSeed, monsterSeed, };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 3, 40, 90, 3));
		baseSeeds = new Seed[] { leverSeed, slipSeed, breakBrickSeed, monsterSeed, };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 2, 60, 90, 4));
		baseSeeds = new Seed[] { leverSeed, slipSeed, breakBrickSeed, monsterSeed, };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 1, 60, 90, 4));
		baseSeeds = new Seed[] { breakBrickSeed, monsterSeed, };
		LayoutManager.instance.addGenerator(
				new HybridLayoutGenerator(baseSeeds, 2, 60, 90, 5));
		isInitiated = true;
	}

	@Override
	public void HandleEvent(AbstractEvent e) {
	}

	/**
	 * level must be non-negative, since both tables are indexed with it directly after clamping.
	 */
	public void loadLevel(int level) {
		// Caps the level at the last chooselevelInfos index; level 60 becomes 49.
		int useLevel = Math.min(level, chooselevelInfos.length -1);
		RagdollManipulator.instance.clearAttachables();
		// Default speed for Play_Mode 0, for example 1 + 0.1 * 5 = 1.5 at level 5; in the other
		// modes one branch below always replaces it, since useLevel never exceeds 49.
		RagdollManipulator.instance.setSpeedScale(useLevel*0.1f+1f);
		LevelInfo levelInfo;
		if (MainMenuUI.Play_Mode==0) {
			levelInfo = levelInfos[Math.min(useLevel, levelInfos.length - 1)];
		} else{
			levelInfo = chooselevelInfos[useLevel];	
		// Speed rises 0.04 per level from 1.5 up to 2.46 at level 24, then holds at 2.6 for 25 to
		// 29, 2.7 for 30 to 39 and 2.8 for 40 to 49.
		if(useLevel>=0&&useLevel<=24){
			RagdollManipulator.instance.setSpeedScale(1.5f+0.04f*useLevel);//初始速度为1.5  25个关卡
		}else if(useLevel>=25&&useLevel<=29){
			RagdollManipulator.instance.setSpeedScale(2.6f);
		}else if(useLevel>=30&&useLevel<=39){
			RagdollManipulator.instance.setSpeedScale(2.7f);
		}
		else if(useLevel>=40&&useLevel<=49){
			RagdollManipulator.instance.setSpeedScale(2.8f);
		}
	
		}
		// The chosen row gives the item count and the difficulty range.
		LayoutManager.instance.generate(levelInfo.itemCount, levelInfo.startDifficulty, levelInfo.endDifficulty);
	}

	/**
	 * Copies the first getLevelsCount ids from LevelCategory into a new array of exactly that
	 * size.
	 */
	private int[] searchLevelsFromContext(String scriptResourceName) {
		LevelCategory category = new LevelCategory(R.xml.class, scriptResourceName);
		int count = category.getLevelsCount();
		int ids[] = new int[count];
		System.arraycopy(category.getLevelIds(), 0, ids, 0, category.getLevelsCount());
		return ids;
	}
}
