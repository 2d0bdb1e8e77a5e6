package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A canvas that draws into a bitmap, whose pixels the painter also reads and writes.
 */
public class BitmapTarget extends CanvasTarget
{

  private final Bitmap bitmap;

  public BitmapTarget(Canvas canvas, Bitmap bitmap)
  {
    super(canvas);
    // Nothing checks that the canvas draws into this bitmap; callers pass the pair.
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap()
  {
    return bitmap;
  }
}
