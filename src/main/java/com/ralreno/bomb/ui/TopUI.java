/*
 * Heads-up display for one run of the game, kept as a single shared instance. It draws the height,
 * diamond, heart and time counters itself and holds child widgets for pause, HP, hearts, level,
 * hits, souls, game over and level transition. start() resets the per-run counters, rebuilds the
 * child list and registers for tap and resize events; finish() unregisters and hides it. Taps are
 * routed by a status that start(), transition(), transitionFinished() and gameOver() move between.
 * Game code feeds in height, jumps and souls, and getFinalRecord() folds them into one score.
 */
package com.ralreno.bomb.ui;

import android.util.Log;

import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.TextBuilder;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.Skeleton.EventListenerUtil;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.events.TapEvent;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.ui.RenderCompositableNode;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.actions.MultipleScaleAction;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;
import com.ralreno.rollingman.SkillInfo;

import javax.microedition.khronos.opengles.GL10;

public class TopUI extends RenderCompositableNode implements EventListener
{
	/**
	 * Decides which widget receives a single tap in HandleEvent.
	 */
	private enum Status
	{
		Playing,
		Transition,
		Finished
	}

	/**
	 * Height is scaled from the screen width by 0.13, and the width keeps the retry texture's
	 * atlas aspect ratio: a height of 130 with an atlas region twice as wide as tall gives a width
	 * of 260.
	 */
	public static final float buttonHeight = GraphicsManager.screenWidth(0.13f);
	public static final float buttonWidth;
	static
	{
		Texture texture = TextureManager.getInstance().getTexture(R.array.altas6_retry);
		buttonWidth = buttonHeight * texture.getAltasWidth() / texture.getAltasHeight();
	}

	/**
	 * Large digits take their height from the 33x39 glyph cell of the font texture; a fontWidth of
	 * 50 gives fontHeight (int)(50*39/33) = 59 and a margin of 37.
	 */
	public static final int fontWidth = GraphicsManager.screenWidth(0.05f);
	public static final int fontTextureWidth = 33;
	public static final int fontTextureHeight = 39;
	public static final int fontHeight = (int) (fontWidth * (float) fontTextureHeight / fontTextureWidth);
	public static final int fontMargin = (int) (fontWidth * 0.75f);	
	
	/**
	 * Smaller digits for the timer and hearts, with the margin at half a glyph width; a
	 * time_fontWidth of 40 gives a height of 47 and a margin of 20.
	 */
	public static final int time_fontWidth = GraphicsManager.screenWidth(0.04f);
	public static final int time_fontHeight = (int) (time_fontWidth * (float) fontTextureHeight / fontTextureWidth);
	public static final int time_fontMargin = (int) (time_fontWidth * 0.5f);	

	/**
	 * Shared digit builder reading glyph cells of the fontTexture size from the altas4 drawable;
	 * all five counters are initiated with it.
	 */
	public static final TextBuilder smallTextBuilder = new TextBuilder(R.drawable.altas4, fontTextureWidth, fontTextureHeight, 0, -117);

	// created after the font constants, which the constructor uses
	public static final TopUI instance = new TopUI();

	/**
	 * Height shown on screen, including heightBase; it is -1 until start() sets it to 0.
	 */
	private int totalHeight = -1;
	private RightAlignedNumberText heightText = new RightAlignedNumberText(10);
	private RightAlignedNumberText diamondText = new RightAlignedNumberText(10);
	private RightAlignedNumberText sectimeText = new RightAlignedNumberText(10);
	private RightAlignedNumberText minitimeText = new RightAlignedNumberText(10);
	private RightAlignedNumberText heartText = new RightAlignedNumberText(10);
	
