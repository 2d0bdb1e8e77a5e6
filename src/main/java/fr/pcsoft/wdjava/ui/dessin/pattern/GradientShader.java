/*
 * Wraps an Android linear gradient as a cached pattern shader; the gradient runs vertically from
 * y=0 to the given height and repeats beyond it.
 */
package fr.pcsoft.wdjava.ui.dessin.pattern;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientShader extends LinearGradient implements PatternShader
{

  private long key = 0;

  public GradientShader(long key, int height, int startColor, int endColor)
  {
	  super(0.0F, 0.0F, 0.0F, height, startColor, endColor, Shader.TileMode.REPEAT);
	  this.key=key;
  }

  @Override
  public long getKey()
  {
    return key;
  }

  /**
   * Has no body, so calling it has no effect.
   */
  @Override
  public void recycle()
  {
  }
}
