/*
 * Plays the between-level transition: two half-screen panels slide in from both sides, stay, then
 * slide back out. When the right panel finishes sliding in, the level banner drops in. When the
 * banner lands, the win sprite scales up, and that callback prepares the next level, starts the
 * flowers and allows an early open. relayout builds every sprite and action and must run before
 * start, which resets children and status. Opening happens when the stay step ends or when stop is
 * called in ReadyToOpen. The right panel's final callback detaches the UI and then either starts
 * play or calls askToPayLevel for certain levels.
 */
package com.ralreno.bomb.ui;

import com.brarotra.ndk.graphics.OESSprite;
import com.ralreno.bomb.entities.Background;
import com.ralreno.bomb.entities.Flowers;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.scenes.PlayingScene;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.ui.AbstractUI;
import com.ralreno.framework.ui.Callback;
import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.UI;
import com.ralreno.framework.ui.actions.MoveAction;
import com.ralreno.framework.ui.actions.MultipleMoveAction;
import com.ralreno.framework.ui.actions.MutipleAction;
import com.ralreno.framework.ui.actions.ScaleAction;
import com.ralreno.rollingman.R;

public class TransitionUI extends AbstractUI {
    private SpriteUI leftScreen = new SpriteUI();
    private SpriteUI rightScreen = new SpriteUI();
    private SpriteUI winSprite = new SpriteUI();
    private MultipleMoveAction maLeft;
    private MultipleMoveAction maRight;

    private LevelUI levelUI = new LevelUI();

    /**
     * Close after start, ReadyToOpen once the win scale ends, and Open after open(); only
     * ReadyToOpen lets stop cut the wait short.
     */
    private enum Status {
        Close, ReadyToOpen, Open
    };

    private Status status;

    public static final float fadeInTime = 0.3f;
    public static final float stayTime = 5f;

