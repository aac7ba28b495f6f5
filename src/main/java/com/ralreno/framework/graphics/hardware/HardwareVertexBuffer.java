/*
 * Uploads a float buffer of 2D points into a GL buffer object, then points the vertex or
 * texture-coordinate array at it. fillBufferData must run first, since it creates the buffer and
 * keeps the GL handle that dispose uses.
 */
package com.ralreno.framework.graphics.hardware;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A vertex buffer object holding 2D points (2 floats each), used as the vertex or the texture
 * coordinate array.
 */
public class HardwareVertexBuffer
{
	private GL11 gl;
	private int bufferId;

	public void fillBufferData(GL11 gl, FloatBuffer data, int usage)
	{
		this.gl = gl;
		int[] ids = new int[1];
		gl.glGenBuffers(1, ids, 0);
		bufferId = ids[0];
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		// Size is in bytes: the remaining floats times 4, so data's position must sit at the first
		// point; 8 floats give 32 bytes.
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, data.remaining() * 4, data, usage);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	public void prepareVertexPointer(GL11 gl)
	{
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		// Offset 0 into the bound buffer; the pointer keeps this buffer after the unbind below.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	public void prepareTexCoordPointer(GL11 gl)
	{
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	public void dispose()
	{
		gl.glDeleteBuffers(1, new int[] { bufferId }, 0);
	}
}
