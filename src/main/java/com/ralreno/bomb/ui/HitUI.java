/*
 * Shows a combo image that pulses and then fades out. Each addHit() moves to the next image in
 * hitRes, up to a fourth one at maxHits. setHits() chooses the image, how many times the
 * 0.15-second scale pulse from 1 to 1.3 repeats, and the starting opacity. render() then lowers
 * the opacity until the combo resets to -1.
 */
package com.ralreno.bomb.ui;

import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.framework.ui.actions.RepeatAction;
import com.ralreno.framework.ui.actions.ScaleAction;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class HitUI extends SpriteUI
{
    private static final int maxHits = 4;
    /**
     * Indexed by hits - 1, so hit counts 1 through 4 pick these images in order.
     */
    private static final int[] hitRes = new int[] { R.array.altas4_combo1, R.array.altas4_combo2,
            R.array.altas4_combo3, R.array.altas4_superdash };

    private float alpha;
    private int hits;

    private RepeatAction repeatAction = new RepeatAction();

    public HitUI(int height)
    {
        initiateByHeight(R.array.altas4_combo1, height);
        initiateActions();
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        if (alpha > 0f)
        {
            // While a combo is active, alpha falls by a third per unit of elapsed time, so 1.0
            // lasts 3 units and 1.5 lasts 4.5. Once the hits are cleared, it falls at the full
            // rate.
            if (hits > 0)
                alpha -= 0.33333333f * elapsedTime;
            else
                alpha -= elapsedTime;

            if (alpha <= 0f)
                setHits(-1);
            else
            {
                texture.setColor(alpha);
                texture.drawOES();
            }
        }
    }

    public boolean addHit()
    {
        if (hits < maxHits)
            setHits(hits + 1);

        // Returns true when the count reaches maxHits, and on every later call.
        return hits >= maxHits;
    }

    public void setHits(int hits)
    {
        this.hits = hits;
        if (hits > 0)
        {
            texture.setTexId(hitRes[hits - 1]);
            // Reaching maxHits pulses five times and starts at alpha 1.5, so the last image stays
            // fully opaque a while longer.
            if (hits >= maxHits)
            {
                repeatAction.setRepeatCount(5);
                alpha = 1.5f;
            }
            else
            {
                repeatAction.setRepeatCount(1);
                alpha = 1.0f;
            }
            startAction();
        }
        else
            alpha = 0f;
    }

    /**
     * While the image is still visible, only the count is reset, which makes render() fade it out
     * at the faster rate instead of hiding it at once.
     */
    public void clearHits()
    {
        if (alpha > 0f)
            hits = -1;
        else
            setHits(-1);
    }

    private void initiateActions()
    {
        ScaleAction scaleAction = new ScaleAction();
        scaleAction.setScale(1, 1.3f);
        scaleAction.setWholeActionTime(0.15f);
        repeatAction.initiate(scaleAction, 1);
        setAction(repeatAction);
    }
}
