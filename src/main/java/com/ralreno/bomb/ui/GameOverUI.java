/*
 * Shows the game-over board and its two buttons, then hands control to another scene. relayout()
 * must run first: it sizes the board sprites, sets up the slide-in and slide-out actions, and sets
 * the button group's shared callback. fadeIn() then fills the score rows and rebuilds the buttons
 * before the board slides down from above the screen. When the slide-in finishes, the buttons are
 * attached and fade in. Pressing either button fades the buttons out, slides the board back up,
 * and runs that button's own scene change.
 */
package com.ralreno.bomb.ui;

import com.brarotra.ndk.graphics.LeftAlignedNumberText;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.scenes.MainMenuScene;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.scenes.SceneManager;
import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.NumberUI;
import com.ralreno.framework.ui.RenderCompositableNode;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.UI;
import com.ralreno.framework.ui.actions.MoveAction;
import com.ralreno.framework.ui.buttons.ButtonGroup;
import com.ralreno.framework.ui.buttons.MovingButton;
import com.ralreno.rollingman.R;

public class GameOverUI extends RenderCompositableNode
{
    private SpriteUI gameoverSprite;
    private SpriteUI newRecordSprite;
    private SpriteUI scoreListUI;
    private SpriteUI scoreUI;
    private MoveAction moveInAction;
    private MoveAction moveOutAction;
    private ButtonGroup buttonGroup;

    private final float screenWidth;
    private final float buttonHeight;

    /**
     * Static flag that the retry button sets to true; it is public so code outside this class can
     * read it.
     */
    public static boolean isRetry = false;

    /**
     * Captures the screen width and TopUI.buttonHeight once, so TopUI's static sizes must already
     * be set before this constructor runs.
     */
    public GameOverUI()
    {
        buttonHeight = TopUI.buttonHeight;
        screenWidth = GraphicsManager.screenWidth();

        gameoverSprite = new SpriteUI();
        newRecordSprite = new SpriteUI();
        scoreListUI = new SpriteUI();
        scoreUI = new SpriteUI();

        moveInAction = new MoveAction();
        moveOutAction = new MoveAction();

        buttonGroup = new ButtonGroup();
    }

    /**
     * Call before fadeIn(); it sizes the sprites and sets up the actions and callbacks that
     * fadeIn() and the buttons depend on.
     */
    public void relayout()
    {
        // Run when moveInAction ends, so the buttons appear only after the board has finished
        // sliding in.
        Callback onSpriteMovedIn = new Callback()
        {

            @Override
            public void excute(UI area)
            {
                fadeInButtons();
            }
        };

        float moveWholeTime = 0.3f;

        // Scale that would map the game-over atlas image to 70% of the screen width; the board
        // itself uses 0.9 of this rate, while the score list, score label and new-record badge use
        // the full rate.
        float pixelRate = (float) GraphicsManager.screenWidth(0.7f) / AltasTextureManager.getInstance()
                .getAltasResource(R.array.altas6_gameover).getWidth();
        gameoverSprite.initiateByPixelRate(R.array.altas6_gameover, 0.9f * pixelRate);

        float boardWidth = gameoverSprite.getWidth();
        float boardHeight = gameoverSprite.getHeight();

        float boardCenterX = 0.48f * screenWidth;
        // The move starts with the board's centre half a board height above the top edge, which
        // hides it completely, and ends half a height below the top edge, so the board sits flush
        // against the top of the screen.
        moveInAction.setStart(boardCenterX, -0.5f * boardHeight);
        moveInAction.setEnd(boardCenterX, 0.5f * boardHeight);
        moveInAction.setWholeActionTime(moveWholeTime);
        moveInAction.bindCallback(onSpriteMovedIn);

        moveOutAction.setStart(boardCenterX, 0.5f * boardHeight);
        moveOutAction.setEnd(boardCenterX, -0.5f * boardHeight);
        moveOutAction.setWholeActionTime(moveWholeTime);

        scoreListUI.initiateByPixelRate(R.array.altas6_scorelist, pixelRate);
        scoreUI.initiateByPixelRate(R.array.altas6_score, pixelRate);

        scoreListUI.setLeftTop(-gameoverSprite.getWidth() * 0.6f, gameoverSprite.getHeight() * 0.52f);
        // Puts the score label's right edge at the score list's horizontal midpoint and its top
        // 54% of the way down the list.
        scoreUI.setLeftTop(scoreListUI.getRelativeX() + scoreListUI.getWidth() * 0.5f - scoreUI.getWidth(),
                scoreListUI.getRelativeY() + scoreListUI.getHeight() * 0.54f);

        gameoverSprite.addChild(scoreListUI);
        gameoverSprite.addChild(scoreUI);

        newRecordSprite.initiateByPixelRate(R.array.altas6_newrecord, pixelRate);
        // The badge is later added as a child of scoreListUI. Its x offset uses 0.7 of the whole
        // board's width, not the list's width.
        newRecordSprite.setPosition(boardWidth * 0.7f, -0.8f * scoreListUI.getHeight());

        // Shared by both buttons: hides them and reverses the board's slide, while each button's
        // own callback from setFinishedButtons() handles the scene change.
        buttonGroup.setTriggeredCallback(new Callback()
        {
            @Override
            public void excute(UI area)
            {
                buttonGroup.fadeOut();
                gameoverSprite.setAction(moveOutAction);
                gameoverSprite.startAction();
            }
        });
    }

