package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Shader;

/**
 * A fill pattern drawn by a shader (a hatch tile, a gradient): applying it puts the shader and the pattern's alpha
 * on the painter's paint. Without a shader it draws nothing.
 */
public class ImagePattern implements FillPattern
{

  private final CanvasPainter painter;
  private Shader shader;
  /**
   * Fully opaque until setAlpha is called.
   */
  private int alpha = 0xFF;

  public ImagePattern(CanvasPainter painter, Shader shader)
  {
    this.painter = painter;
    this.shader = shader;
  }

  @Override
  public void apply()
  {
    // Both values overwrite those of the shared paint, so the last pattern applied wins.
    painter.paint.setShader(shader);
    painter.paint.setAlpha(alpha);
  }

  @Override
  public void recycle()
  {
    // Afterwards, apply() clears the paint's shader and isOpaque() returns true.
    shader = null;
  }

  @Override
  public boolean isOpaque()
  {
    // True when nothing would be drawn: there is no shader, or the alpha is 0.
    return shader == null || alpha == 0;
  }

  @Override
  public int getAlpha()
  {
    return alpha;
  }

  @Override
  public void setAlpha(int alpha)
  {
    this.alpha = alpha;
  }
}
