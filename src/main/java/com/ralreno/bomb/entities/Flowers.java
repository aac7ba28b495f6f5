/*
 * Runs one shared particle system that releases flower particles across the top of the camera
 * view. The static block configures the system and creates the single instance; the constructor is
 * private. start() resets the system and places it for a burst, and stop() sets a near-zero
 * emission rate. Each render advances the particles and hides this renderable once the system
 * reports it has finished.
 */
package com.ralreno.bomb.entities;

import com.brarotra.ndk.graphics.ParticleSystem;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.framework.Skeleton.AbstractRenderable;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class Flowers extends AbstractRenderable
{
    public static final float psLife = 2.5f;
    public static final ParticleSystem dustPS = new ParticleSystem(32);
    private static final float flowerSize = GraphicsManager.screenWidth(0.1f);
    public static Flowers instance;

    static
    {
        dustPS.addTexture(R.drawable.flower);
        dustPS.setLife(psLife, 0.0f);
        // Particles fall with 20% of the physics gravity, converted to screen units.
        dustPS.setGravity(0, PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY()) * 0.2f);
        dustPS.setSize(flowerSize, flowerSize * 0.4f, ParticleSystem.StartSizeEqualToEndSize, 0);
        dustPS.setEmissionRate(0.000001f);
        // PI / 2 and PI / 8
        dustPS.setRotation(1.5707964f, 0.3926991f);
        dustPS.setLinarSpeed(GraphicsManager.screenWidth(0.5f), GraphicsManager.screenWidth(0.5f));
        // 3 * PI
        dustPS.setSpin(0, 9.424778f, 0, 9.424778f);
        // This rate, not the near-zero one set above, is the one in effect after the static block.
        dustPS.setEmissionRate(8);

        instance = new Flowers();
    }

    private Flowers()
    {
        setPriority(Renderable.PRIORITY.HIGHEST);
    }
    
    public void start(float duration)
    {
        dustPS.setEmissionRate(8);
        dustPS.setDuration(duration);
        // Emits at the camera's X, one flower size above the camera's top edge.
        dustPS.setPosition(
                RagdollManipulator.camera.getCameraX(), 
                RagdollManipulator.camera.getCameraTop() - flowerSize, 
                GraphicsManager.screenWidth(0.47f), 0);
        dustPS.reset();
    }
    
    public void stop()
    {
        // Emission is throttled rather than set to zero, and particles already in flight keep
        // updating.
        dustPS.setEmissionRate(0.000001f);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        // Rendering is where the particles advance. start() does not change visibility.
        if (!dustPS.update(elapsedTime))
            setVisible(false);
    }

}
