/*
 * Draws a textured rope as a triangle strip along a polyline. updateLines rebuilds the strip
 * vertices from new points, and render draws them with static texture coordinates. The u
 * coordinate grows by one per point, and the texture repeats along the strip.
 */
package com.ralreno.bomb.entities;

import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.framework.math.ArrayVectorUtils;
import com.ralreno.framework.utilities.IOUtility;
import com.ralreno.rollingman.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SegmentsLine {
	private float[] verticeRects;
	private FloatBuffer verticeRectsBuffer;
	private float thick;
	private int pointCount;
	private static FloatBuffer textureRectBuffer;

	/**
	 * Number of points the shared texture-coordinate table is built for.
	 */
	private static int POLYGON_COUNT = 16;
	static {
		float[] textureRect = new float[POLYGON_COUNT * 4];
		for (int i = 0; i < POLYGON_COUNT; i++) {
			// Each point gets two texture vertices, (i, 1) and (i, 0). With GL_REPEAT on s, the
			// rope image repeats once per segment.
			textureRect[i * 4 + 0] = i * 1;
			textureRect[i * 4 + 1] = 1;
			textureRect[i * 4 + 2] = i * 1;
			textureRect[i * 4 + 3] = 0;
		}

		textureRectBuffer = IOUtility.createFloatBuffer(textureRect);
	}

	public static final Texture texture = TextureManager.instance.getTexture(R.drawable.rope);
	static {
		// Repeats along the line (s) and clamps across it (t), matching the texture coordinates.
		texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
	}

	public SegmentsLine(int pointCount, float thick) {
		this.thick = thick;
		this.pointCount = pointCount;
		// Two 2D vertices per point. Example: 10 points give 40 floats, 20 vertices and 18
		// triangles.
		verticeRects = new float[pointCount * 4];
		verticeRectsBuffer = IOUtility.createFloatBuffer(verticeRects);
	}

	public void render(GL10 gl) {
		texture.bindTexture();
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureRectBuffer);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticeRectsBuffer);
		// Draws two vertices per point, so updateLines must have filled the buffer first.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, pointCount * 2);
	}

	public void updateLines(float[] points) {
		// Fills verticeRects with the strip built from the points and the line thickness.
		ArrayVectorUtils.lineToRectStrip(verticeRects, points, 0, 0, pointCount, thick, true);

		((Buffer) verticeRectsBuffer).position(0);
		// The position is reset before put so the data is written from the start. It is reset
		// again after so glVertexPointer reads from index 0.
		verticeRectsBuffer.put(verticeRects);
		((Buffer) verticeRectsBuffer).position(0);
	}
}
