/*
 * Draws a vertically scrolling background and a strip of spikes along the bottom of the screen.
 * Each frame, render reads the camera's Y position and picks which slice of a tall background
 * texture to show, so the picture moves as the camera moves. The two sprites are static, so every
 * instance shares them, and next() swaps the background texture for all of them. A GraphicsResized
 * listener keeps the cached screen size and the spike strip's position current.
 */
package com.ralreno.bomb.entities;

import com.brarotra.ndk.graphics.OESSprite;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.framework.Skeleton.RenderableListenerEntity;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class Background extends RenderableListenerEntity
{
    private static final int columnHeight = 1024;
    private static final int texWidth = 479;
    /**
     * The slice is texWidth wide and texHeight tall, so its width-to-height ratio matches
     * GraphicsManager.aspect() and the stretch to full screen keeps its proportions.
     */
    private static final int texHeight = (int) (texWidth / GraphicsManager.aspect());

    private static final OESSprite backgroundSprite = new OESSprite();
    private static final OESSprite spikeSprite = new OESSprite();
    public static int[] ids = new int[] {R.drawable.background, R.drawable.background1, R.drawable.background2, R.drawable.background3};
    private static int resIndex = 0;

    private int screenWidth = GraphicsManager.screenWidth();
    private int screenHeight = GraphicsManager.screenHeight();

    private final float initialCameraY;
    private final float backgroundScale;

    public static void next()
    {
        // Wraps to the first entry after the last: with four ids, index 3 goes to 0.
        resIndex++;
        if (resIndex >= ids.length)
            resIndex = 0;
        backgroundSprite.setTexId(ids[resIndex]);
    }

    public Background()
    {
        initialCameraY = RagdollManipulator.camera.getCameraY();
        // Maps camera travel, from the starting Y down to the manipulator's minimum camera Y, onto
        // the texture rows above the first slice (columnHeight - texHeight), widened by a factor
        // of 1.2.
        backgroundScale = 1.2f * (columnHeight - texHeight) / (initialCameraY - RagdollManipulator.instance.getMinCameraY());

        backgroundSprite.setTexId(ids[resIndex]);

        // The spike strip is 8% of the screen width tall.
        int height = (int) (screenWidth * 0.08f);
        spikeSprite.setTexId(R.drawable.spiker);
        spikeSprite.getTexture().setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
        // With GL_REPEAT, a u range of (screenWidth / height) * 32 tiles the 32-pixel spike image
        // that many times. The division is on ints, so an 800-wide screen gives height 64, 12
        // tiles and u up to 384.
        spikeSprite.setAltasTexCoords(0, 0, screenWidth / height * 32, 32);
        spikeSprite.setSize(screenWidth, height);
        // Pins the strip to the bottom edge. HandleEvent repeats this step after a resize.
        spikeSprite.setLeftTop(0, screenHeight - spikeSprite.getHeight());

        addEventType(EventType.GraphicsResized);
        addListener();

        setPriority(Renderable.PRIORITY.LOWEST);
        setVisible(true);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        float cameraY = RagdollManipulator.camera.getCameraY();
        // At the starting camera Y, top equals texHeight, so altasTop is columnHeight - texHeight
        // - 1, the lowest slice. As the camera moves, top grows by backgroundScale per unit and
        // the slice moves up.
        int top = (int) ((initialCameraY - cameraY) * backgroundScale + texHeight);
        int altasTop = columnHeight - top - 1;
        // Clamps so the slice never starts above row 0 of the texture.
        if (altasTop < 0)
            altasTop = 0;
        backgroundSprite.setAltasTexCoords(0, altasTop, texWidth, texHeight);
        backgroundSprite.setRect(0, 0, screenWidth, screenHeight);
        backgroundSprite.drawOES();
        spikeSprite.drawOES();
    }
    
    @Override
    public void update(float elapsedTime)
    {
        ;
    }
    
    @Override
    public void HandleEvent(AbstractEvent e)
    {
        switch(e.getType())
        {
        case GraphicsResized:
            screenWidth = GraphicsManager.screenWidth();
            screenHeight = GraphicsManager.screenHeight();
            // Only the position follows the new screen size; the strip's width and texture
            // coordinates stay as the constructor set them.
            spikeSprite.setLeftTop(0, screenHeight - spikeSprite.getHeight());
            break;
        default:
            break;
        }
    }
}
