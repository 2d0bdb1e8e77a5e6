/*
 * Repeats a small bitmap tile in both directions to fill an area with a hatch pattern. The tile is
 * drawn once, in the constructor, through PatternFactory.drawPattern, and the key passed in by the
 * factory is kept for cache lookups.
 */
package fr.pcsoft.wdjava.ui.dessin.pattern;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

import fr.pcsoft.wdjava.ui.dessin.render.BitmapTarget;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class TileShader extends BitmapShader implements PatternShader
{
  private long key = 0;

  public TileShader(long key, int pattern, int color)
  {
    super(createTileBitmap(color, pattern), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    this.key=key;
  }

  private static Bitmap createTileBitmap(int color, int pattern)
  {
    // The tile side is tileSize converted by DisplayUtils.toPixels; ARGB_4444 stores 16 bits per
    // pixel.
    Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.toPixels(PatternFactory.tileSize,2), DisplayUtils.toPixels(PatternFactory.tileSize,2),Bitmap.Config.ARGB_4444);
    
    Canvas localCanvas = new Canvas(bitmap);
    
    BitmapTarget offScreencanvas = new BitmapTarget(localCanvas,bitmap);
    PatternFactory.drawPattern(offScreencanvas, pattern, color);
    return bitmap;
  }


  @Override
  public long getKey()
  {
    return key;
  }


  @Override
  public void recycle()
  {
  }
}