	/**
	 * Child widgets are created once and reattached by start() after clearChildren, so any state
	 * start() does not reset carries over between runs.
	 */
	private PauseUI pauseUI = new PauseUI();
	private HPUI hpUI = new HPUI(GraphicsManager.screenWidth(0));
	private HeartUI heartUI = new HeartUI();
	private EmptyHeartUI emptyheartUI = new EmptyHeartUI(GraphicsManager.screenWidth(0.07f));
	private LevelUI levelUI = new LevelUI();
	private HitUI hitUI = new HitUI(GraphicsManager.screenWidth(0.1f));
	private SoulContainerUI soulUI = new SoulContainerUI(GraphicsManager.screenWidth(0.07f));
	private GameOverUI gameOverUI = new GameOverUI();
	private TransitionUI transitionUI = new TransitionUI();
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();

	/**
	 * Per-run score inputs, zeroed in start() and weighted in getFinalRecord().
	 */
	private int perfectJump;
	private int superDash;
	private int souls;
	@SuppressWarnings("unused")
	private SpriteUI bacground;
	private SpriteUI bacground1;
	private SpriteUI timedivider;

	/**
	 * Set first by start(); HandleEvent and isPlaying read it, so start() is expected to run
	 * before taps arrive.
	 */
	private Status status;

	/**
	 * Height reached in earlier levels; nextLevel() stores the running total here so that
	 * setHeight keeps counting on from it.
	 */
	private int heightBase;
	
	// arrow
	private float arrowAlpha;
	private SpriteUI leftArrow;
	private SpriteUI rightArrow;

	/**
	 * Sizes each counter with the large or small font, seeds the hearts and diamonds from
	 * GameManager and lays everything out. Only the event types are registered here; the listener
	 * itself is added in start().
	 */
	private TopUI()
	{
		levelUI.initiateByWidth(R.array.altas4_chapter, GraphicsManager.screenWidth(0));
		heightText.initiate(smallTextBuilder, fontWidth, fontHeight, fontMargin);
		heartText.initiate(smallTextBuilder, time_fontWidth, time_fontHeight, time_fontMargin);
		diamondText.initiate(smallTextBuilder, fontWidth, fontHeight, fontMargin);
		sectimeText.initiate(smallTextBuilder, time_fontWidth, time_fontHeight, time_fontMargin);
		minitimeText.initiate(smallTextBuilder, time_fontWidth, time_fontHeight, time_fontMargin);
	
		heartUI.setHeart(GameManager.instance.getHeart());
		setHeartText(heartUI.getHeart());
		emptyheartUI.setHeart(1);//组件    心   设置数量
		diamondText.setNumber(GameManager.instance.getquantity());
		relayout();
		setPriority(Renderable.PRIORITY.HIGHEST);
		eventListenerUtil.addEventType(EventType.SingleTap);
		eventListenerUtil.addEventType(EventType.GraphicsResized);
	}

	public void render(GL10 gl, float elapsedTime)
	{
		Sprite.flush(true);
		heightText.render();
		heartText.render();
		diamondText.render();
		sectimeText.render();
		minitimeText.render();
		renderChildren(gl, elapsedTime);
	}

	public void HandleEvent(AbstractEvent e)
	{
		switch (e.getType())
		{
		// A resize recomputes every position from the new screen size.
		case GraphicsResized:
			relayout();
			break;
		case SingleTap:
			TapEvent te = (TapEvent) e;
			float x = te.getX();
			float y = te.getY();
			// While playing, only the pause widget is hit-tested; during a transition any tap
			// stops it, wherever it lands; after game over, the game-over widget is hit-tested.
			switch (status)
			{
			case Playing:
				pauseUI.hitTest(x, y);
				break;
			case Transition:
				transitionUI.stop();
				break;
			case Finished:
				gameOverUI.hitTest(x, y);
				break;
			}
			break;
		}
	}

