package fr.pcsoft.wdjava.ui.dessin.render;

import fr.pcsoft.wdjava.ui.dessin.pattern.PatternFactory;

/**
 * A hatch fill: the tile of a {@link PatternFactory} style in a colour, repeated.
 */
public class BitmapShader2 extends ImagePattern
{

  public BitmapShader2(CanvasPainter painter, int style, int color)
  {
    super(painter, PatternFactory.tileShader(style, color));
  }
}