    /**
     * Clearing first drops the previous round's number texts and badge, so repeated fadeIn() calls
     * do not stack rows.
     */
    private void setBoardInfo(boolean isNewRecorded)
    {
        scoreListUI.clearChildren();

        if (isNewRecorded)
            scoreListUI.addChild(newRecordSprite);

        float boardWidth = scoreListUI.getWidth();
        float boardHeight = scoreListUI.getHeight();

        float numberRight = boardWidth * 0.5f + TopUI.fontWidth;

        float lineHeight = boardHeight * 0.25f;
        // Five rows are spaced a quarter of the list height apart, each centred in its own slot.
        // For example, height 200 and font height 20 give lineHeight 50 and a first y of -100 + 15
        // = -85, then -35, 15, 65 and 115.
        float y = -boardHeight * 0.5f + (lineHeight - TopUI.fontHeight) * 0.5f;

        scoreListUI.addChild(addNumberText(TopUI.instance.getHeight(), numberRight, y));
        y += lineHeight;
        scoreListUI.addChild(addNumberText(TopUI.instance.getPerfectJump(), numberRight, y));
        y += lineHeight;
        scoreListUI.addChild(addNumberText(TopUI.instance.getSuperDash(), numberRight, y));
        y += lineHeight;
        scoreListUI.addChild(addNumberText(TopUI.instance.getSouls(), numberRight, y));
        y += lineHeight;
        scoreListUI.addChild(addNumberText(TopUI.instance.getFinalRecord(), numberRight, y));
    }

    /**
     * Only builds the NumberUI; the caller attaches it to the score list.
     */
    private NumberUI addNumberText(float number, float right, float top)
    {
        LeftAlignedNumberText text = new LeftAlignedNumberText(10);
        text.initiate(TopUI.smallTextBuilder, TopUI.fontWidth, TopUI.fontHeight, TopUI.fontMargin);
        text.setNumber(number);
        NumberUI numberUI = new NumberUI();
        numberUI.setTexture(text);
        numberUI.setPosition(right, top);

        return numberUI;
    }

    /**
     * Rebuilds the score rows and buttons, then attaches the board and starts it sliding in. The
     * buttons are attached later by the moveInAction callback.
     */
    public void fadeIn(boolean isNewRecorded)
    {
        clearChildren();

        setBoardInfo(isNewRecorded);
        setFinishedButtons();

        gameoverSprite.setAction(moveInAction);
        gameoverSprite.startAction();
        addChild(gameoverSprite);
    }

    private void fadeInButtons()
    {
        addChild(buttonGroup);
        buttonGroup.fadeIn();
    }

    /**
     * Touches go only to the button group; the board itself does not react.
     */
    public void hitTest(float x, float y)
    {
        buttonGroup.hitTest(x, y);
    }

    private void setFinishedButtons()
    {
        buttonGroup.clearChildren();

        // Retry sits at half the screen width and three quarters of the screen height, and main
        // menu sits one gap of 1.1 button heights below it.
        float stayX = GraphicsManager.screenWidth(0.5f);
        float stayY = GraphicsManager.screenHeight(0.75f);
        float gap = buttonHeight * 1.1f;

        addButton(stayX, stayY, R.array.altas6_retry, new Callback()
        {
            @Override
            public void excute(UI area)
            {
                // Detaches the board before switching to the playing scene, then posts Restart so
                // listeners reset the game.
                clearChildren();
                SceneManager.instance.changeScene(PlayingScene.instance);
                EventManager.getInstance().postEvent(EventType.Restart);

                isRetry = true;
            }
        });

        stayY += gap;
        addButton(stayX, stayY, R.array.altas6_mainmenu, new Callback()
        {
            @Override
            public void excute(UI area)
            {
                clearChildren();
                // Calls SoundManager's opening(false), switches to a new MainMenuScene and sets
                // GameManager.theScene to 0.
                SoundManager.instance.opening(false);
                SceneManager.instance.changeScene(new MainMenuScene());

                GameManager.instance.theScene = 0;
            }
        });
    }

    private MovingButton addButton(float stayX, float stayY, int resID, Callback callback)
    {
        MovingButton button = new MovingButton();
        button.initiateByHeight(resID, buttonHeight);
        // Each button slides horizontally at its final height, from a centre half its own width
        // left of x = 0 to stayX, over 0.3.
        button.setMovingInfo(-button.getWidth() * 0.5f, stayY, stayX, stayY);
        button.setMovingTime(0.3f);
        button.setFunctionCallback(callback);

        buttonGroup.addChild(button);
        return button;
    }

}
