package fr.pcsoft.wdjava.ui.dessin.render;

import fr.pcsoft.wdjava.ui.dessin.pattern.PatternFactory;

/**
 * A hatch fill: the tile of a {@link PatternFactory} style in a colour, repeated.
 */
public class HatchPattern extends ImagePattern
{

  public HatchPattern(CanvasPainter painter, int style, int color)
  {
    // The shader comes from PatternFactory, and the alpha starts at 0xFF as for any ImagePattern.
    super(painter, PatternFactory.tileShader(style, color));
  }
}
