/*
 * Carries the style of one drawing call as plain mutable state: each setter stores its value and
 * each getter returns it unchanged, with no checks.
 */
package fr.pcsoft.wdjava.ui.dessin.render;

import fr.pcsoft.wdjava.ui.font.FontStyleFlags;

/**
 * The style of a drawing call: colour (ARGB), pen, fill pattern, font and text angle.
 */
public class BrushPaint
{

  /**
   * Starts at 0, which as ARGB is fully transparent, until setColor is called.
   */
  private int color;
  /**
   * Null until setBrush is called; the pen is held by reference, not copied.
   */
  private Pen brush;
  private FillPattern pattern;
  private FontStyleFlags font;
  private double angle;

  public int getColor()
  {
    return color;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public Pen getBrush()
  {
    return brush;
  }

  public void setBrush(Pen brush)
  {
    this.brush = brush;
  }

  public FillPattern getPattern()
  {
    return pattern;
  }

  public void setPattern(FillPattern pattern)
  {
    this.pattern = pattern;
  }

  public FontStyleFlags getFont()
  {
    return font;
  }

  public void setFont(FontStyleFlags font)
  {
    this.font = font;
  }

  public double getAngle()
  {
    return angle;
  }

  public void setAngle(double angle)
  {
    this.angle = angle;
  }
}