    public void relayout() {

        float centerX = GraphicsManager.screenWidth(0.5f);
        float centerY = GraphicsManager.screenHeight(0.5f);

        leftScreen.initiate(R.array.altas5_screen,
                GraphicsManager.screenWidth(0.5f),
                GraphicsManager.screenHeight());
        rightScreen.initiate(R.array.altas5_screen,
                GraphicsManager.screenWidth(0.5f),
                GraphicsManager.screenHeight());

        // Mirrors the same texture horizontally, so the right panel is a flipped copy of the left.
        rightScreen.getTexture().setMappingType(OESSprite.InverseX);

        // The left panel's centre moves from half a panel width off screen to half a panel width
        // in: with a screen width of 800 (panel 400), x goes from -200 to 200, covering the left
        // half.
        float xStart = -leftScreen.getWidth() * 0.5f;
        float xEnd = leftScreen.getWidth() * 0.5f;
        float y = centerY;

        // order:
        // start -> fadeInEnd -> stayEnd -> fadeOutEnd
        float[] cordsLeft = new float[] {xStart, y, xEnd, y, xEnd, y, xStart, y};
        // Three step durations for the four points: 0.3 s in, 5 s stay, 0.3 s out. The right panel
        // uses the same values, so both panels meet and part together.
        float[] timesLeft = new float[] {fadeInTime, stayTime, fadeInTime};
        // Mirror of the left path: for a screen width of 800, the centre moves from 1000 to 600
        // and back.
        float[] cordsRight = new float[] {
                GraphicsManager.screenWidth() + rightScreen.getWidth()
                        * 0.5f, y,
                GraphicsManager.screenWidth() - rightScreen.getWidth()
                        * 0.5f, y,
                GraphicsManager.screenWidth() - rightScreen.getWidth()
                        * 0.5f, y,
                GraphicsManager.screenWidth() + rightScreen.getWidth()
                        * 0.5f, y};
        float[] timesRight = new float[] {fadeInTime, stayTime, fadeInTime};

        maLeft = new MultipleMoveAction();
        maLeft.initiate(cordsLeft, timesLeft);
        leftScreen.setAction(maLeft);

        maRight = new MultipleMoveAction();
        maRight.initiate(cordsRight, timesRight,
                new MutipleAction.StepFinishedCallback() {
                    public void onStepFinished(UI ui, int step) {
                        // Step 0 ends when the panels meet, so the banner appears then. Step 1 is
                        // the end of the stay, which opens without waiting for stop.
                        if (step == 0) {
                            addChild(levelUI);
                            levelUI.startAction();
                        } else if (step == 1)
                            open();
                    }
                });

        // Runs once the right panel has slid out. The transition removes its children and detaches
        // itself. Then, for each listed level whose getissong check is false, it sets the dead
        // flag, calls askToPayLevel and stores song_level and song_dia. Otherwise play starts.
        maRight.bindCallback(new Callback() {
            public void excute(UI ui) {
                clearChildren();
                detachFromParent();

                if (MainActivity.Level == 6
                        && !GameManager.instance.getissong(5)) {
                    GameManager.instance.setdead(true);
                    GameManager.instance.askToPayLevel();
                    MainActivity.song_level = 5;
                    MainActivity.song_dia = 20;
                } else if (MainActivity.Level == 11
                        && !GameManager.instance.getissong(10)) {
                    GameManager.instance.setdead(true);
                    GameManager.instance.askToPayLevel();
                    MainActivity.song_level = 10;
                    MainActivity.song_dia = 30;
                } else if (MainActivity.Level == 16
                        && !GameManager.instance.getissong(15)) {
                    GameManager.instance.setdead(true);
                    GameManager.instance.askToPayLevel();
                    MainActivity.song_level = 15;
                    MainActivity.song_dia = 40;
                } else if (MainActivity.Level == 26
                        && !GameManager.instance.getissong(25)) {
                    GameManager.instance.setdead(true);
                    GameManager.instance.askToPayLevel();
                    MainActivity.song_level = 25;
                    MainActivity.song_dia = 50;
                } else if (MainActivity.Level == 41
                        && !GameManager.instance.getissong(40)) {
                    GameManager.instance.setdead(true);
                    GameManager.instance.askToPayLevel();
                    MainActivity.song_level = 40;
                    MainActivity.song_dia = 50;
                } else if (MainActivity.Level == 49
                        && !GameManager.instance.getissong(50)) {
                    GameManager.instance.setdead(true);
                    GameManager.instance.askToPayLevel();
                    MainActivity.song_level = 50;
                    MainActivity.song_dia = 50;
                } else
                    PlayingScene.instance.startPlay();
            }

        });
        rightScreen.setAction(maRight);

        levelUI.initiateByWidth(R.array.altas3_chapter,
                GraphicsManager.screenWidth(0.4f));

        // The banner starts half its height above the screen and drops to 0.35 of centerY in 0.2
        // s; its end callback adds the win sprite.
        MoveAction ma = new MoveAction();
        ma.setStart(centerX, -0.5f * levelUI.getHeight());
        ma.setEnd(centerX, 0.35f * centerY);
        ma.setWholeActionTime(0.2f);
        ma.bindCallback(new Callback() {
            public void excute(UI ui) {
                addChild(winSprite);
                winSprite.startAction();
            }
        });
        levelUI.setAction(ma);

        winSprite.initiateByWidth(R.array.altas3_win,
                GraphicsManager.screenWidth(0.25f));
        // The win sprite sits at the screen centre and scales from 1 to 1.3 over 0.2 s.
        winSprite.setPosition(centerX, 1f * centerY);

        ScaleAction sa = new ScaleAction();
        sa.setScale(1f, 1.3f);
        sa.setWholeActionTime(0.2f);
        sa.bindCallback(new Callback() {
            public void excute(UI ui) {
                PlayingScene.instance.prepareNextLevel();
                Flowers.instance.start(7.5f);
                Flowers.instance.setVisible(true);
                // From this point on, stop may cut the 5 s stay short.
                status = Status.ReadyToOpen;
            }
        });
        winSprite.setAction(sa);

    }

    /**
     * Starts the actions built in relayout, so relayout must come first; the level number is
     * copied from TopUI at each start.
     */
    public void start() {
        clearChildren();
        addChild(leftScreen);
        addChild(rightScreen);

        leftScreen.startAction();
        rightScreen.startAction();
        levelUI.setLevel(TopUI.instance.getLevel());

        status = Status.Close;
    }

    public void stop() {
        // Before ReadyToOpen this does nothing. Moving both panels to step 2, the slide-out, ends
        // the stay early, and open is called directly here.
        if (status.equals(Status.ReadyToOpen)) {
            maLeft.prepareStep(2);
            maRight.prepareStep(2);
            open();
        }
    }

    /**
     * Reached from the step-1 callback or from stop. It stops the flowers, advances the background
     * and creates a new Background, then tells TopUI the transition is done.
     */
    private void open() {
        Flowers.instance.stop();
        Background.next();
        new Background();

        status = Status.Open;
        TopUI.instance.transitionFinished();
    }
}
