package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Bitmap;

/**
 * An image to draw: its bitmap and size in pixels.
 */
public class Image
{

  private final Bitmap bitmap;

  public Image(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  /**
   * This is the Bitmap itself, typed as Object; callers cast it back.
   */
  public Object getNativeImage()
  {
    return bitmap;
  }

  public int getWidth()
  {
    return bitmap.getWidth();
  }

  public int getHeight()
  {
    return bitmap.getHeight();
  }
}
