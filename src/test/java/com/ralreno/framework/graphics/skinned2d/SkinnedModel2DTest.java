/*
 * Loads skinned models from XML resources and checks that they carry the images, joints and
 * animations named in the test. It also checks that a joint places a child image from its parent's
 * anchor, and how a once-played animation and a recorded fade move images over time. setUp
 * registers a fresh activity and initiates the atlas manager before each test.
 */
package com.ralreno.framework.graphics.skinned2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.ui.UIUtility;
import com.ralreno.rollingman.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinnedModel2DTest
{
	private static final float PI = (float) Math.PI;

	@Before
	public void setUp()
	{
		UIUtility.setMainActivity(Robolectric.buildActivity(Activity.class).get());
		AltasTextureManager.getInstance().initiate(R.array.class);
	}

	@Test
	public void eachRoleModelHasWhatTheRagdollAsksFor()
	{
		for (int xmlId : new int[] { R.xml.anim, R.xml.anim1, R.xml.anim2 })
		{
			SkinnedModel2D model = SkinnedModel2D.loadFromXml(xmlId, 0.5f);
			for (String name : new String[] { "Head", "Body", "ArmIn0", "ArmIn1", "LegIn0", "LegIn1", "ArmOut0",
					"ArmOut1", "LegOut0", "LegOut1", "Blade" })
				assertNotNull(name, model.getImageByName(name));
			for (String name : new String[] { "OutLeg0", "OutLeg1", "OutArm0", "OutArm1" })
				assertNotNull(name, model.getJointByName(name));
			for (String name : new String[] { "armstick", "legstick", "climb", "ontop", "ontrack", "kill", "kill2",
					"kill2loop", "surperman1", "surperman2" })
				assertNotNull(name, model.createAnimationPlayer(name));
			// Ragdoll joins the pieces in this order: each joint's first piece is already placed
			Set<String> placed = new HashSet<String>();
			// Body is the root, so every joint's first piece must already be placed.
			placed.add("Body");
			for (PhysicsJointInfo info : model.getPhysicsJointInfos())
			{
				// The first piece of each joint must already be placed.
				assertTrue(info.node0.name, placed.contains(info.node0.name));
				// add returns false for a piece joined a second time, which fails here.
				assertTrue(info.node1.name, placed.add(info.node1.name));
			}
			// Body plus ten joined pieces: the 11 images listed above.
			assertEquals(11, placed.size());
		}
		SkinnedModel2D monster = SkinnedModel2D.loadFromXml(R.xml.monster, 1f);
		assertNotNull(monster.createAnimationPlayer("noharm"));
		assertNotNull(monster.createAnimationPlayer("harm"));
	}

	@Test
	public void jointPutsTheChildAnchorOnTheParentAnchor()
	{
		SkinnedModel2D model = SkinnedModel2D.loadFromXml(R.xml.anim1, 1f);
		// Places the body at (100, 200) with angle 0.
		model.setOri(100, 200, 0, true);
		ImageNode body = model.getImageByName("Body");
		ImageNode head = model.getImageByName("Head");
		// Neck: body (0, -0.5) to head (0, 0.45)
		assertEquals(100, head.positionAbsolute.X, 1e-3f);
		// The neck anchor sits 0.5 of the body's height above its centre and 0.45 of the head's
		// height below the head's centre. With a body 40 high and a head 20 high this gives 200 -
		// 20 - 9 = 171.
		assertEquals(200 - 0.5f * body.height - 0.45f * head.height, head.positionAbsolute.Y, 1e-3f);
		model.setOri(100, 200, PI / 2, true);
		// A quarter turn sends that upward offset along +x, so the same sizes give 100 + 20 + 9 =
		// 129.
		assertEquals(100 + 0.5f * body.height + 0.45f * head.height, head.positionAbsolute.X, 1e-3f);
		assertEquals(PI / 2, head.angleAbsolute, 1e-6f);
	}

	@Test
	public void onceAnimationTurnsTheJointsOverTimeAndEnds()
	{
		SkinnedModel2D model = SkinnedModel2D.loadFromXml(R.xml.anim1, 1f);
		ImageNode arm = model.getImageByName("ArmIn0");
		AnimationPlayer kill = model.createAnimationPlayer("kill");
		kill.play();
		// play sets the first pose at once, putting the arm at -π.
		assertEquals(-PI, arm.angleAbsolute, 1e-5f);
		// update returns true while the animation runs; after 0.1 s the arm is more than 0.1 away
		// from -π.
		assertTrue(kill.update(0.1f));
		assertNotEquals(-PI, arm.angleAbsolute, 0.1f);
		// By 0.3 s the animation has ended, returning false with the arm at its final -0.3π.
		assertFalse(kill.update(0.2f));
		assertEquals(-0.3f * PI, arm.angleAbsolute, 1e-5f);
		// Further updates keep returning false and hold the final pose.
		assertFalse(kill.update(0.1f));
		assertEquals(-0.3f * PI, arm.angleAbsolute, 1e-5f);
	}

	@Test
	public void recordedFadeStartsWhereTheSpriteIsDrawn()
	{
		SkinnedModel2D model = SkinnedModel2D.loadFromXml(R.xml.anim1, 1f);
		ImageNode head = model.getImageByName("Head");
		// The head's sprite is drawn at x 500 with angle 1, which the fade must start from.
		head.getSprite().setPosition(500, 300, 1f);
		AnimationPlayer climb = model.createAnimationPlayer("climb");
		// The fade runs over 0.2 s from the drawn pose toward a head x of 0.
		climb.recordFadePlay(null, 0, 0, 0, 0.2f);
		assertEquals(500, head.positionAbsolute.X, 1e-3f);
		assertEquals(1f, head.angleAbsolute, 1e-5f);
		climb.update(0.1f);
		// Halfway through, x is 500 + (0 - 500) * 0.1 / 0.2 = 250, a linear blend.
		assertEquals(250, head.positionAbsolute.X, 1e-3f);
		assertFalse(climb.isFadingFinished());
		climb.update(0.1f);
		assertTrue(climb.isFadingFinished());
		assertEquals(0, head.positionAbsolute.X, 1e-3f);
	}
}
