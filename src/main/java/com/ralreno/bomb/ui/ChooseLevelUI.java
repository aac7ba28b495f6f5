/*
 * Level-selection screen made of thirty buttons laid out in three columns of ten. Buttons up to
 * the player's reached level are unlocked. After start registers the listener, resize events
 * rebuild the layout and taps are hit-tested against the button group. The group then runs a
 * button's callback, which sets the chosen level, switches to the playing scene and posts a
 * restart. Rendering draws the flower particles, flushes the sprite batch, then draws the buttons.
 */
package com.ralreno.bomb.ui;

import com.brarotra.ndk.graphics.ParticleSystem;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.Flowers;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.Skeleton.EventListenerUtil;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.events.TapEvent;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.UI;
import com.ralreno.framework.ui.buttons.ButtonGroup;
import com.ralreno.framework.ui.buttons.ScaleButton;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class ChooseLevelUI extends SpriteUI implements EventListener
{
	/**
	 * Highest unlocked index, read from GameManager only when layoutButtons runs, so callbacks
	 * compare against that snapshot.
	 */
	int level;
	/**
	 * Placeholders only: layoutButtons overwrites every element with a button from createButton,
	 * so these objects never join the group.
	 */
	private  ScaleButton[] scalebutton = new ScaleButton[]{
	new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),
	new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),
	new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),
	new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),
	new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton(),new ScaleButton()};
	private ButtonGroup buttonGroup = new ButtonGroup();
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();

	public ChooseLevelUI()
	{
		addChild(buttonGroup);
		layoutButtons();
		setPriority(Renderable.PRIORITY.HIGHEST);
		eventListenerUtil.addEventType(EventType.SingleTap);
		eventListenerUtil.addEventType(EventType.GraphicsResized);
	}
	
	private void layoutButtons()
	{
		
		// Clearing first stops a relayout on resize from adding a second set of thirty buttons to
		// the group.
		buttonGroup.clearChildren();

		// Screen width divided by the title image width maps atlas pixels to screen pixels: a 1080
		// px screen and a 540 px title give 2, so buttons are drawn at 0.8 × 2 = 1.6.
		final float pixelRate = (float)GraphicsManager.screenWidth() / AltasTextureManager.getInstance().getAltasResource(R.array.altas9_title).getWidth();
		setPosition(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenHeight(0.04f) + height * 0.5f);

        level = GameManager.instance.getLevel();
        // rowStep is the vertical step between buttons, also used as the top margin.
        float rowStep = GraphicsManager.screenHeight(0.08f);
        // The first row sits half the UI height plus one row step down.
        float posY = getHeight() * 0.5f + rowStep;
		float posWidth = 0.8f;
		for (int j = 0; j < scalebutton.length; j++){
			// Final copy of the index, so each callback keeps its own button number.
			final int i = j;
			  // every ten buttons start a new column
			  if (j % 10 == 0){
				  posY = getHeight() * 0.5f + rowStep;
				  posWidth -= 0.3f;
			  }
			  scalebutton[j] = createButton(R.array.altas9_start, 0.8f*pixelRate, null);
			  // With level 3, buttons 0–3 get the start texture and 4–29 the tutorial texture,
			  // which marks them as locked.
			  if(j <= level){
				  scalebutton[j].setTexId(R.array.altas9_start);
			  }else{
				  scalebutton[j].setTexId(R.array.altas9_tutorial);
			  }
			  scalebutton[j].setLeftTop(-GraphicsManager.screenWidth(posWidth), posY);
			  posY += rowStep;
			  scalebutton[j].setFunctionCallback(new Callback()
			  {
				  @Override
				  public void excute(UI area)
				  {
						  // Locked buttons skip the level change; the level is stored before the
						  // scene switch and the Restart event.
						  if(i <= level){
						   MainActivity.Level = i;
						   SceneManager.instance.changeScene(PlayingScene.instance);
                           EventManager.getInstance().postEvent(EventType.Restart);
						  }
						  // Runs on every tap of any button, locked or not.
						  buttonGroup.fadeIn();
				  }
			  });
		}  
	}
	
	/**
	 * Flowers run indefinitely but start hidden; registering here lets taps and resizes reach
	 * HandleEvent, and priority drops from the HIGHEST set in the constructor.
	 */
	public void start()
	{
		Flowers.instance.start(ParticleSystem.DurationInfinity);
		Flowers.instance.setVisible(false);
        eventListenerUtil.addListener(this);
        setPriority(Renderable.PRIORITY.LOW);
		setVisible(true);
	}
	
	public void finish()
	{
        // Adding and then removing leaves this listener unregistered, so taps and resizes stop
        // arriving.
        eventListenerUtil.addListener(this);
        eventListenerUtil.removeListener(this);
        setVisible(false);
	}
	
	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		// Particles are drawn and the batch flushed before super.render draws the buttons over
		// them.
		Flowers.instance.render(gl, elapsedTime);
		Sprite2D.flush(true);
		super.render(gl, elapsedTime);
	}

	@Override
	public void HandleEvent(AbstractEvent event)
	{
		switch (event.getType())
		{
		case GraphicsResized:
			layoutButtons();
			break;
		case SingleTap:
			// SingleTap events carry a TapEvent, cast here to read the coordinates.
			final TapEvent te = (TapEvent)event;
			final float x = te.getX();
			final float y = te.getY();
			buttonGroup.hitTest(x, y);
			break;
		default:
			break;
		}

	}

	/**
	 * Lets a caller forward a tap directly, without going through the event listener.
	 */
	public void hitTest(float x, float y)
	{
		buttonGroup.hitTest(x, y);
	}
	
	/**
	 * Same as createButton, but places the button by a centre point instead of by its left-top
	 * corner.
	 */
	private ScaleButton addButtonCenter(float x, float y, float pixelRate, int resId, Callback callback)
	{
		ScaleButton button = createButton(resId, pixelRate, callback);
		button.setPosition(x, y);
		return button;

	}

	/**
	 * Every button made here joins buttonGroup, the only place hitTest searches, and gets a 1.2
	 * hit-test scale.
	 */
	private ScaleButton createButton(int resId, float pixelRate, Callback callback)
	{
		ScaleButton button = new ScaleButton();
		button.initiateByPixelRate(resId, pixelRate);
		button.setFunctionCallback(callback);
		button.setHitTestScale(1.2f);
		buttonGroup.addChild(button);
		return button;
	}


}
