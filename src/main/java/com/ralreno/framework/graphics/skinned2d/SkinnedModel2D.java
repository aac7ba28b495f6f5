package com.ralreno.framework.graphics.skinned2d;

import android.content.res.XmlResourceParser;

import com.ralreno.framework.graphics.altas.AltasTextureManager;
import com.ralreno.framework.ui.UIUtility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A 2D model of images hinged by joints and posed by named animations. Read from a res/xml file:
 * <pre>
 * &lt;Model root="Body"&gt;
 *   &lt;Image name="Body" texture="altas22_body"/&gt;          images, in drawing order
 *   &lt;Joint name="Neck" parent="Body" child="Head" x0="0" y0="-0.5" x1="0" y1="0.5"
 *          lower="-0.2" upper="0.2"/&gt;                 parents placed before their children
 *   &lt;Animation name="nod"&gt;
 *     &lt;Key time="0" Neck="0"/&gt;&lt;Key time="0.5" Neck="0.1"/&gt;
 *   &lt;/Animation&gt;
 * &lt;/Model&gt;
 * </pre>
 * texture is an atlas entry name; x0,y0 / x1,y1 are the joint anchor in the parent / child
 * (fractions of the image size from its centre, y down). A joint with lower/upper limits is also
 * a physics joint. Angles (limits and keys, one attribute per joint, unnamed joints at 0) are in
 * units of pi, interpolated linearly between keys; the last key time is the animation length.
 * The root image sits at the model origin (setOri).
 */
public class SkinnedModel2D
{
	private ArrayList<ImageNode> images = new ArrayList<ImageNode>();
	private ArrayList<Joint> joints = new ArrayList<Joint>();
	private ArrayList<PhysicsJointInfo> physicsJointInfos = new ArrayList<PhysicsJointInfo>();
	private HashMap<String, Animation> animations = new HashMap<String, Animation>();
	private ImageNode root;
	private float oriX, oriY, oriAngle;

