/*
 * Builds the main menu: a title sprite that owns a button group with five stacked buttons (level,
 * endless, high score, tutorial, shop) and a sound toggle in the bottom-left corner. Taps arrive
 * in HandleEvent as SingleTap events and go to the group's hitTest, which runs the matching
 * button's callback. Most callbacks open another activity, then fade the group back in. A
 * GraphicsResized event reruns layoutButtons, since every size is derived from the screen. start
 * must run before taps are handled, because it is what adds this object as a listener.
 */
package com.ralreno.bomb.ui;

import android.content.Intent;
import android.util.Log;

import com.brarotra.ndk.graphics.ParticleSystem;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.activities.ScoreActivity;
import com.ralreno.bomb.activities.ShopActivity;
import com.ralreno.bomb.activities.TutorialActivity;
import com.ralreno.bomb.entities.Flowers;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.Skeleton.EventListenerUtil;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.events.TapEvent;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.UI;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.framework.ui.buttons.ButtonGroup;
import com.ralreno.framework.ui.buttons.ScaleButton;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuUI extends SpriteUI implements EventListener
{
	/**
	 * Holds every menu button. layoutButtons clears it first, so a rebuild replaces the old
	 * buttons instead of adding a second set.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();
	/**
	 * Public and static, so it keeps the last chosen mode across instances: 1 for the level
	 * button, 0 for the endless button.
	 */
	public static int Play_Mode;
	public MainMenuUI()
	{
		addChild(buttonGroup);
		layoutButtons();
		Log.e ("MainMenuUI", "MainMenuUI" );
		// Priority starts at HIGHEST here, and start lowers it to LOW.
		setPriority(Renderable.PRIORITY.HIGHEST);

		// Only the event types are registered here; this object is added as a listener in start.
		eventListenerUtil.addEventType(EventType.SingleTap);
		eventListenerUtil.addEventType(EventType.GraphicsResized);
	}
	/*
	 * 放置按键的位置
	 * */
	private void layoutButtons()
	{
		buttonGroup.clearChildren();

		// Screen width over the title texture's pixel width. For example, a 1080 px screen and a
		// 720 px texture give 1.5, so the title uses rate 0.9 × 1.5 = 1.35 and every button uses
		// 1.5.
		float factor = GraphicsManager.screenWidth() / (float) AltasTextureManager.getInstance().getAltasResource(R.array.altas9_title).getWidth();

		initiateByPixelRate(R.array.altas9_title, 0.9f * factor);
		// The position is the title's center, so adding half its height puts its top edge 4% of
		// the screen height down.
		setPosition(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight(0.04f) + height * 0.5f);

		float gap = GraphicsManager.screenHeight(0.08f);
		float x = 0.0f;
		// Buttons use coordinates relative to the title's center, so x = 0 centers them under it.
		// The first sits one gap below the title's lower edge, and each later one is another gap
		// down (153.6 px per step on a 1920 px tall screen).
		float y = getHeight() * 0.5f + gap;
		addButtonCenter(x, y, factor, R.array.altas9_level, new Callback()
		{

			@Override
			public void excute(UI area)
			{
				Play_Mode = 1;
				Intent intent = new Intent(UIUtility.getMainAcitvity(), ChooseRoleActivity.class);
				intent.putExtra("mode", Play_Mode);			//获取得到点击的模式
				UIUtility.getMainAcitvity().startActivityForResult(intent,MainActivity.REQUEST_ROLE);
				UIUtility.getMainAcitvity().overridePendingTransition(R.anim.fadein,R.anim.hold);
				buttonGroup.fadeIn();
			}

		});

		y += gap;
		addButtonCenter(x, y, factor, R.array.altas9_endless, new Callback()
		{

			@Override
			public void excute(UI area)
			{
				Play_Mode = 0;
				// Endless mode opens the role chooser only once unlocked; otherwise a toast is
				// asked for. The group fades in either way.
				if(GameManager.instance.getisUnlock())
				{

					Intent intent = new Intent(UIUtility.getMainAcitvity(), ChooseRoleActivity.class);
					intent.putExtra("mode", Play_Mode);			//获取得到点击的模式
					UIUtility.getMainAcitvity().startActivityForResult(intent,MainActivity.REQUEST_ROLE);
					UIUtility.getMainAcitvity().overridePendingTransition(R.anim.fadein,R.anim.hold);
				}
				else
				{
					GameManager.instance.askToastmain();
				}

				buttonGroup.fadeIn();
			}

		});

		y += gap;
		addButtonCenter(x, y, factor, R.array.altas9_highscore, new Callback()
		{

			@Override
			public void excute(UI area)
			{
				Intent intent = new Intent(UIUtility.getMainAcitvity(), ScoreActivity.class);
				UIUtility.getMainAcitvity().startActivity(intent);
				buttonGroup.fadeIn();
			}

		});

		y += gap;
		addButtonCenter(x, y, factor, R.array.altas9_tutorial, new Callback()
		{

			@Override
			public void excute(UI area)
			{
				Intent intent = new Intent(UIUtility.getMainAcitvity(), TutorialActivity.class);
				UIUtility.getMainAcitvity().startActivity(intent);
				buttonGroup.fadeIn();
			}

		});

		y += gap;
		addButtonCenter(x, y, factor, R.array.altas9_shop, new Callback()
		{
			@Override
			public void excute(UI area)
			{
				Intent intent = new Intent(UIUtility.getMainAcitvity(), ShopActivity.class);
				UIUtility.getMainAcitvity().startActivity(intent);
				buttonGroup.fadeIn();

			}

		});

		// Created without a callback because the callback needs the final soundButton reference.
		// Its icon is chosen from the current mute state, so it stays correct after a rebuild.
		final ScaleButton soundButton = createButton(R.array.altas9_soundon, factor * 0.8f, null);
		if (SoundManager.instance.isMute())
		{
			soundButton.setTexId(R.array.altas9_soundoff);
		}
		else
		{
			soundButton.setTexId(R.array.altas9_soundon);
		}
		// Relative to the centered menu, −half the screen width puts the left edge at the screen's
		// left. screenHeight − actual Y − button height puts its bottom edge at the screen's
		// bottom.
		soundButton.setLeftTop(-GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight() - getActualY() - soundButton.getHeight());
		soundButton.setFunctionCallback(new Callback()
		{
			@Override
			public void excute(final UI ui)
			{
				// Mute is flipped first and then read back, so the icon always matches the new
				// state.
				SoundManager.instance.filpMute();
				if (SoundManager.instance.isMute())
				{
					soundButton.setTexId(R.array.altas9_soundoff);
				}
				else
				{
					soundButton.setTexId(R.array.altas9_soundon);
				}
				buttonGroup.fadeIn();
			}

		});
	}

	public void start()
	{
		// The flower particles run with infinite duration but start hidden.
		Flowers.instance.start(ParticleSystem.DurationInfinity);
		Flowers.instance.setVisible(false);
		eventListenerUtil.addListener(this);
		setPriority(Renderable.PRIORITY.LOW);
		setVisible(true);
	}

	public void finish()
	{
		eventListenerUtil.addListener(this);
		eventListenerUtil.removeListener(this);
		setVisible(false);
	}

	@Override
	public void render(GL10 gl, float deltaTime)
	{
		// Flowers are drawn and the sprite batch is flushed before the menu's own sprites, so the
		// flowers end up underneath.
		Flowers.instance.render(gl, deltaTime);
		Sprite2D.flush(true);
		super.render(gl, deltaTime);
	}

	@Override
	public void HandleEvent(final AbstractEvent event)
	{
		switch (event.getType())
		{
		case SingleTap:
			// SingleTap events are TapEvents carrying screen coordinates.
			TapEvent te = (TapEvent) event;
			float x = te.getX();
			float y = te.getY();
			buttonGroup.hitTest(x, y);
			break;

		case GraphicsResized:
			// Rebuilds everything, since the title scale, gaps and corner button all come from
			// screen dimensions.
			layoutButtons();
			break;
		}
	}

	/**
	 * Lets a caller send taps straight to the buttons without going through the event path.
	 */
	public void hitTest(float posX, float posY)
	{
		buttonGroup.hitTest(posX, posY);
	}

	private ScaleButton addButtonCenter(float x, float y, float factor, int textureId, Callback function)
	{
		ScaleButton button = createButton(textureId, factor, function);
		button.setPosition(x, y);
		return button;
	}

	private ScaleButton createButton(int textureId, float factor, Callback function)
	{
		ScaleButton button = new ScaleButton();
		button.initiateByPixelRate(textureId, factor);
		button.setFunctionCallback(function);
		// The touch area is 1.2 times the drawn button.
		button.setHitTestScale(1.2f);
		buttonGroup.addChild(button);
		return button;
	}
}
