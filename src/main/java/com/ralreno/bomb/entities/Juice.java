/*
 * Models one fading red splash sprite. initiate() resets it, update() lowers alpha by elapsedTime
 * each call, and render() shrinks it once alpha drops below 0.6, then draws it with color scaled
 * by alpha. It reports finished at alpha 0.1 or below: from 1.0, that is after 0.9 seconds, with
 * shrinking starting at 0.4 seconds.
 */
package com.ralreno.bomb.entities;

import com.brarotra.ndk.graphics.Sprite2D;

public class Juice
{
    private float scale;
    
    private final float maxAlpha = 1.0f;
    private final float fadingSpeed = 1.0f;
    /**
     * A value above maxAlpha is clamped in render, so it only delays the fade.
     */
    protected float alpha = 1.5f;

    private float[] originalColor = new float[] {1.0f, 0.0f, 0.0f};

    protected Sprite2D texture = new Sprite2D();

    public Juice()
    {
        ;
    }

    public void initiate(float x, float y, float height, int texId)
    {
        texture.setTexId(texId);
        texture.setHeightConstrainProportion(height);
        texture.setPosition(x, y);
        texture.setScale(1.0f);
        alpha = maxAlpha;
        scale = 1.0f;
    }

    public void render(float elapsedTime)
    {
        if (alpha < 0.6f)
        {
            // Scale drops by 1 per second, so it reaches about 0.5 by the time alpha falls from
            // 0.6 to 0.1.
            scale -= elapsedTime;
            texture.setScale(scale);
        }

        float actualAlpha = alpha;
        if (alpha > maxAlpha)
            actualAlpha = maxAlpha;
        // RGB is multiplied by alpha as well as alpha itself.
        texture.setColor(originalColor[0] * actualAlpha, originalColor[1] * actualAlpha, originalColor[2] * actualAlpha, actualAlpha);
        texture.render(elapsedTime);
    }

    public void update(float elapsedTime)
    {
        alpha -= elapsedTime * fadingSpeed;
    }
    
    public boolean isFinished()
    {
        return alpha <= 0.1f;
    }
}