	public void start()
	{
		status = Status.Playing;
		souls = 0;
		perfectJump = 0;
		superDash = 0;
		totalHeight = 0;
		heightBase = 0;
		soulUI.emptySoul();
		Log.e("", "isbaby10" + ChooseRoleActivity.isBaby10);
		// The baby10 role starts with 2 HP and every other role with 1; goon() applies the same
		// rule.
		if (ChooseRoleActivity.isBaby10)
			hpUI.setHP(2);
		else
			hpUI.setHP(1);

		float width;
		// Play mode 0 shows level 0 and sizes the level widget with a width of 0. Other modes show
		// the current level, one lower on a retry: MainActivity.Level 3 retried shows 2.
		if (MainMenuUI.Play_Mode == 0)
		{
			levelUI.setLevel(0);
			width = 0;
		}
		else
		{
			width = 0.15f;
			if(!GameOverUI.isRetry){
				levelUI.setLevel(MainActivity.Level);
			}else{
				int level = MainActivity.Level -1;
				levelUI.setLevel(level);
			}
		}
		levelUI.initiateByWidth(R.array.altas4_chapter, GraphicsManager.screenWidth(width));

		// Repeats the relayout placement because the level widget was just resized.
		levelUI.setLeftTop(emptyheartUI.getRelativeX() * 0.2f, emptyheartUI.getRelativeY() + levelUI.getHeight() * 1.5f);

		// Children are rebuilt from scratch so that repeated starts do not stack duplicate
		// widgets; the three background sprites are added before the other children.
		clearChildren();
		setHeartbacground();
		setDiabacground();
		settimedivider();
		addChild(pauseUI);
		addChild(hpUI);
		addChild(emptyheartUI);
		addChild(levelUI);
		addChild(soulUI);
		addChild(hitUI);

		// The arrows sit at 20% and 80% of the screen width, raised from the bottom edge by 0.8 of
		// their width; the right arrow uses the same texture mirrored along X.
		arrowAlpha = 0.8f;
		float arrowWidth = GraphicsManager.screenWidth(0.2f);
		float arrowY = GraphicsManager.screenHeight() - arrowWidth * 0.8f;
		leftArrow = addSprite(GraphicsManager.screenWidth(0.2f), arrowY, arrowWidth, R.array.altas4_button);
		rightArrow = addSprite(GraphicsManager.screenWidth(0.8f), arrowY, arrowWidth, R.array.altas4_button);
		
		rightArrow.getTexture().setMappingType(OESSprite.InverseX);
		leftArrow.getTexture().setColor(arrowAlpha);
		rightArrow.getTexture().setColor(arrowAlpha);
		
		// Registered only now, so taps and resizes reach this object only between start() and
		// finish().
		eventListenerUtil.addListener(this);
		setVisible(true);
	}

	public void setHp(int hp)
	{
		hpUI.setHP(hp);
	}
	
	public void finish()
	{
		eventListenerUtil.removeListener(this);
		setVisible(false);
	}

	public void nextLevel()
	{
		// Keeps the height reached so far, and setHeight(0) leaves the display unchanged: a total
		// of 120 becomes the base, and a later setHeight(30) shows 150.
		heightBase = totalHeight;
		setHeight(0);
		levelUI.addLevel();
		hitUI.setHits(-1);
	}
	
	public void goon()
	{
		if (ChooseRoleActivity.isBaby10)
			hpUI.setHP(2);
		else
			hpUI.setHP(1);
	}

	public void setHeight(int height)
	{
		// The incoming height is relative to the current level. The height text is rebuilt only
		// when the total changes, while the diamond count is refreshed from GameManager on every
		// call.
		height += heightBase;
		if (totalHeight != height)
		{
			totalHeight = height;
			heightText.setNumber(totalHeight);
		}
		diamondText.setNumber(GameManager.instance.getquantity());
	}

	public int getHeight()
	{
		return totalHeight;
	}

