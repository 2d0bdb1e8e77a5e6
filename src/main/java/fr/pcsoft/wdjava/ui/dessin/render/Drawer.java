/*
 * Declares what a painter offers for drawing on a RenderTarget: factories for fill patterns and
 * pens, style application from a BrushPaint, drawing of shapes, text and images, bitmap colour
 * operations, and the anti-alias and dither switches.
 */
package fr.pcsoft.wdjava.ui.dessin.render;

/**
 * Draws shapes, text, images and bitmap effects on a target. Coordinates are in logical units, colours ARGB; the
 * draw and bitmap methods tell whether something was done.
 */
public interface Drawer
{

  void setTarget(RenderTarget renderTarget);

  RenderTarget getTarget();

  FillPattern createMatrixPattern(int style, int color);

  /**
   * @param flags 1 colour, 2 brush, 4 pattern, 8 font
   */
  void applyStyle(BrushPaint style, int flags);

  void release();

  /**
   * Unlike createPattern, the fill is given by two end points and a colour at each, not by a style
   * number.
   */
  FillPattern createGradient(double startX, double startY, int startColor, double endX, double endY, int endColor);

  FillPattern createPattern(int style, int color);

  /**
   * Brush's longer constructor takes the same transform, alignment and visibility and keeps none
   * of them; it stores only the width and the miter.
   */
  Pen createBrush(double width, Visibility visibility, Transform transform, Alignment alignment);

  /**
   * Takes a whole-number width and no visibility or stroke options, unlike createBrush.
   */
  Pen getBrush(int width);

  boolean drawOval(double x, double y, double width, double height, BrushPaint style);

  boolean drawArc(double x, double y, double width, double height, int startAngle, int sweepAngle, int arcType, BrushPaint style);

  boolean unsupportedFill(double x, double y, double width, double height, double arcStart, double arcSweep, BrushPaint style);

  boolean drawPolygon(double[] points, BrushPaint style);

  boolean drawRect(double x, double y, double width, double height, BrushPaint style);

  boolean drawImageScaled(Image image, double x, double y, double width, double height);

  boolean drawImageTinted(Image image, double opacity);

  boolean drawImageClipped(Image img, double x, double y, double width, double height);

  boolean drawLine(double x1, double y1, double x2, double y2, BrushPaint style);

  boolean drawPoint(double x, double y, BrushPaint style);

  boolean tintBitmap(int color, double opacity);

  boolean adjustBitmapColor(int hue, int saturation, int brightness);

  boolean applyBitmapFilter(int brightness);

  boolean drawBitmapFiltered(int x, int y, int effectType, int strength);

  boolean drawText(double x, double y, String text, boolean plain, BrushPaint style, int[] result);

  boolean isAntiAlias();

  void setAntiAlias(boolean antiAlias);

  void setDither(boolean dither);

  boolean invertBitmapColors();
}
