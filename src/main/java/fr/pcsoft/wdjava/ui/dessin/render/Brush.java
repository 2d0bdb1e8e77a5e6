package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Paint;

/**
 * An opaque pen of a width in logical units: it strokes in the style's colour, without the fill's pattern.
 */
public class Brush implements Pen
{

  private CanvasPainter painter;
  private final double width;
  private final float miter;

  public Brush(CanvasPainter painter, double width)
  {
    // Miter limit 10, with no transform or alignment.
    this(painter, width, null, null, 10.0F, Visibility.VISIBLE);
  }

  public Brush(CanvasPainter painter, double width, Transform transform, Alignment alignment, float miter, Visibility visibility)
  {
    this.painter = painter;
    this.width = width;
    // transform, alignment and visibility are not kept.
    this.miter = miter;
  }

  @Override
  public void apply()
  {
    Paint paint = painter.paint;
    // Clears any shader so an earlier pattern or gradient does not paint the stroke.
    paint.setShader(null);
    paint.setStrokeWidth(painter.toPixels(width));
    paint.setStrokeMiter(miter);
  }

  @Override
  public double getWidth()
  {
    return width;
  }

  @Override
  public int getAlpha()
  {
    // Always opaque.
    return 0xFF;
  }

  public void release()
  {
    // After release, apply throws NullPointerException.
    painter = null;
  }
}
