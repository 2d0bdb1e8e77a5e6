package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Bitmap;

import java.util.ArrayDeque;

/**
 * Fills a bitmap from a point (pixels): every pixel reached from it without crossing the border colour takes the
 * colour (ARGB both). A point off the bitmap or on the border fills nothing.
 */
public class BitmapEffect
{

  private final Bitmap bitmap;
  private final int x;
  private final int y;
  private final int color;
  private final int borderColor;

  public BitmapEffect(CanvasPainter painter, Bitmap bitmap, int x, int y, int color, int borderColor)
  {
    this.bitmap = bitmap;
    this.x = x;
    this.y = y;
    this.color = color;
    this.borderColor = borderColor;
  }

  public void run()
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (x < 0 || y < 0 || x >= width || y >= height)
    {
      return;
    }
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    // An explicit stack instead of recursion, so a large region cannot exhaust the call stack.
    ArrayDeque<Integer> toFill = new ArrayDeque<>();
    toFill.push(y * width + x);
    while (!toFill.isEmpty())
    {
      int i = toFill.pop();
      // Colours match only on exact ARGB equality. Filled pixels already hold color, so repeated
      // pushes stop here; if the start pixel already has color, nothing changes.
      if (pixels[i] == borderColor || pixels[i] == color)
      {
        continue;
      }
      pixels[i] = color;
      // Index i is row * width + column. With width 10, i 23 is row 2, column 3; this test keeps a
      // fill from wrapping onto the previous row.
      if (i % width > 0)
      {
        toFill.push(i - 1);
      }
      if (i % width < width - 1)
      {
        toFill.push(i + 1);
      }
      if (i >= width)
      {
        toFill.push(i - width);
      }
      if (i + width < pixels.length)
      {
        toFill.push(i + width);
      }
    }
    // The whole bitmap is written back, even when nothing was filled.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
  }
}
