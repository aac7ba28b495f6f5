/*
 * Receives touches and updates, forwarding touch events to per-type hooks and halting both while
 * isStoped is set. touchAction maps MotionEvent down, up and move to touchDown, touchUp and
 * touchMove, with an overload that also passes the event time; other actions are ignored. update
 * calls updateInternal only when not stopped. Rendering and event handling are empty, and the
 * object registers at high render priority.
 */
package com.ralreno.framework;

import android.view.MotionEvent;

import com.ralreno.framework.Skeleton.RenderableListener;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.touch.TouchManager;

import javax.microedition.khronos.opengles.GL10;

public class Manipulator extends RenderableListener implements TouchManager.TouchProcessor {

    private boolean isStoped;

    public Manipulator() {
        setPriority(Renderable.PRIORITY.HIGH);
    }

    public void HandleEvent(AbstractEvent e) {
    }

    public void render(GL10 gl, float elapsedTime) {
    }

    public void setStoped(boolean isStoped) {
        this.isStoped = isStoped;
    }

    public boolean isStoped() {
        return isStoped;
    }

    /**
     * The two overloads reach separate hook sets, so a subclass must override the variant its
     * caller uses.
     */
    public void touchAction(int x, int y, int status) {
        if (isStoped)
            return;
        switch (status) {
        case MotionEvent.ACTION_DOWN:
            touchDown(x, y);
            break;
        case MotionEvent.ACTION_UP:
            touchUp(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            touchMove(x, y);
            break;
        default:
            break;
        }
    }

    public void touchAction(int x, int y, int status, long eventTime) {
        if (isStoped)
            return;
        switch (status) {
        case MotionEvent.ACTION_DOWN:
            touchDown(x, y, eventTime);
            break;
        case MotionEvent.ACTION_UP:
            touchUp(x, y, eventTime);
            break;
        case MotionEvent.ACTION_MOVE:
            touchMove(x, y, eventTime);
            break;
        default:
            break;
        }
    }

    /**
     * Stopping halts updateInternal as well as the touch hooks, and setStoped(false) resumes both.
     */
    public void update(float dt) {
        if (!isStoped)
            updateInternal(dt);
    }

    protected void updateInternal(float dt) {
    }

    protected void touchUp(int x, int y) {
    }

    protected void touchMove(int x, int y) {
    }

    protected void touchDown(int x, int y) {
    }

    protected void touchUp(int x, int y, long eventTime) {
    }

    protected void touchMove(int x, int y, long eventTime) {
    }

    protected void touchDown(int x, int y, long eventTime) {
    }

    public void finish() {
    }
}
