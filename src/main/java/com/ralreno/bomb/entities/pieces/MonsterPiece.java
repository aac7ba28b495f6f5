/*
 * Enemy piece that a ragdoll can latch onto, which cycles on its own between a harmless state and
 * a harmful state while it is free. While unattached, updateInternal counts down a timer and, when
 * it expires, starts a cross-fade to the other state. The timer's first value is random and later
 * values are 2 seconds. Render advances the animations and completes the fade by turning ToHarm
 * into Harm or ToNoHarm into NoHarm once the fade reports finished. Attaching outside Harm starts
 * a blade pose that must finish killTime times before the piece is killed, a soul piece is spawned
 * and PowerupPiece.fire launches the ragdoll. A killed piece shows a fading sparkle and recycles
 * itself after 0.6 seconds.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.skinned2d.AnimationPlayer;
import com.ralreno.framework.graphics.skinned2d.SkinnedModel2D;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;
import com.ralreno.rollingman.SkillInfo;

import javax.microedition.khronos.opengles.GL10;

public class MonsterPiece extends AttachablePiece {

    /**
     * Half the drawn diameter; setSize, hitTest and the model scale in the static block all derive
     * from it.
     */
    public static final float radius = GraphicsManager.screenWidth(0.06f);
    /**
     * Horizontal shift of the blade pose target, placing it left of the monster's centre by 8% of
     * screen width.
     */
    private static final float offsetX = -GraphicsManager.screenWidth(0.08f);

    private static final float hitTestDistanceSquare;

    /**
     * Sparkle tint; render multiplies it by sparkleLeftTime so colour and alpha fade out together.
     */
    private static final float red = 196f / 255f;
    private static final float green = 3f / 255f;
    private static final float blue = 3f / 255f;

    /**
     * Seconds between state flips while unattached; initiate makes the first wait a random value
     * up to this, so monsters placed together do not flip in step.
     */
    private static final float transitionMaxTime = 2f;

    /**
     * One model shared by every monster; render and the fade starters move it to this instance
     * with setOri before using it.
     */
    private static final SkinnedModel2D model;

    /**
     * ToHarm and ToNoHarm are cross-fade states; only render moves them on, and transition ignores
     * them.
     */
    private enum State
    {
        Harm,
        NoHarm,
        ToHarm,
        ToNoHarm,
    };

    private State state;

    private float transitionLeftTime;

    private boolean isKilled;
    private Sprite2D sparkle = new Sprite2D();
    private float sparkleLeftTime;

    /**
     * No Harm animation.
     */
    private AnimationPlayer noHarm;

    /**
     * Harm animation, also faded in on the No Harm->Harm transition.
     */
    private AnimationPlayer harm;

    /**
     * Blade pose completions left before the kill; killPose decrements it.
     */
    private int killTime;
    /**
     * Blade pose created in attach and cleared in detach.
     */
    private RagdollModel.DeltaPose pose;

    public MonsterPiece(int type)
    {
        super(type);
        noHarm = model.createAnimationPlayer("noharm");
        noHarm.setLoop(true);

        harm = model.createAnimationPlayer("harm");
        harm.setLoop(true);

        sparkle.setTexId(R.array.altas4_sparkle);

        setSize(radius * 2, radius * 2);
    }

    /**
     * Resets per-use state of a pooled instance; sparkleLeftTime 0.6 is both the fade-out duration
     * and the starting sparkle alpha.
     */
    public void initiate(float pixelX, float pixelY)
    {
        super.initiate();

        isKilled = false;
        killTime = SkillInfo.instance.getKillMoster_time();
        transitionLeftTime = MathUtils.random(0, transitionMaxTime);

        state = State.NoHarm;
        noHarm.play();
        sparkleLeftTime = 0.6f;
        setPosition(pixelX, pixelY);

        topBound = pixelY - radius;
    }

    @Override
    public void setSize(float width, float height) {
        sparkle.setWidthConstrainProportion(2 * width);
        super.setSize(width, height);
    }

    public void setPosition(float pixelX, float pixelY) {
        super.setPosition(pixelX, pixelY);
        sparkle.setPosition(pixelX, pixelY);
    }

    /**
     * Only the settled harmful state blocks auto flying; both fade states still allow it.
     */
    @Override
    public boolean couldAutoFlying() {
        return !state.equals(State.Harm);
    }

    @Override
    public boolean isHarm() {
        return state.equals(State.Harm);
    }

    @Override
    public void render(GL10 gl, float elapsedTime) {
        // Killed: only the fading sparkle is drawn. At sparkleLeftTime 0.3 each colour channel is
        // half its value at 0.6 and alpha is 0.3.
        if (isKilled)
        {
            sparkle.setColor(red * sparkleLeftTime, green * sparkleLeftTime, blue * sparkleLeftTime, sparkleLeftTime);
            sparkle.render(elapsedTime);
        }
        else
        {
            model.setOri(position.X, position.Y, 0, false);

            // Free monster: the current animation advances by elapsedTime, and the fade states
            // finish here.
            if (ragdoll == null)
            {
                switch (state) {
                    case NoHarm:
                        noHarm.update(elapsedTime);
                        break;

                    case Harm:
                        harm.update(elapsedTime);
                        break;

                    case ToHarm:
                        updateHarm(elapsedTime);
                        break;

                    case ToNoHarm:
                        updateNoHarm(elapsedTime);
                    default:
                        break;
                }
            }
            else
            {
                // Attached: the animation matching the state is applied, but update is not called,
                // so elapsedTime does not advance either player.
                switch (state) {
                    case NoHarm:
                    case ToNoHarm:
                        noHarm.playCurrent();
                        break;

                    case Harm:
                    case ToHarm:
                        harm.playCurrent();
                        break;

                    default:
                        break;
                }
            }

            // Harm draws untinted; every other state, including the fades, draws with red halved.
            if (state.equals(State.Harm))
                model.setColor(1.f, 1.f, 1.f);
            else
                model.setColor(0.5f, 1.f, 1.f);

            model.render(elapsedTime);
        }
    }

    /**
     * Completes ToNoHarm once the fade of noHarm is done, and still advances noHarm in the same
     * frame.
     */
    private void updateNoHarm(float deltaSeconds)
    {
        if (noHarm.isFadingFinished())
            state = State.NoHarm;
        noHarm.update(deltaSeconds);
    }

    private void updateHarm(float deltaSeconds)
    {
        if (harm.isFadingFinished())
            state = State.Harm;
        harm.update(deltaSeconds);
    }

    @Override
    protected void updateInternal(float deltaSeconds)
    {
        super.updateInternal(deltaSeconds);

        // A killed piece counts down the sparkle and returns to the pool when it runs out; the
        // return skips the rest of the update.
        if (isKilled)
        {
            sparkleLeftTime -= deltaSeconds;
            if (sparkleLeftTime < 0)
            {
                recycle();
                return;
            }
        }

        if (ragdoll != null)
        {
            // Each time the blade pose finishes, it is replayed and killTime drops. With killTime
            // 3, the third completion brings it to 0 and kills; with 0 or less, the first
            // completion does.
            if (!pose.update(deltaSeconds))
            {
                killPose();
                if (killTime <= 0)
                {
                    isKilled = true;
                    SoulPiece soul = (SoulPiece) PiecePool.instance.getPiece(LayoutItem.Type.Soul);
                    soul.initiate(ragdoll.getBodyX(), ragdoll.getBodyY());
                    PowerupPiece.fire(ragdoll);
                }
            }
        }
        else
        {
            // When the countdown expires it restarts at 2 seconds even during a fade, so the next
            // flip attempt comes 2 seconds after the last one.
            transitionLeftTime -= deltaSeconds;
            if (transitionLeftTime <= 0)
            {
                transitionLeftTime = transitionMaxTime;
                transition();
            }
        }
    }

    private void transition()
    {
        switch (state) {
            case NoHarm:
                toHarm();
                break;

            case Harm:
                toNoHarm();
                break;

            default:
                break;
        }
    }

    /**
     * Harm fades in over 1.5 while noHarm holds its current pose; render finishes the state
     * change.
     */
    private void toHarm() {
        state = State.ToHarm;
        model.setOri(position.X, position.Y, 0, false);
        noHarm.playCurrent();
        harm.fadePlay(position.X, position.Y, 0, 1.5f);
    }

    /**
     * Same as toHarm in reverse, fading noHarm back in over 1.0.
     */
    private void toNoHarm() {
        state = State.ToNoHarm;
        model.setOri(position.X, position.Y, 0, false);
        harm.playCurrent();
        noHarm.fadePlay(position.X, position.Y, 0, 1.f);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        // A harmful monster calls hurt and creates no pose; otherwise the ragdoll takes a blade
        // pose aimed offsetX to the left of the centre.
        if (state.equals(State.Harm))
        {
            RagdollManipulator.instance.hurt(0.8f, 2.f);
        }
        else
        {
            pose = ragdoll.bladePose(position.X + offsetX, position.Y, 0);
        }
    }

    /**
     * Replays the pose that just ended and counts one more kill step, with a sound.
     */
    private void killPose()
    {
        pose.play();
        --killTime;
        SoundManager.instance.kill1();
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
        // Any point is accepted; hitTest is what decides contact.
        return true;
    }

    @Override
    public boolean hitTest(float X, float Y) {
        // Reach is radius plus 1.5 body widths, compared as a square; contact is refused during
        // noAttachTime and after a kill.
        return noAttachTime <= 0 && !isKilled && MathUtils.lengthSquare(X - position.X, Y - position.Y) < hitTestDistanceSquare;
    }

    @Override
    public void fire(float touchXRate, float touchYRate) {
        // The foot is used as the dust origin, and the launch speeds are scaled by the touch
        // rates.
        Piece jointPiece = ragdoll.getFoot();
        // rollSpeed equals 40π and is scaled by the horizontal touch rate.
        fireRagdoll(fireSpeedX * touchXRate, fireSpeedY * touchYRate, rollSpeed * touchXRate);
        dust(jointPiece, touchXRate, touchYRate);
    }

    static {
        // hitTestDistance is radius plus 1.5 body widths. Its square is stored to
        // avoid a square root in hitTest.
        float hitTestDistance = radius + RagdollManipulator.ragdollBodyWidth * 1.5f;
        hitTestDistanceSquare = hitTestDistance * hitTestDistance;

        // The model is loaded with the diameter divided by the atlas width of the head texture, so
        // its size follows radius.
        model = SkinnedModel2D.loadFromXml(R.xml.monster, 2.f * radius / TextureManager.getInstance().getTexture(R.array.altas1_monster_head).getAltasWidth());
    }
}
