/*
 * Builds and caches shaders for hatch patterns and vertical gradients. tileShader and
 * gradientShader first derive a long key from their arguments and look it up in a small ring of
 * weak references. On a miss they create a TileShader or GradientShader, store it and return it.
 * Tile shaders get their bitmap by calling drawPattern, which strokes lines inside an 8-unit tile
 * for the chosen hatch style. Cache entries can be collected by the garbage collector at any time,
 * so a lookup may miss and the shader is rebuilt.
 */
package fr.pcsoft.wdjava.ui.dessin.pattern;

import fr.pcsoft.wdjava.ui.dessin.render.BrushPaint;
import fr.pcsoft.wdjava.ui.dessin.render.BitmapTarget;
import fr.pcsoft.wdjava.ui.dessin.render.CanvasPainter;

import java.lang.ref.WeakReference;

public class PatternFactory
{
	/**
	 * Side of a hatch tile in logical units; the line coordinates in drawPattern lie within 0..8
	 * to match it.
	 */
	static final int tileSize = 8;
	public static final int horizontal = 0;
	public static final int vertical = 1;
	public static final int diagonalDown = 2;
	public static final int diagonalUp = 3;
	public static final int grid = 4;
	public static final int crossDiagonal = 5;
	
	public static final int gradient = 6;

	/**
	 * Ring of five weak references; cacheIndex points to the slot written most recently.
	 */
	private static WeakReference[] shaderCache = new WeakReference[5];
	private static int cacheIndex = 0;

	/**
	 * Returns null when pattern is not one of the six hatch constants, and nothing is cached in
	 * that case.
	 */
	public static final TileShader tileShader(int pattern, int color)
	{
		PatternShader shader = null;
		long k = hashKey(pattern, color);
		shader = findCached(k);
		if (shader != null)
			return (TileShader) shader;
		switch (pattern)
		{
		case horizontal:
		case vertical:			
		case diagonalDown:
		case diagonalUp:
		case grid:
		case crossDiagonal:
			shader = new TileShader(k, pattern, color);
			break;
		}
		if (shader != null)
			addToCache(shader);
		return (TileShader) shader;
	}

	public static final PatternShader gradientShader(int type, int startColor, int endColor, int height)
	{
		PatternShader shader = null;
		long k = hashKey(type, startColor, endColor, height);
		shader = findCached(k);
		if (shader == null)
		{
			// Only the gradient type builds a shader; any other type returns null without touching
			// the cache.
			switch (type)
			{
			case gradient:
				shader = new GradientShader(k, height, startColor, endColor);
				break;
			}
			if (shader != null)
				addToCache(shader);
		}
		return shader;
	}

	private static final PatternShader findCached(long key)
	{
		// Checks all five slots, starting at cacheIndex, the newest entry, and wrapping around
		// with the modulo.
		for (int size=shaderCache.length,i=0;i<size;i++)
		{
			final int idx = (cacheIndex + i) % size;
			final WeakReference weakRef = shaderCache[idx];
			if (weakRef!=null)
			{
				final PatternShader shader = (PatternShader)weakRef.get();
				if (shader!=null && shader.getKey() == key)
				{
					return shader;
				}
			}
		}
		return null;
	}
	
	private static final void addToCache(PatternShader shader)
	{
		// Advances before writing, so the first insert fills slot 1 and slots are reused in the
		// order 1, 2, 3, 4, 0, overwriting the oldest.
		cacheIndex++;
		if (cacheIndex >= shaderCache.length)
		{
			cacheIndex=0;
		}
	
		shaderCache[cacheIndex] = new WeakReference(shader);
	}

	public static final void drawPattern(BitmapTarget target,
			int pattern, int color)
	{
		CanvasPainter canvas = new CanvasPainter(target, true);
		BrushPaint brush = new BrushPaint();
		brush.setColor(color);
		brush.setBrush(canvas.getBrush(1));
		switch (pattern)
		{
		case crossDiagonal:
			canvas.drawLine(0.0D, 0.0D, 8.0D, 8.0D, brush);
			canvas.drawLine(0.0D, 7.0D, 7.0D, 0.0D, brush);
			break;
		case vertical:
			canvas.drawLine(4.0D, 0.0D, 4.0D, 8.0D, brush);
			break;
		case horizontal:
			canvas.drawLine(0.0D, 4.0D, 8.0D, 4.0D, brush);
			break;
		case grid:
			canvas.drawLine(0.0D, 4.0D, 8.0D, 4.0D, brush);
			canvas.drawLine(4.0D, 0.0D, 4.0D, 8.0D, brush);
			break;
		case diagonalDown:
			canvas.drawLine(0.0D, 0.0D, 8.0D, 8.0D, brush);
			break;
		case diagonalUp:
			canvas.drawLine(0.0D, 7.0D, 7.0D, 0.0D, brush);
			break;
		}
	}

	private static final long hashKey(int pattern, int color)
	{
		// Pattern goes in the upper 32 bits and the color's raw bits in the lower; the mask stops
		// a negative ARGB value from sign-extending over the pattern bits.
		return ((long) pattern << 32) | (color & 0xFFFFFFFFL);
	}

	private static final long hashKey(int type, int startColor,
			int endColor, int height)
	{
		// Polynomial mix of the four ints; e.g. type 6, both colors 0, height 10 gives
		// 13*(17*(29*37)) + 10 = 237143.
		return 13L * (17L * (29L * (1L * 31L + type) + startColor)
				+ endColor) + height;
	}
}
