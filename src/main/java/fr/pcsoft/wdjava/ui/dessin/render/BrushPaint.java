package fr.pcsoft.wdjava.ui.dessin.render;

import fr.pcsoft.wdjava.ui.font.FontStyleFlags;

/**
 * The style of a drawing call: colour (ARGB), pen, fill pattern, font and text angle.
 */
public class BrushPaint
{

  private int color;
  private FillStyle brush;
  private FontStyleFlags font;

  public int getColor()
  {
    return color;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public FillStyle getBrush()
  {
    return brush;
  }

  public void setBrush(FillStyle brush)
  {
    this.brush = brush;
  }

  /**
   * @return the fill pattern: no caller sets one
   */
  public Pattern2 getPattern()
  {
    return null;
  }

  public FontStyleFlags getFont()
  {
    return font;
  }

  public void setFont(FontStyleFlags font)
  {
    this.font = font;
  }

  /**
   * @return the text angle (radians): no caller turns text
   */
  public double getAngle()
  {
    return 0;
  }
}