	public static SkinnedModel2D loadFromXml(int xmlId, float scale)
	{
		SkinnedModel2D model = new SkinnedModel2D();
		XmlResourceParser parser = UIUtility.getMainAcitvity().getResources().getXml(xmlId);
		try
		{
			String rootName = null;
			Animation animation = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				if (tag.equals("Model"))
					rootName = parser.getAttributeValue(null, "root");
				else if (tag.equals("Image"))
					model.images.add(new ImageNode(parser.getAttributeValue(null, "name"), AltasTextureManager
							.getInstance().getAltasResource(parser.getAttributeValue(null, "texture")), scale));
				else if (tag.equals("Joint"))
					model.readJoint(parser);
				else if (tag.equals("Animation"))
				{
					animation = new Animation();
					model.animations.put(parser.getAttributeValue(null, "name"), animation);
				}
				else if (tag.equals("Key"))
					animation.readKey(parser, model.joints);
			}
			model.root = model.getImageByName(rootName);
		}
		catch (XmlPullParserException | IOException e)
		{
			throw new IllegalStateException("skinned model " + xmlId, e);
		}
		finally
		{
			parser.close();
		}
		model.pose(new float[model.joints.size()]);
		model.applyWorld();
		return model;
	}

	private void readJoint(XmlResourceParser parser)
	{
		Joint joint = new Joint();
		joint.name = parser.getAttributeValue(null, "name");
		joint.parent = getImageByName(parser.getAttributeValue(null, "parent"));
		joint.child = getImageByName(parser.getAttributeValue(null, "child"));
		joint.parentX = getFloat(parser, "x0");
		joint.parentY = getFloat(parser, "y0");
		joint.childX = getFloat(parser, "x1");
		joint.childY = getFloat(parser, "y1");
		joints.add(joint);
		if (parser.getAttributeValue(null, "lower") != null)
		{
			PhysicsJointInfo info = new PhysicsJointInfo();
			info.node0 = joint.parent;
			info.node1 = joint.child;
			info.offsetX0 = joint.parentX;
			info.offsetY0 = joint.parentY;
			info.offsetX1 = joint.childX;
			info.offsetY1 = joint.childY;
			info.lowerAngle = getFloat(parser, "lower");
			info.upperAngle = getFloat(parser, "upper");
			physicsJointInfos.add(info);
		}
	}

	private static float getFloat(XmlResourceParser parser, String name)
	{
		return Float.parseFloat(parser.getAttributeValue(null, name));
	}

	public AnimationPlayer createAnimationPlayer(String name)
	{
		return new AnimationPlayer(this, animations.get(name));
	}

	public ImageNode getImageByName(String name)
	{
		for (ImageNode image : images)
		{
			if (image.name.equals(name))
				return image;
		}
		return null;
	}

	public Joint getJointByName(String name)
	{
		for (Joint joint : joints)
		{
			if (joint.name.equals(name))
				return joint;
		}
		return null;
	}

	public List<PhysicsJointInfo> getPhysicsJointInfos()
	{
		return physicsJointInfos;
	}

	/**
	 * Puts the model origin (the root image) at x, y with the given angle; update places the
	 * images now, otherwise the next pose does.
	 */
	public void setOri(float x, float y, float angle, boolean update)
	{
		oriX = x;
		oriY = y;
		oriAngle = angle;
		if (update)
			applyWorld();
	}

	/**
	 * Moves the model so that the given image, in its current pose, lies at x, y with the angle.
	 */
	public void setPosition(ImageNode image, float x, float y, float angle, boolean update)
	{
		float originAngle = angle - image.localAngle;
		float cos = (float) Math.cos(originAngle), sin = (float) Math.sin(originAngle);
		setOri(x - (image.localX * cos - image.localY * sin), y - (image.localX * sin + image.localY * cos), originAngle,
				update);
	}

	public void setColor(float red, float green, float blue)
	{
		for (ImageNode image : images)
			image.getSprite().setColor(red, green, blue, 1f);
	}

	public void render(float elapsedTime)
	{
		for (ImageNode image : images)
		{
			if (image.isActive)
				image.getSprite().render(elapsedTime);
		}
	}

	int getJointCount()
	{
		return joints.size();
	}

	/** Poses the images relative to the origin from the joint angles (radians). */
	void pose(float[] angles)
	{
		root.localX = root.localY = root.localAngle = 0;
		for (int i = 0; i < joints.size(); i++)
		{
			Joint joint = joints.get(i);
			if (!joint.isActive)
				continue;
			ImageNode parent = joint.parent, child = joint.child;
			float cos = (float) Math.cos(parent.localAngle), sin = (float) Math.sin(parent.localAngle);
			float ax = joint.parentX * parent.width, ay = joint.parentY * parent.height;
			float anchorX = parent.localX + ax * cos - ay * sin;
			float anchorY = parent.localY + ax * sin + ay * cos;
			child.localAngle = parent.localAngle + angles[i];
			cos = (float) Math.cos(child.localAngle);
			sin = (float) Math.sin(child.localAngle);
			float cx = joint.childX * child.width, cy = joint.childY * child.height;
			child.localX = anchorX - (cx * cos - cy * sin);
			child.localY = anchorY - (cx * sin + cy * cos);
		}
	}

	/**
	 * Stores the images' pose relative to the origin, 3 floats each, taken from where their
	 * sprites were last put (drawn) or from their absolute positions.
	 */
	float[] capturePose(boolean drawn, float[] pose)
	{
		if (pose == null)
			pose = new float[images.size() * 3];
		float cos = (float) Math.cos(-oriAngle), sin = (float) Math.sin(-oriAngle);
		for (int i = 0; i < images.size(); i++)
		{
			ImageNode image = images.get(i);
			float dx = (drawn ? image.drawnX : image.positionAbsolute.X) - oriX;
			float dy = (drawn ? image.drawnY : image.positionAbsolute.Y) - oriY;
			pose[i * 3] = dx * cos - dy * sin;
			pose[i * 3 + 1] = dx * sin + dy * cos;
			pose[i * 3 + 2] = (drawn ? image.drawnAngle : image.angleAbsolute) - oriAngle;
		}
		return pose;
	}

	/** Blends the current pose with a captured one: weight 0 gives the captured pose. */
	void blend(float[] from, float weight)
	{
		for (int i = 0; i < images.size(); i++)
		{
			ImageNode image = images.get(i);
			image.localX = from[i * 3] + (image.localX - from[i * 3]) * weight;
			image.localY = from[i * 3 + 1] + (image.localY - from[i * 3 + 1]) * weight;
			float turn = (float) Math.IEEEremainder(image.localAngle - from[i * 3 + 2], 2 * Math.PI);
			image.localAngle = from[i * 3 + 2] + turn * weight;
		}
	}

	/** Computes the absolute positions from the origin and places the active images' sprites. */
	void applyWorld()
	{
		float cos = (float) Math.cos(oriAngle), sin = (float) Math.sin(oriAngle);
		for (ImageNode image : images)
		{
			image.positionAbsolute.set(oriX + image.localX * cos - image.localY * sin, oriY + image.localX * sin
					+ image.localY * cos);
			image.angleAbsolute = oriAngle + image.localAngle;
			if (image.isActive)
				image.getSprite().setPosition(image.positionAbsolute.X, image.positionAbsolute.Y,
						image.angleAbsolute);
		}
	}

	/** Keyframes of joint angles (radians, one per joint) over time. */
	static class Animation
	{
		private ArrayList<Float> times = new ArrayList<Float>();
		private ArrayList<float[]> keys = new ArrayList<float[]>();

		void readKey(XmlResourceParser parser, List<Joint> joints)
		{
			float[] angles = new float[joints.size()];
			for (int i = 0; i < parser.getAttributeCount(); i++)
			{
				String name = parser.getAttributeName(i);
				float value = Float.parseFloat(parser.getAttributeValue(i));
				if (name.equals("time"))
				{
					times.add(value);
					continue;
				}
				for (int j = 0; j < joints.size(); j++)
				{
					if (joints.get(j).name.equals(name))
						angles[j] = value * (float) Math.PI;
				}
			}
			keys.add(angles);
		}

		float getLength()
		{
			return times.get(times.size() - 1);
		}

		void sample(float time, float[] angles)
		{
			int next = 1;
			while (next < times.size() - 1 && times.get(next) < time)
				next++;
			float t0 = times.get(next - 1), t1 = times.get(next);
			float f = (time - t0) / (t1 - t0);
			float[] from = keys.get(next - 1), to = keys.get(next);
			for (int i = 0; i < angles.length; i++)
				angles[i] = from[i] + (to[i] - from[i]) * f;
		}
	}
}
