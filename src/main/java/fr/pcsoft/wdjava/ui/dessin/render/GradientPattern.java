package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * A linear gradient fill from one point (logical units) and colour to another.
 */
public class GradientPattern extends ImagePattern
{

  public GradientPattern(CanvasPainter painter, int x0, int y0, int x1, int y1, int color0, int color1, Shader.TileMode mode)
  {
    // The points are converted to pixels by the painter; the colours go to LinearGradient as they
    // are given.
    super(painter, new LinearGradient(painter.toPixels(x0), painter.toPixels(y0), painter.toPixels(x1), painter.toPixels(y1), color0, color1, mode));
  }
}