	public boolean removeBlood()
	{
		boolean isDead = hpUI.decreaseHP();
		return isDead;
	}
	/**
	 * Adds the time divider sprite at half alpha; isshowtimedivider switches it between that alpha
	 * and 0.
	 */
	public void settimedivider(){
		float bacgroundWidth = GraphicsManager.screenWidth(0.2f);
		float bacgroundY = GraphicsManager.screenHeight() * 0.03f;
		timedivider = addSprite(GraphicsManager.screenWidth(0.469f), bacgroundY, bacgroundWidth, R.array.altas4_timedivider);
		timedivider.getTexture().setColor(0.5f);
	}
	/**
	 * Hides the divider by setting its alpha to 0 rather than removing it, and does nothing before
	 * start() has created it.
	 */
	public void isshowtimedivider(boolean isshow){
		if (isshow) {
			if (timedivider != null) {
				timedivider.getTexture().setColor(0.5f);
			}
		}else{
			if (timedivider != null) {
				timedivider.getTexture().setColor(0);
			}
		}
	}
	/**
	 * Like every sprite from addSprite, this background is attached as a child with the scale
	 * pulse action and drawn at half alpha.
	 */
	public void setHeartbacground()
	{
		float bacgroundWidth = GraphicsManager.screenWidth(0.42f);
		float bacgroundY = GraphicsManager.screenHeight() * 0.028f;
		bacground = addSprite(GraphicsManager.screenWidth(0.23f), bacgroundY, bacgroundWidth, R.array.altas4_timebacground);
		bacground.getTexture().setColor(0.5f);
	}
	public void setDiabacground()
	{
		float bacgroundWidth = GraphicsManager.screenWidth(0.29f);
		float bacgroundY = GraphicsManager.screenHeight() * 0.028f;
		bacground1 = addSprite(GraphicsManager.screenWidth(0.71f), bacgroundY, bacgroundWidth, R.array.altas4_diabacground);
		bacground1.getTexture().setColor(0.5f);
	}

	public void setHeartText(float heart)//设置时心的数量
	{
		heartText.setNumber(heart);
	}

	public void removeHeart()
	{
		heartUI.decreaseHeart();
	}

	public void setHeart(int heart)
	{
		heartUI.setHeart(heart);
	}

	public void setHeart0()
	{
		heartUI.setHeart(0);
	}

	public int getHeart()
	{
		return heartUI.getHeart();
	}

	public void addHeart()
	{
		heartUI.addHeart();
	}

	public int getBlood()
	{
		return hpUI.getHP();
	}

	public int getLevel()
	{
		return levelUI.getLevel();
	}

	/**
	 * Every perfect jump is counted; superDash rises only when addHit on the hit widget returns
	 * true, and that same result is returned to the caller.
	 */
	public boolean perfectJump()
	{
		perfectJump++;
		boolean added;
		if (hitUI.addHit())
		{
			superDash++;
			added = true;
		}
		else
		{
			added = false;
		}
		return added;
	}

	public int getPerfectJump()
	{
		return perfectJump;
	}

	public int getSuperDash()
	{
		return superDash;
	}

	public void clearHits()
	{
		hitUI.clearHits();
	}

	public boolean addSoul()
	{
		// Souls are counted here apart from the container widget; emptySoul() resets only the
		// widget, not this count.
		souls++;
		return soulUI.addSoul();
	}

	public int getSouls()
	{
		return souls;
	}

	public void emptySoul()
	{
		soulUI.emptySoul();
	}

	/**
	 * Score = height + 5 per perfect jump + 50 per super dash + 10 per soul. For example, height
	 * 200, 4 jumps, 1 dash and 3 souls give 300, which the isChao role multiplies by the skill
	 * bonus and truncates.
	 */
	public int getFinalRecord()
	{
		if (ChooseRoleActivity.isChao)// this role scales the score by the skill's score bonus
			return (int)((totalHeight + perfectJump * 5 + superDash * 50 + souls * 10) * SkillInfo.instance.getScoreAdd());
		else
			return (totalHeight + perfectJump * 5 + superDash * 50 + souls * 10);
	}

	/**
	 * The transition widget stays a child until the next start() clears the children.
	 */
	public void transition()
	{
		status = Status.Transition;
		addChild(transitionUI);
		transitionUI.start();
	}

	public void transitionFinished()
	{
		status = Status.Playing;
	}

	/**
	 * The game-over widget likewise stays attached until start() clears the children.
	 */
	public void gameOver(boolean newRecord)
	{
		status = Status.Finished;
		gameOverUI.fadeIn(newRecord);
		addChild(gameOverUI);
	}

	public boolean isPlaying()
	{
		return status.equals(Status.Playing);
	}

