/*
 * Makes a horizontal rail that slides an attached ragdoll toward its far end while scrolling a
 * repeating texture. attach picks the direction from which side of the centre the body is on. Each
 * update shifts the pose and texture offset by speed times the elapsed time. When the body passes
 * the end it is heading for, the ragdoll is detached and thrown sideways with spin. The static
 * block sets the texture to repeat horizontally, so texture coordinates beyond 1 tile the pattern
 * along the rail.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class SlipPiece extends AttachablePiece
{
    private static final float textureHeight = GraphicsManager.screenWidth(0.05F);
    /**
     * This converts world width into texture repeats. A rail three textureHeights wide gets
     * coordWidth 3, which shows three tiles.
     */
    private static final float textureXRate = 1.0F / textureHeight;

    private static final float offsetY = GraphicsManager.screenWidth(0.08F);

    private static final float slipSpeed = GraphicsManager.screenWidth(0.30F);

    private Sprite2D sprite;

    private Vector2 leftAnchor = new Vector2();
    private Vector2 rightAnchor = new Vector2();

    private float hittestWidth;
    private float hittestHeight;

    private float speed;

    private RagdollModel.DeltaPose pose;

    private float offset;
    private float coordWidth;
    private float currentX;

    static
    {
        // Wrap is repeat on S so the rail tiles along its length, and clamp on T so the strip does
        // not bleed vertically.
        TextureManager.instance.getTexture(R.drawable.slip)
                .setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
    }

    public SlipPiece(int type)
    {
        super(type);

        sprite = new Sprite2D();
        sprite.setTexId(R.drawable.slip);
    }

    public void initiate(float x, float y, float width)
    {
        super.initiate();

        setSize(width, textureHeight);

        coordWidth = textureXRate * width;

        // The x and y arguments give the top-left corner, and the stored position is the centre.
        setPosition(x + 0.5F * width, y + height * 0.5F);

        topBound = y;
    }

    @Override
    public void setSize(float width, float height)
    {
        // The hit box half-extents are half the size widened by hitTestThreshold on each side.
        hittestWidth = 0.5F * width + hitTestThreshold;
        hittestHeight = 0.5F * height + hitTestThreshold;
        sprite.setSize(width, height);
        super.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        leftAnchor.set(x - width * 0.5F, y);
        rightAnchor.set(width * 0.5F + x, y);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Moving the left texture coordinate by -offset/textureHeight makes the pattern appear to
        // travel with the slide.
        float texLeft = -offset * textureXRate;
        sprite.setTexCoords(texLeft, 0, texLeft + coordWidth, 1);
        sprite.render(elapsedTime);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        if (this.ragdoll == null)
            return;

        float newX = this.ragdoll.getBodyX();
        // The rail only releases the ragdoll past the anchor it is moving toward, so the end it
        // started near does not trigger an exit.
        if (newX < leftAnchor.X && speed < 0)
        {
            // Keep a reference, detaching clears the field.
            Ragdoll ragdoll = this.ragdoll;
            ragdoll.detach();
            // The sideways throw uses 40% of the normal fire speed, no vertical speed, and spin
            // matching the slide direction.
            ragdoll.fire(-fireSpeedX * 0.4F, 0, -75.39823F);
        }
        else if (newX > rightAnchor.X && speed > 0)
        {
            Ragdoll ragdoll = this.ragdoll;
            ragdoll.detach();
            ragdoll.fire(fireSpeedX * 0.4F, 0, 75.39823F);
        }
        else
        {
            // Inside the rail, the pose and texture offset move by the same deltaX, so the body
            // and the texture slide together.
            float deltaX = speed * elapsedTime;
            offset += deltaX;
            pose.changePose(deltaX, 0, 0);
            pose.update(elapsedTime);
        }
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        currentX = ragdoll.getBodyX();
        pose = this.ragdoll.slipPose(currentX, position.Y - offsetY, 0);
        // A body left of the centre slides right and any other body slides left. A body exactly at
        // the centre therefore gets -slipSpeed.
        speed = currentX < position.X ? slipSpeed : -slipSpeed;
    }

    public void detach()
    {
        super.detach();
        pose = null;
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 contactPoint)
    {
        if (!MathUtils.PointSegmentProjection(leftAnchor.X, leftAnchor.Y, rightAnchor.X, rightAnchor.Y, x, y, contactPoint))
            return false;

        // The point must project onto the rail segment and lie within catchThreshold of that
        // projection. contactPoint holds the projection for the caller.
        return (MathUtils.length(x - contactPoint.X, y - contactPoint.Y) < catchThreshold);
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        return noAttachTime > 0 ? false : ((Math.abs(x - position.X) < hittestWidth) && (Math.abs(y - position.Y) < hittestHeight));
    }

    @Override
    public void fire(float directionX, float directionY)
    {
        // Dust is raised at the foot because the ragdoll rides the rail on its feet.
        Piece jointPiece = ragdoll.getFoot();
        fireRagdoll(fireSpeedX * directionX, fireSpeedY * directionY, rollSpeed * directionX);
        dust(jointPiece, directionX, directionY);
    }
}
