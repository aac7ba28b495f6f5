/*
 * A GL surface view that is also its own renderer. It sets up EGL with a 16-bit depth buffer,
 * loads textures and atlases when the surface is created, and on each size change rebuilds
 * graphics, entity and native-library state before the subclass initiates. Each frame first
 * updates the heart count and timer in TopUI. It then runs input, events and actions, the subclass
 * update and the entity update, and finally clears, renders and steps the native library with a
 * capped elapsed time. Touch and key input are dropped while isStoped is true, which covers the
 * whole of onSurfaceChanged. Subclasses supply the folder name and resource classes and may
 * override the empty hooks.
 */
package com.ralreno.framework;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarotra.ndk.JNILibrary;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.ui.HeartUI;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.entities.EntityManager;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.graphics.font.TextBuilder;
import com.ralreno.framework.graphics.textures.TextureUtility;
import com.ralreno.framework.surfaceview.EGLConfigChooser;
import com.ralreno.framework.surfaceview.GLSurfaceView;
import com.ralreno.framework.touch.TouchManager;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.framework.ui.actions.ActionManager;
import com.ralreno.framework.utilities.SDUtility;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLScreenViewBase extends GLSurfaceView implements
        GLSurfaceView.Renderer {
    /**
     * Static, so atlas and animation infos are pushed once per process even if the view is rebuilt
     * or resized, while pushFiles runs on every size change.
     */
    protected static boolean isInitialized = false;

    protected boolean isStoped = true;

    private long previousTime = 0;
    /**
     * Upper bound on one frame step, 0.05 s: a 200 ms stall is treated as 50 ms, so motion does
     * not jump.
     */
    private float fixedTimeFrame = 1f / 20f;
    private boolean drawFPS;
    private TextBuilder textBuilder;

    // time for calculating single frame
    private int target = 1000 / 60;
    /**
     * Running average of the frame duration in ms, seeded with 16 (1000/60 by integer division).
     */
    private float frameAverage = target;
    // time for last frame
    private long lastFrame = System.currentTimeMillis();
    private int fps;

    protected int clearBits = GL10.GL_COLOR_BUFFER_BIT
            | GL10.GL_DEPTH_BUFFER_BIT;

    private int touchSleepTime;

    protected abstract String getGameFolderName();

    protected abstract Class<?> getArrayClass();

    protected abstract Class<?> getDrawableClass();

    public GLScreenViewBase(Context context) {
        super(context);
        construct();
    }

    public GLScreenViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct();
    }

    public GLScreenViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        construct();
    }

    /**
     * The renderer and EGL chooser are set here, before the surface exists. The context is cast to
     * Activity, so the view must be created from an Activity.
     */
    private void construct() {
        initiateEGLConfig();

        setRenderer(this);
        requestFocus();
        setFocusableInTouchMode(true);

        UIUtility.setMainActivity((Activity) getContext());
        SDUtility.setGameName(getGameFolderName());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GraphicsManager.getInstance().initiate(gl);
        TextureUtility.getInstance().initiated(getDrawableClass(), 520093696);
        AltasTextureManager.getInstance().initiate(getArrayClass());
        createdInternal(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Blocks input while state is rebuilt; the flag is cleared at the end, after previousTime
        // is reset.
        isStoped = true;

        GraphicsManager.getInstance().clearColor(gl);
        GraphicsManager.getInstance().changeSize(width, height);

        EntityManager.getInstance().initiate();
        JNILibrary.gl = GraphicsManager.getInstance().getGL();
        JNILibrary.screenWidth = width;
        JNILibrary.screenHeight = height;
        JNILibrary.deviceReset(width, height);

        if (!isInitialized) {
            AltasTextureManager.getInstance().pushAltasInfos();
            pushAnimationInfos();
            isInitialized = true;
        }
        pushFiles();

        initiateInternal(GraphicsManager.screenWidth(),
                GraphicsManager.screenHeight());

        // Resetting the clock keeps setup time from counting toward the first frame's elapsed
        // time.
        previousTime = SystemClock.elapsedRealtime();

        isStoped = false;

    }

    @Override
    public void onDrawFrame(GL10 gl) {

        if (MainActivity.isNeedsetHeart) {
            MainActivity.isNeedsetHeart = false;
            TopUI.instance.setHeart(GameManager.instance.getHeart());
        }
        // Splits MainActivity.Time into minute and second parts for the TopUI timer.
        float minute = MainActivity.Time / 60;
        float second = MainActivity.Time % 60;
        TopUI.instance.setTime(minute, second);
        if (TopUI.instance.getHeart() < 0)
            TopUI.instance.setHeartText(0f);

        else
            TopUI.instance.setHeartText(TopUI.instance.getHeart());

        // While hearts are below HeartUI.maxCount, the timer shows, and when Time reaches 0 it is
        // refilled to HEART_TIME and a heart is added. At full hearts, the timer hides and is held
        // at HEART_TIME.
        if (TopUI.instance.getHeart() < HeartUI.maxCount) {
            TopUI.instance.showTime();
            TopUI.instance.isshowtimedivider(true);
            if (MainActivity.Time == 0) {
                MainActivity.Time = MainActivity.HEART_TIME;
                TopUI.instance.addHeart();
            }
        } else {
            TopUI.instance.isshowtimedivider(false);
            TopUI.instance.hideTime();
            MainActivity.Time = MainActivity.HEART_TIME;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // The first frame only records the time, so nothing is updated or rendered on it.
        if (previousTime == 0)
            previousTime = currentTime;
        else {
            // Converts milliseconds to seconds, then caps the value at fixedTimeFrame.
            float elapsedTime = 0.001f * (currentTime - previousTime);
            if (elapsedTime > fixedTimeFrame)
                elapsedTime = fixedTimeFrame;

            previousTime = currentTime;

            // Input, events and actions run even while paused. A pause zeroes the time passed to
            // render and the native step, and skips the subclass and entity updates; isdead skips
            // only the entity update.
            preUpdate(elapsedTime);
            if (isPaused())
                elapsedTime = 0;
            else {
                onUpdateInternal(elapsedTime);
                if (!isdead()) {
                    EntityManager.getInstance().update(elapsedTime);
                }
            }

            preRender(gl);
            GraphicsManager.getInstance().render(gl, elapsedTime);

            JNILibrary.step(elapsedTime);

            if (drawFPS)
                drawFPS(gl);

        }

    }

    protected void preUpdate(float elapsedTime) {
        TouchManager.getInstace().flushInputs();
        EventManager.getInstance().sendAll();
        if (ActionManager.instance != null)
            ActionManager.instance.update(elapsedTime);
    }

    protected void preRender(GL10 gl) {
        gl.glClear(clearBits);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isStoped)
            return false;

        TouchManager.getInstace().addKey(keyCode);
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (isStoped)
            return false;

        TouchManager.getInstace().addTouch((int) event.getX(),
                (int) event.getY(), event.getAction());

        // Sleeping on the event thread here slows the rate at which touch events arrive.
        if (touchSleepTime > 0) {
            try {
                Thread.sleep(touchSleepTime);
            } catch (InterruptedException e) {
            }
        }
        return true;

    }

    public void drawFPS(GL10 gl) {
        long current = System.currentTimeMillis();
        final int MIX_TIME = 10;
        // Exponential average weighting the old value 10 to 1: from 16 ms, a 27 ms frame gives
        // (160 + 27) / 11 = 17 ms, which shows as 58 fps.
        frameAverage = (frameAverage * MIX_TIME + (current - lastFrame))
                / (MIX_TIME + 1);
        lastFrame = current;
        fps = (int) (1000 / frameAverage);
        textBuilder.drawFpsString(gl, fps, 16, 40, 16, 10);
    }

    /**
     * A builder has to be supplied when enabling the display, since drawFPS uses it on every
     * frame.
     */
    public void setDrawFPS(TextBuilder textBuilder, boolean drawFPS) {
        this.textBuilder = textBuilder;
        this.drawFPS = drawFPS;
    }

    protected void initiateEGLConfig() {
        setEGLConfigChooser(new EGLConfigChooser() {
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                int[] attr = new int[3];
                attr[0] = EGL10.EGL_DEPTH_SIZE;
                attr[1] = 16;
                attr[2] = EGL10.EGL_NONE;
                EGLConfig[] configs = new EGLConfig[1];
                int[] num_config = new int[1];
                // Asks for one config with a depth size of at least 16 bits and returns the first
                // match.
                egl.eglChooseConfig(display, attr, configs, 1, num_config);
                return configs[0];
            }
        });
    }

    protected void createdInternal(GL10 gl) {
    }

    protected void initiateInternal(int width, int height) {
    }

    protected boolean isPaused() {
        return false;
    }

    protected boolean isdead() {
        return false;
    }

    protected void onUpdateInternal(float elapsedTime) {
    }

    protected void pushAnimationInfos() {
    }

    protected void pushFiles() {
    }

    /**
     * Changes the cap on the elapsed time of each frame.
     */
    protected void setFixedTimeFrame(float timeFrame) {
        fixedTimeFrame = timeFrame;
    }

    protected void setTouchSleepTime(int sleepTime) {
        touchSleepTime = sleepTime;
    }

}
