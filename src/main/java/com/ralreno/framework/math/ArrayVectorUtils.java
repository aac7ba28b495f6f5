package com.ralreno.framework.math;

public class ArrayVectorUtils
{
	/**
	 * Turns a polyline into a triangle strip of the given width: for each of the pointCount
	 * points (x, y pairs read from points at pointsOffset) two vertices, offset by half the width
	 * to either side, are written to strip at stripOffset (4 floats a point). With smoothJoints
	 * an inner point is offset across the direction from its previous to its next point,
	 * otherwise across the segment that starts at it.
	 */
	public static void lineToRectStrip(float[] strip, float[] points, int stripOffset, int pointsOffset, int pointCount, float width, boolean smoothJoints)
	{
		float halfWidth = 0.5f * width;
		for (int i = 0; i < pointCount; i++)
		{
			int p = pointsOffset + 2 * i;
			int from = i > 0 && (smoothJoints || i == pointCount - 1) ? p - 2 : p;
			int to = i < pointCount - 1 ? p + 2 : p;
			float dx = points[to] - points[from];
			float dy = points[to + 1] - points[from + 1];
			float length = MathUtils.length(dx, dy);
			float nx = length == 0 ? 0 : -dy / length * halfWidth;
			float ny = length == 0 ? 0 : dx / length * halfWidth;
			int s = stripOffset + 4 * i;
			strip[s] = points[p] + nx;
			strip[s + 1] = points[p + 1] + ny;
			strip[s + 2] = points[p] - nx;
			strip[s + 3] = points[p + 1] - ny;
		}
	}
}
