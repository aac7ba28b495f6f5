/*
 * Victim piece that an attached ragdoll slices repeatedly until a time budget runs out. Attaching
 * starts a blade2 pose, and each time that pose ends the looping blade animation takes over while
 * blood and a sound are emitted. killingTime, read from the skill settings at initiate, is counted
 * down in seconds while attached. When it reaches zero, a soul piece appears and PowerupPiece.fire
 * launches the ragdoll. The killed piece then shows a green sparkle that fades over 0.6 seconds
 * before it returns to the pool.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.SequentialSprite;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;
import com.ralreno.rollingman.SkillInfo;

import javax.microedition.khronos.opengles.GL10;

public class PoorGuyPiece extends AttachablePiece
{
    public static final float radius = GraphicsManager.screenWidth(0.04f);

    /**
     * The pose target sits 1.2 ragdoll body widths left of the centre.
     */
    private static final float offsetX = -RagdollManipulator.ragdollBodyWidth * 1.2f;

    private static final float hitTestDistanceSquare;

    private static final float red = 97f / 255f;
    private static final float green = 171f / 255f;
    private static final float blue = 32f / 255f;

    private boolean isKilled;
    private Sprite2D sparkle = new Sprite2D();
    private float sparkleLeftTime;
    /**
     * Frame animation that loops, changing frame every 0.2 seconds.
     */
    private SequentialSprite texture = new SequentialSprite();
    private RagdollModel.DeltaPose pose;
    /**
     * Seconds of attachment left before the kill; it counts time, whereas the monster counts pose
     * completions.
     */
    private float killingTime;

    public PoorGuyPiece(int type)
    {
        super(type);

        texture.setTexId(R.array.altas4_poorguy);
        texture.setChangeTime(0.2f);
        texture.setLoop(true);
        texture.setStop(false);

        sparkle.setTexId(R.array.altas4_sparkle);

        setSize(radius * 2, radius * 2);
    }

    /**
     * Resets pooled state for reuse; topBound is the Y position minus the radius.
     */
    public void initiate(float pixelX, float pixelY)
    {
        super.initiate();

        isKilled = false;
        killingTime = SkillInfo.instance.getEat_chicken();

        sparkleLeftTime = 0.6f;
        setPosition(pixelX, pixelY);

        topBound = pixelY - radius;
    }

    @Override
    public void setSize(float width, float height) {
        // The body sprite is drawn at the piece width and the sparkle at twice that; heights
        // follow the texture proportions.
        texture.setWidthConstrainProportion(width);
        sparkle.setWidthConstrainProportion(2 * width);
        super.setSize(width, height);
    }

    public void setPosition(float pixelX, float pixelY) {
        super.setPosition(pixelX, pixelY);
        texture.setPosition(pixelX, pixelY);
        sparkle.setPosition(pixelX, pixelY);
    }

    @Override
    public void render(GL10 gl, float elapsedTime) {
        if (isKilled)
        {
            // Fade: at sparkleLeftTime 0.3 each channel is half its value at 0.6, and alpha is
            // 0.3.
            sparkle.setColor(red * sparkleLeftTime, green * sparkleLeftTime, blue * sparkleLeftTime, sparkleLeftTime);
            sparkle.render(elapsedTime);
        }
        else
        {
            texture.render(elapsedTime);
        }
    }

    @Override
    protected void updateInternal(float deltaSeconds)
    {
        super.updateInternal(deltaSeconds);

        if (isKilled)
        {
            sparkleLeftTime -= deltaSeconds;
            if (sparkleLeftTime < 0)
            {
                recycle();
            }
        }
        else if (ragdoll != null)
        {
            // When a pose ends, the looping blade2 animation is applied toward the same target
            // with a 0.1 blend, and each such end bleeds.
            if (!pose.update(deltaSeconds))
            {
                pose.animationTransform(ragdoll.getRagdollModel().blade2LoopAnim, position.X + offsetX, position.Y, 0, 0.1f);
                blood();
            }

            // Example: with killingTime 1.5 and a 1/60 second step, the kill happens on about the
            // 90th attached update.
            killingTime -= deltaSeconds;
            if (killingTime <= 0)
            {
                isKilled = true;
                // The soul is placed at the ragdoll body before PowerupPiece.fire launches it.
                SoulPiece soul = (SoulPiece) PiecePool.instance.getPiece(LayoutItem.Type.Soul);
                soul.initiate(ragdoll.getBodyX(), ragdoll.getBodyY());
                PowerupPiece.fire(ragdoll);
            }
        }
    }

    private void blood()
    {
        // Juice is ejected at the piece centre, spread over its diameter.
        GameManager.bloodManager.ejectJuice(position.X, position.Y, radius * 2, R.array.altas4_blood1);
        SoundManager.instance.kill0();
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);
        pose = ragdoll.blade2Pose(position.X + offsetX, position.Y, 0);
    }

    @Override
    public void detach()
    {
        super.detach();
        pose = null;
    }

    @Override
    public boolean couldAttach(float X, float Y, Vector2 attachPoint)
    {
        return true;
    }

    @Override
    public boolean hitTest(float X, float Y) {
        // Reach is radius plus three body widths, twice the monster's body-width margin, compared
        // as a square.
        return noAttachTime <= 0 && !isKilled && MathUtils.lengthSquare(X - position.X, Y - position.Y) < hitTestDistanceSquare;
    }

    @Override
    public void fire(float touchXRate, float touchYRate) {
        Piece jointPiece = ragdoll.getFoot();
        fireRagdoll(fireSpeedX * touchXRate, fireSpeedY * touchYRate, rollSpeed * touchXRate);
        dust(jointPiece, touchXRate, touchYRate);
    }

    static {
        float hitTestDistance = radius + RagdollManipulator.ragdollBodyWidth * 3;
        hitTestDistanceSquare = hitTestDistance * hitTestDistance;
    }
}
