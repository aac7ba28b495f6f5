/*
 * Draws the in-game overlay and routes taps to it. The GameManager pausing flag picks between a
 * single pause button and a paused menu of resume, restart, sound and quit. render and hitTest
 * both branch on that same flag, so the buttons shown are the ones that respond. The diamond,
 * lottery and shop icons are always drawn, but only the shop also responds, and only while not
 * paused. fadeIn resets both groups and brings the sound icon in line with the current mute state.
 */
package com.ralreno.bomb.ui;

import android.content.Intent;

import com.ralreno.bomb.activities.ShopActivity;
import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.RenderCompositableNode;
import com.ralreno.framework.ui.UI;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.framework.ui.buttons.ButtonGroup;
import com.ralreno.framework.ui.buttons.ScaleButton;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class PauseUI extends RenderCompositableNode
{
	/**
	 * Holds only the pause button.
	 */
	private ButtonGroup ingameButtonGroup = new ButtonGroup();
	private ButtonGroup diamondButtonGroup = new ButtonGroup();
	private ButtonGroup lotteryButtonGroup = new ButtonGroup();
	private ButtonGroup shopButtonGroup = new ButtonGroup();		//渔夫商店位置
	/**
	 * Resume, restart, sound and quit, drawn and hit-tested only while paused.
	 */
	private ButtonGroup pausedButtonGroup = new ButtonGroup();
	/**
	 * Kept so its texture can follow the mute state.
	 */
	private ScaleButton soundButton;

	public PauseUI()
	{
		// 8% of screen width, used both as the icon size and as the unit for offsets from the
		// right edge. On a 1080 px screen it is 86.4, placing the pause button at x ≈ 1028.
		float height = GraphicsManager.screenWidth(0.08f);
		addButton(GraphicsManager.screenWidth() - height * 0.6f, 0.6f * height, height, R.array.altas4_pause_button, ingameButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{
				// A pause tap does nothing while isAutoFly is set. When it does pause, theScene is
				// set to 3 together with the pause flag.
				if (!RagdollManipulator.instance.isAutoFly)
				{
					GameManager.instance.setPausing(true);
					GameManager.instance.theScene = 3;
				}
				ingameButtonGroup.fadeIn();
			}
		}).setHitTestScale(3.0f);
		// The diamond and lottery groups are only rendered, never hit-tested, so these empty callbacks
		// are never reached.
		addButton(GraphicsManager.screenWidth() - 5.0f * height, 0.6f * height, height, R.array.altas4_poorguy_dia, diamondButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{

			}
		}).setHitTestScale(3.0f);

		addButton(GraphicsManager.screenWidth() - 11.1f * height, 0.9f * height, height, R.array.altas4_poorguy_have, lotteryButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{

			}
		}).setHitTestScale(3.0f);
		//渔夫商店位置
		addButton(GraphicsManager.screenWidth() - 2.2f * height, 0.8f * height, height, R.array.altas4_poorguy_shop, shopButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{
				Intent intent = new Intent(UIUtility.getMainAcitvity(), ShopActivity.class);
				UIUtility.getMainAcitvity().startActivity(intent);
			}
		}).setHitTestScale(3.0f);

		float x = GraphicsManager.screenWidth(0.5f);
		float y = GraphicsManager.screenHeight(0.3f);
		// Uses TopUI's button height. A gap of 1.3 heights leaves 0.3 heights of space between
		// stacked buttons, which start at 30% of screen height.
		float buttonHeight = TopUI.buttonHeight;
		float gap = 1.3f * buttonHeight;
		addButton(x, y, buttonHeight, R.array.altas7_resume, pausedButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{
				GameManager.instance.setPausing(false);
				GameManager.instance.setdead(false);
				pausedButtonGroup.fadeIn();
			}
		});
		y += gap;
		addButton(x, y, buttonHeight, R.array.altas7_restart, pausedButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{

				// The retry flag is set and the pause and dead flags are cleared before the
				// Restart event is posted.
				GameOverUI.isRetry = true;
				GameManager.instance.setPausing(false);
				GameManager.instance.setdead(false);
				 EventManager.getInstance().postEvent(EventType.Restart);
				pausedButtonGroup.fadeIn();
			}
		});
		y += gap;
		soundButton = addButton(x, y, buttonHeight, R.array.altas7_soundon_button, pausedButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{
				SoundManager.instance.filpMute();
				if (SoundManager.instance.isMute())
				{
					soundButton.setTexId(R.array.altas7_soundoff_button);
				}
				else
				{
					soundButton.setTexId(R.array.altas7_soundon_button);
				}
				pausedButtonGroup.fadeIn();
			}
		});
		y += gap;
		addButton(x, y, buttonHeight, R.array.altas7_quit, pausedButtonGroup, new Callback()
		{
			@Override
			public void excute(final UI ui)
			{
				// Clears pause and dead before changing to a new main menu scene, with theScene
				// reset to 0.
				GameManager.instance.setPausing(false);
				GameManager.instance.setdead(false);
    			SoundManager.instance.opening(false);
				SceneManager.instance.changeScene(new MainMenuScene());
				GameManager.instance.theScene = 0;
				new Background();
				Background.next();
				Background.next();
				pausedButtonGroup.fadeIn();
			}
		});
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		diamondButtonGroup.render(gl,elapsedTime);	//阻止钻石遮盖暂停按钮
		lotteryButtonGroup.render(gl,elapsedTime);	//阻止抽奖遮盖暂停按钮
		shopButtonGroup.render(gl,elapsedTime);	//阻止渔夫遮盖暂停按钮
		// Only one of the two groups is drawn, chosen by the same flag that hitTest checks.
		if (GameManager.instance.isPausing())
		{
			pausedButtonGroup.render(gl,elapsedTime);		//刷新按钮
		}
		else
		{
			ingameButtonGroup.render(gl,elapsedTime);
		}
	}

	public void fadeIn()
	{
		// The mute state may have been changed elsewhere, such as by the main menu toggle, so the
		// icon is refreshed whenever the overlay fades in.
		ingameButtonGroup.fadeIn();
		pausedButtonGroup.fadeIn();
		if (SoundManager.instance.isMute())
		{
			soundButton.setTexId(R.array.altas7_soundoff_button);
		}
		else
		{
			soundButton.setTexId(R.array.altas7_soundon_button);
		}
	}

	public void hitTest(float x, float y)
	{
		if (GameManager.instance.isPausing())
		{
			pausedButtonGroup.hitTest(x, y);
		}
		else
		{
			ingameButtonGroup.hitTest(x, y);
			// The shop icon takes taps only when not paused; the diamond and lottery groups never
			// do.
			shopButtonGroup.hitTest(x, y);	//渔夫按键
		}

	}

	private ScaleButton addButton(float x, float y, float height, int textureId, ButtonGroup parent, Callback function)
	{
		ScaleButton button = new ScaleButton();
		// Sized by height rather than by pixel rate, so every button in a group shares one height
		// whatever its texture size.
		button.initiateByHeight(textureId, height);
		button.setPosition(x, y);
		button.setFunctionCallback(function);
		parent.addChild(button);
		return button;
	}
}
