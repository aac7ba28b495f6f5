/*
 * Draws a spring as two textured segments: one from a left anchor to a drag point and one from the
 * drag point to a right anchor. Each sprite is centered on its segment's midpoint, rotated to the
 * segment's angle, given the segment's length as width and thick as height. The static block sets
 * the shared spring texture to repeat horizontally. One static scratch vector serves all
 * instances, so update calls must not overlap.
 */
package com.ralreno.bomb.entities;

import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class Line
{
    /**
     * The segment thickness is 5% of the screen width.
     */
    public static final float thick = GraphicsManager.screenWidth(0.05f);
    private static Vector2 vector;
    private final Sprite2D spriteLeft = new Sprite2D();
    private final Sprite2D spriteRight;

    static
    {
        Texture texture = TextureManager.getInstance().getTexture(R.drawable.spring);
        texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
        texture.setAltasTexCoords(0, 0, 32, 32);
        vector = new Vector2();
    }

    public Line()
    {
        spriteLeft.setTexId(R.drawable.spring);
        spriteRight = new Sprite2D();
        spriteRight.setTexId(R.drawable.spring);
    }

    public void update(float leftX, float leftY, float dragX, float dragY, float rightX, float rightY, boolean updateTexCoords)
    {
        float length;
        float angle;

        vector.set(dragX - leftX, dragY - leftY);
        length = vector.getLength();
        angle = vector.getAngle();
        spriteLeft.setSize(length, thick);
        spriteLeft.setPosition(0.5f * (leftX + dragX), 0.5f * (leftY + dragY), angle);

        vector.set(rightX - dragX, rightY - dragY);
        length = vector.getLength();
        angle = vector.getAngle();
        spriteRight.setSize(length, thick);
        spriteRight.setPosition(0.5f * (rightX + dragX), 0.5f * (rightY + dragY), angle);
        
        if (updateTexCoords)
        {
            // One texture repeat covers 2 * thick of length, and the right segment's u starts
            // where the left ends so the coils continue. With thick 20, a 100-long left segment
            // spans u 0 to 2.5, and a 60-long right segment spans 2.5 to 4.0.
            float spriteLeftTexCoord = spriteLeft.getWidth() / (thick * 2);
            spriteLeft.setTexCoords(0, 0, spriteLeftTexCoord, 1);
            spriteRight.setTexCoords(spriteLeftTexCoord, 0, spriteLeftTexCoord + spriteRight.getWidth() / (thick * 2), 1);
        }
    }

    public void render(GL10 gl, float elapsedTime)
    {
        spriteLeft.render(elapsedTime);
        spriteRight.render(elapsedTime);
    }
}