	/**
	 * Each call pulses the arrow on the tapped side and fades both by 0.15. Starting from 0.8, the
	 * arrows survive five calls (0.65, 0.5, 0.35, 0.2, 0.05) and are detached on the sixth; after
	 * that, calls do nothing.
	 */
	public void arrow(boolean left)
	{
		if (arrowAlpha > 0)
		{
			if (left)
				leftArrow.startAction();
			else
				rightArrow.startAction();

			arrowAlpha -= 0.15f;
			if (arrowAlpha > 0)
			{
				leftArrow.getTexture().setColor(arrowAlpha);
				rightArrow.getTexture().setColor(arrowAlpha);
			}
			else
			{
				leftArrow.detachFromParent();
				rightArrow.detachFromParent();
			}		
		}
	}

	/**
	 * Sizes the sprite by width, positions it and gives it a scale action through 1, 1.2 and 1
	 * with step values 0.1 and 0.05, then attaches it as a child.
	 */
	private SpriteUI addSprite(float x, float y, float width, int resId)
	{
		SpriteUI ui = new SpriteUI();
		ui.initiateByWidth(resId, width);
		ui.setPosition(x, y);
		MultipleScaleAction scaleAction = new MultipleScaleAction();
		scaleAction.initiate(new float[] { 1, 1.2f, 1 }, new float[] { 0.1f, 0.05f });
		ui.setAction(scaleAction);
		addChild(ui);
		return ui;
	}
	
	/**
	 * Minutes and seconds are shown as given; no carry from seconds into minutes happens here.
	 */
	public void setTime(float min, float sec){
		minitimeText.setNumber(min);
		sectimeText.setNumber(sec);
	}
	
	/**
	 * Every position derives from the current screen and widget sizes. Text counters go at
	 * fractions of the screen width plus two font margins, with y scaled by fontHeight.
	 */
	private void relayout()
	{
		emptyheartUI.setPosition(emptyheartUI.getWidth() * 0.6f, emptyheartUI.getHeight() * 0.8f);
		levelUI.setLeftTop(emptyheartUI.getRelativeX() * 0.2f, emptyheartUI.getRelativeY() + levelUI.getHeight() * 1.5f);
		soulUI.setPosition(soulUI.getWidth() * 0.6f, GraphicsManager.screenHeight() - soulUI.getHeight() * 0.6f);
		hitUI.setPosition(GraphicsManager.screenWidth() - hitUI.getWidth() * 0.5f, hpUI.getHeight() + hitUI.getHeight() * 0.9f);
		heightText.setPosition(GraphicsManager.screenWidth() * 0.48f + fontMargin * 2, fontHeight * 0.30f);
		diamondText.setPosition(GraphicsManager.screenWidth() * 0.72f + fontMargin * 2, fontHeight * 0.30f);
		sectimeText.setPosition(GraphicsManager.screenWidth() * 0.33f + fontMargin * 2, fontHeight * 0.5f);
		minitimeText.setPosition(GraphicsManager.screenWidth() * 0.26f + fontMargin * 2, fontHeight * 0.5f);
		heartText.setPosition(GraphicsManager.screenWidth() * 0.12f + fontMargin * 2, fontHeight * 0.5f);
		gameOverUI.relayout();
		transitionUI.relayout();
	}
	/**
	 * Moves the timer digits to a negative y, off the top edge, instead of hiding them; showTime
	 * restores y to 0.5 fontHeight at x fractions 0.36 and 0.29, which differ from relayout's 0.33
	 * and 0.26 and hold until the next relayout.
	 */
	public void hideTime(){
		sectimeText.setPosition(GraphicsManager.screenWidth() * 0.36f + fontMargin * 2, fontHeight * -0.9f);
		minitimeText.setPosition(GraphicsManager.screenWidth() * 0.29f + fontMargin * 2, fontHeight * -0.9f);
	}
	public void showTime(){
		sectimeText.setPosition(GraphicsManager.screenWidth() * 0.36f + fontMargin * 2, fontHeight * 0.5f);
		minitimeText.setPosition(GraphicsManager.screenWidth() * 0.29f + fontMargin * 2, fontHeight * 0.5f);
	}
}
