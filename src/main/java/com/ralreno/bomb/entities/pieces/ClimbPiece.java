/*
 * Implements a bamboo pole the ragdoll climbs. attach starts a climb pose beside the pole at the
 * body's height, and each update raises it at a fixed speed. Once it passes a point above the
 * pole's top, the pose switches to a balance animation at the tip. While the ragdoll is attached,
 * the pose is advanced every update; detach drops it. The texture is set to repeat so setSize can
 * tile it along the pole's length.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class ClimbPiece extends AttachablePiece
{
    static
    {
        Texture texture = TextureManager.instance.getTexture(R.drawable.bamboo);
        // Repeat wrapping lets the texture coordinates set in setSize go above 1, which tiles the
        // image.
        texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT);
    }

    private static final float textureWidth = GraphicsManager.screenWidth(0.08f);
    /**
     * The speed is negative because y grows downward here, so adding it to climbY moves the
     * ragdoll up.
     */
    private static final float climbSpeed = -GraphicsManager.screenWidth(0.7f);

    private Vector2 topAnchor = new Vector2();
    private Vector2 bottomAnchor = new Vector2();

    private Sprite2D sprite;

    private float hittestWidth;
    private float hittestHeight;

    private float climbY;
    private float top;
    private boolean isOnTop;
    private RagdollModel.DeltaPose pose;
    private static final float offsetX = GraphicsManager.screenWidth(0.05f);

    public ClimbPiece(int type)
    {
        super(type);

        sprite = new Sprite2D();
        sprite.setTexId(R.drawable.bamboo);
    }

    public void initiate(float xLeft, float yTop, float length)
    {
        super.initiate();

        setSize(textureWidth, length);
        setPosition(xLeft + width * 0.5f, yTop + length * 0.5f);

        topBound = yTop;
        // The climb ends 4.2 offsetX above the pole's top edge, not at topBound itself.
        top = yTop - offsetX * 4.2f;
    }

    @Override
    public void setSize(float width, float height)
    {
        sprite.setSize(width, height);

        // The texture repeats once per two widths of length, rounded down, with at least one
        // repeat: width 40 and length 500 give 6.
        int height2Width = (int) (height / (2 * width));
        if (height2Width < 1)
            height2Width = 1;
        sprite.setTexCoords(0, 0, 1, height2Width);

        hittestWidth = width * 0.5f + hitTestThreshold;
        // The vertical hit margin is half the horizontal one.
        hittestHeight = height * 0.5f + hitTestThreshold * 0.5f;

        super.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);

        sprite.setPosition(x, y);

        topAnchor.set(x, y - height * 0.5f);
        bottomAnchor.set(x, y + height * 0.5f);
    }

    @Override
    public void render(GL10 gl, float timeElapsed)
    {
        sprite.render(timeElapsed);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        if (ragdoll != null)
        {
            if (!isOnTop)
            {
                // With a screen width of 1000 and a 0.016 frame, the climb rises 11.2 per update.
                float deltaY = climbSpeed * elapsedTime;
                climbY += deltaY;
                // Passing top happens once: isOnTop stops further climbing, and the tip pose is
                // placed slightly right of the pole's center and 3 offsetX below the climb target.
                if (climbY < top)
                {
                    isOnTop = true;
                    float tipX = position.X + offsetX * 0.2f;
                    float tipY = top + offsetX * 3f;
                    pose.setTipPosition(tipX, tipY, 0);
                    pose.animationTransform(ragdoll.getRagdollModel().balanceAnim, tipX, tipY, 0, 0.4f);
                }
                else
                {
                    pose.changePose(0, deltaY, 0);
                }
            }
            // The pose is updated every frame while attached, including after the top is reached,
            // so the balance animation keeps playing.
            pose.update(elapsedTime);
        }
    }

    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        Piece attachedPiece = ragdoll.getBody();

        climbY = attachedPiece.getY();
        // The climb pose starts offsetX left of the pole's center, at the body's current height.
        pose = this.ragdoll.climbPose(position.X - offsetX, climbY, 0);
        isOnTop = false;
    }

    public void detach()
    {
        super.detach();

        pose = null;
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 attachPoint)
    {
        return MathUtils.PointSegmentProjection(topAnchor.X, topAnchor.Y, bottomAnchor.X, bottomAnchor.Y, x, y, attachPoint)
               && MathUtils.length(x - attachPoint.X, y - attachPoint.Y) < catchThreshold;
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        return noAttachTime <= 0 && Math.abs(x - position.X) < hittestWidth && Math.abs(y - position.Y) < hittestHeight;
    }

    @Override
    public void fire(float touchXRate, float touchYRate)
    {
        // Dust appears at the ragdoll's foot.
        Piece jointPiece = ragdoll.getFoot();
        fireRagdoll(fireSpeedX * touchXRate, fireSpeedY * touchYRate, rollSpeed * touchXRate);
        dust(jointPiece, touchXRate, touchYRate);
    }
}
