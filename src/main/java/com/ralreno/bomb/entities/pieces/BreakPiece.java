/*
 * Models a breakable brick the ragdoll can grab. While held, it counts down a short timer, then
 * releases the ragdoll, flings it and shows the brick as two halves flying apart. attach activates
 * one physics body shared by every BreakPiece and joins the ragdoll's attached piece to it; detach
 * removes that joint, turns the body off and launches the two BreakSegment halves. render draws
 * the whole sprite until the brick is crashed and the moving halves after that, and hitTest stops
 * reporting hits once crashed. initiate clears the crashed flag and resets the timer, so it must
 * run before the piece is used again.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.altas.AltasResource;
import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.PhysicsBodyUtil;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class BreakPiece extends AttachablePiece
{
    /**
     * One physics body is shared by all instances and is built once in the static block below;
     * each use changes only its position and active flag.
     */
    private static final PhysicsBodyUtil physicsBodyUtil = new PhysicsBodyUtil();
    private static final float textureHeight = GraphicsManager.screenWidth(0.05f);
    /**
     * Gravity is converted to screen units so the BreakSegment halves fall in the same space their
     * sprites are drawn in.
     */
    private static final float gravity = PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY());
    static
    {
        // The body starts inactive, static and without collision, eight texture heights wide and
        // one high, so it only serves as a joint anchor while a ragdoll hangs on.
        physicsBodyUtil.setBody(0, 0, 0, 0);
        PhysicsManager.instance.createRect(physicsBodyUtil.getBody(), textureHeight * 8, textureHeight, Piece.density * 40, 0.1f, 0);
        physicsBodyUtil.setCollision(false);
        physicsBodyUtil.setStatic();
        physicsBodyUtil.setActive(false);
    }

    public static void initiate(Ragdoll ragdoll)
    {
        physicsBodyUtil.setPosition(0, 0);
        physicsBodyUtil.setActive(false);
    }

    private Piece jointPiece;
    private Vector2 leftAnchor = new Vector2();
    private Vector2 rightAnchor = new Vector2();

    private Sprite2D sprite;

    private float hittestWidth;
    private float hittestHeight;

    private boolean isCrashed;

    private BreakSegment leftSegment;
    private BreakSegment rightSegment;

    /**
     * Texture coordinates (left, top, right, bottom) for each half of the brick image, split at
     * the midpoint of the atlas region: for a region from 0.2 to 0.6, the left half spans 0.2 to
     * 0.4 and the right half 0.4 to 0.6.
     */
    private static final float[] leftSegmentTexCoords;
    private static final float[] rightSegmentTexCoords;
    static
    {
        AltasResource altasResource = AltasTextureManager.getInstance().getAltasResource(R.array.altas1_breakbrick);
        leftSegmentTexCoords = new float[] { altasResource.getTexCoordsLeft(), altasResource.getTexCoordsTop(), 0.5f * (altasResource.getTexCoordsLeft() + altasResource.getTexCoordsRight()), altasResource.getTexCoordsBottom() };
        rightSegmentTexCoords = new float[] { leftSegmentTexCoords[2], leftSegmentTexCoords[1], altasResource.getTexCoordsRight(), leftSegmentTexCoords[3] };
    }

    /**
     * Time left, in the same units as elapsedTime, before a held brick breaks; initiate resets it
     * to 0.7.
     */
    private float breakTimeLeft;

    public BreakPiece(int type)
    {
        super(type);
        leftSegment = new BreakSegment(true);
        rightSegment = new BreakSegment(false);

        sprite = new Sprite2D();
        sprite.setTexId(R.array.altas1_breakbrick);
    }

    public void initiate(float xLeft, float yTop, float width)
    {
        super.initiate();

        isCrashed = false;
        breakTimeLeft = 0.7f;
        topBound = yTop;

        // setSize runs before setPosition because the center computed here and the anchors set in
        // setPosition both read the stored width and height; xLeft 100 and width 200 give a center
        // x of 200.
        setSize(width, textureHeight);
        setPosition(xLeft + width * 0.5f, yTop + height * 0.5f);
    }

    @Override
    public void setSize(float width, float height)
    {
        // The hit-test half extents are widened by hitTestThreshold, so a touch just outside the
        // drawn brick still counts.
        hittestWidth = width * 0.5f + hitTestThreshold;
        hittestHeight = height * 0.5f + hitTestThreshold;
        sprite.setSize(width, height);

        super.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);

        sprite.setPosition(x, y);

        // The anchors are the two ends of the brick's horizontal center line, and couldAttach
        // projects grab points onto that segment.
        leftAnchor.set(x - width * 0.5f, y);
        rightAnchor.set(x + width * 0.5f, y);
    }

    @Override
    public void render(GL10 gl, float timeElapsed)
    {
        // Each BreakSegment advances its own motion inside render, so the halves move only while
        // they are being drawn.
        if (isCrashed)
        {
            leftSegment.render(timeElapsed);
            rightSegment.render(timeElapsed);
        }
        else
            sprite.render(timeElapsed);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        if (ragdoll != null)
        {
            // The countdown runs only while a ragdoll is held; with a frame time of 0.016, the
            // starting 0.7 reaches zero after about 44 updates.
            breakTimeLeft -= elapsedTime;
            if (breakTimeLeft <= 0)
            {
                // Keep a local reference, since detaching may clear the field
                Ragdoll ragdoll = this.ragdoll;
                ragdoll.detach();
                ragdoll.fire(0, 0, -62.831856f);
            }
        }
    }

    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        jointPiece = ragdoll.getAttachedPiece();
        float xJoint = jointPiece.getX();
        float yJoint = jointPiece.getY();

        // The shared body is switched on and moved to this brick's center before the joint is
        // made, so the ragdoll hangs from this brick and not from wherever the body was left.
        physicsBodyUtil.setActive(true);
        physicsBodyUtil.setPosition(position.X, position.Y);

        ragdoll.attachJoint(physicsBodyUtil.getBody(), jointPiece.getBody(), xJoint, yJoint);
    }

    public void detach()
    {
        // The ragdoll's joint is removed first, while the ragdoll field is still read here.
        ragdoll.removeAttachedJoint();

        super.detach();

        // The crashed flag switches render to the halves and makes hitTest fail, so the broken
        // brick cannot be grabbed again until initiate runs.
        isCrashed = true;

        physicsBodyUtil.setActive(false);
        leftSegment.initiate(position.X, position.Y, width);
        rightSegment.initiate(position.X, position.Y, width);
        SoundManager.instance.brickBroke();
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 attachPoint)
    {
        // True when the grab point projects onto the brick's center line and lies closer than
        // catchThreshold to the projected point left in attachPoint.
        return MathUtils.PointSegmentProjection(leftAnchor.X, leftAnchor.Y, rightAnchor.X, rightAnchor.Y, x, y, attachPoint)
               && MathUtils.length(x - attachPoint.X, y - attachPoint.Y) < catchThreshold;
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        return !isCrashed && Math.abs(x - position.X) < hittestWidth && Math.abs(y - position.Y) < hittestHeight;
    }

    @Override
    public void fire(float touchXRate, float touchYRate)
    {
        fireRagdoll(fireSpeedX * touchXRate, fireSpeedY * touchYRate, rollSpeed * touchXRate);
        dust(jointPiece, touchXRate, touchYRate);
    }

    /**
     * One half of a broken brick, moved by simple per-frame integration with no physics body.
     */
    private static class BreakSegment
    {
        private Sprite2D sprite;

        private float x;
        private float y;
        private float velocityX;
        private float velocityY;
        private float angle;
        private float velocityAngle;

        private boolean leftSegment;

        public BreakSegment(boolean left)
        {
            sprite = new Sprite2D();
            sprite.setTexId(R.array.altas1_breakbrick);

            if (left)
                sprite.setTexCoords(leftSegmentTexCoords[0], leftSegmentTexCoords[1], leftSegmentTexCoords[2], leftSegmentTexCoords[3]);
            else
                sprite.setTexCoords(rightSegmentTexCoords[0], rightSegmentTexCoords[1], rightSegmentTexCoords[2], rightSegmentTexCoords[3]);

            leftSegment = left;
        }

        public void initiate(float x, float y, float width)
        {
            // Each half is half the brick's width and is centered a quarter width from the brick's
            // center: for a brick at x 200 with width 200, the halves start at 150 and 250.
            sprite.setSize(width * 0.5f, textureHeight);
            angle = 0;
            this.y = y;
            velocityY = 0;

            if (leftSegment)
            {
                this.x = x - 0.25f * width;
                // The left half moves left at 6 to 12 texture heights per time unit and spins one
                // way; the right half mirrors this with a positive speed and spin.
                velocityX = -textureHeight * MathUtils.random(6f, 12f);
                velocityAngle = 125.66371f * -MathUtils.random(0.025f, 0.1f);
            }
            else
            {
                this.x = x + 0.25f * width;
                velocityX = textureHeight * MathUtils.random(6f, 12f);
                velocityAngle = 125.66371f * MathUtils.random(0.025f, 0.1f);
            }

            sprite.setPosition(this.x, this.y);
        }

        public void render(float timeElapsed)
        {
            // Velocity is updated before position, so gravity already affects this frame's
            // movement.
            velocityY += gravity * timeElapsed;
            x += velocityX * timeElapsed;
            y += velocityY * timeElapsed;
            angle += velocityAngle * timeElapsed;

            sprite.setPosition(x, y, angle);
            sprite.render(timeElapsed);
        }
    }
}
