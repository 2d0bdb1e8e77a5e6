/*
 * Draws shapes, text and bitmaps onto the Android Canvas of a CanvasTarget, and edits the pixels
 * of a BitmapTarget directly. Coordinates and font sizes are multiplied by a density factor
 * through toPixels before they reach the canvas. A single Paint is shared by all calls: applyStyle
 * copies chosen parts of a BrushPaint into it according to a bit mask, and each draw method then
 * sets the paint style and draws, so the paint carries state from one call to the next. Shape
 * methods run a fill pass and then a stroke pass, each gated by isStyleApplicable, and report
 * whether anything was drawn. Pixel operations return false unless the target is a BitmapTarget.
 */
package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.dessin.pattern.PatternFactory;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontStyleFlags;
import fr.pcsoft.wdjava.ui.font.TextFont;

public class CanvasPainter
  implements Drawer
{
  /**
   * Cached 1-pixel brush handed out by getBrush for widths of 1 or less; released and cleared in
   * release.
   */
  private Brush defaultBrush;
  private CanvasTarget target = null;
  /**
   * Shared paint reused by every draw call; release sets it to null, so no drawing may follow
   * release.
   */
  Paint paint = new Paint();
  /**
   * Multiplier from logical units to canvas pixels; stays 1 unless density scaling is requested or
   * setScale is called.
   */
  private float density = 1.0F;

  public CanvasPainter(RenderTarget renderTarget, boolean scaleToDensity)
  {
    // The target must be a CanvasTarget; with scaling on, a canvas density of 320 gives a factor
    // of 2.
    this.target = ((CanvasTarget)renderTarget);
    // Scale relative to the 160 dpi baseline density
    if (scaleToDensity)
      this.density = (this.target.getCanvas().getDensity() / 160.0F);
  }

  /**
   * Reads the canvas from the current target on each call, so it follows any target swapped in by
   * setTarget.
   */
  private final Canvas getCanvas()
  {
    return this.target.getCanvas();
  }

  @Override
  public void setTarget(RenderTarget renderTarget){
    // The painter owns its target: the old one is released before the new one replaces it.
    if (this.target != null)
      this.target.release();
    this.target = ((CanvasTarget)renderTarget);
  }

  @Override
  public RenderTarget getTarget(){
    return this.target;
  }

  @Override
  public FillPattern createMatrixPattern(int style, int color){
    return new ImagePattern(this, PatternFactory.tileShader(style, color));
  }

  // Flags: 1 = color, 2 = brush, 4 = pattern, 8 = font
  @Override
  public void applyStyle(BrushPaint style, int flags){
    // Bits are tested independently and applied in the order brush, color, pattern, font; flags 3
    // applies brush and color, 9 applies color and font, and a null style leaves the paint
    // unchanged.
    if (style != null)
    {
      if ((flags & 0x2) == 2)
      {
        Pen brush = style.getBrush();
        if (brush != null)
          brush.apply();
      }
      if ((flags & 0x1) == 1)
        this.paint.setColor(style.getColor());
      if ((flags & 0x4) == 4)
      {
        FillPattern pattern = style.getPattern();
        if (pattern != null)
          pattern.apply();
      }
      if ((flags & 0x8) == 8)
      {
        // The font bit first resets stroke width, shader, cap, join, miter and path effect so
        // settings left by an earlier brush or pattern do not alter the text.
        this.paint.setStrokeWidth(0.0F);
        this.paint.setShader(null);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeMiter(10.0F);
        this.paint.setPathEffect(null);
        TextFont font = (TextFont)style.getFont();
        if (font != null)
        {
          this.paint.setTypeface(font.getTypeface());
          // Text size is scaled like coordinates: size 10 at density 1.5 gives 15.
          this.paint.setTextSize(font.getSize() * this.density);
          this.paint.setFakeBoldText(font.isBold());
          this.paint.setUnderlineText(font.isUnderlined());
          this.paint.setStrikeThruText(font.isStrikeThrough());
        }
      }
    }
  }

  @Override
  public void release(){
    if (this.defaultBrush != null)
    {
      this.defaultBrush.release();
      this.defaultBrush = null;
    }
    this.paint = null;
    if (this.target != null)
    {
      this.target.release();
      this.target = null;
    }
  }

  @Override
  public FillPattern createGradient(double startX, double startY, int startColor, double endX, double endY, int endColor){
    // Positions are truncated to int without density scaling, and the gradient repeats past its
    // end points.
    return new GradientPattern(this, (int)startX, (int)startY, (int)endX, (int)endY, startColor, endColor, Shader.TileMode.REPEAT);
  }

  @Override
  public FillPattern createPattern(int style, int color){
    return new HatchPattern(this, style, color);
  }

  @Override
  public Pen createBrush(double width, Visibility visibility, Transform transform, Alignment alignment){
    // An invisible brush is returned as null; a style holding a null brush fails the brush check
    // in isStyleApplicable.
    if (visibility == Visibility.INVISIBLE)
      return null;
    return new Brush(this, width, transform, alignment, 10.0F, visibility);
  }

  @Override
  public Pen getBrush(int width){
    Brush brush;
    // Widths of 1 or less share the cached default brush; wider widths get a new Brush on each
    // call.
    if (width <= 1)
    {
      if (this.defaultBrush == null)
        this.defaultBrush = new Brush(this, 1.0D);
      brush = this.defaultBrush;
    }
    else
    {
      brush = new Brush(this, width);
    }
    return brush;
  }

  public final void setScale(float scale)
  {
    // Replaces the density factor, so later coordinates and font sizes use the new scale.
    this.density = scale;
  }

  public final float getScale()
  {
    return this.density;
  }

  public int toPixels(double value)
  {
    // Truncates toward zero: 1.3 at density 2 gives 2.6, which becomes 2.
    return (int)(value * this.density);
  }
  
  private boolean isStyleApplicable(int flags, BrushPaint style){
    // True only when every part selected in flags is usable: the brush bit needs a brush of
    // non-zero width, the color bit non-zero alpha, the pattern bit a pattern whose isOpaque is
    // false, the font bit a font; bits not set are not checked, so flags 3 with a color of alpha 0
    // gives false.
    return (((flags & 0x2) != 2) || ((style.getBrush() != null) && (style.getBrush().getWidth() != 0.0D)))
        && (((flags & 0x1) != 1) || (ColorUtils.getAlpha(style.getColor()) != 0))
        && (((flags & 0x4) != 4) || ((style.getPattern() != null) && (!style.getPattern().isOpaque())))
        && (((flags & 0x8) != 8) || (style.getFont() != null));
  }

  @Override
  public boolean drawOval(double x, double y, double width, double height, BrushPaint style){
    boolean flag = false;
    int left = toPixels(x);
    int top = toPixels(y);
    int right = toPixels(x + width);
    int bottom = toPixels(y + height);
    // The fill pass uses only the pattern; the outline pass that follows uses brush and color, so
    // the outline lies over the fill.
    if (isStyleApplicable(4, style))
    {
      applyStyle(style, 4);
      this.paint.setStyle(Paint.Style.FILL);
      getCanvas().drawOval(new RectF(left, top, right, bottom), this.paint);
      flag = true;
    }
    if (isStyleApplicable(3, style))
    {
      applyStyle(style, 3);
      this.paint.setStyle(Paint.Style.STROKE);
      getCanvas().drawOval(new RectF(left, top, right, bottom), this.paint);
      flag = true;
    }
    // True if either pass drew.
    return flag;
  }

  @Override
  public boolean drawArc(double x, double y, double width, double height, int startAngle, int sweepAngle, int arcType, BrushPaint style)
  {
    boolean flag = false;
    int left = toPixels(x);
    int top = toPixels(y);
    int right = toPixels(x + width);
    int bottom = toPixels(y + height);
    // Converts the caller's angles to Canvas angles, which run clockwise from 3 o'clock: start 30
    // and sweep 60 give 270, and sweeping 60 clockwise from there covers the same arc as 30 to 90
    // counterclockwise.
    int start = startAngle + sweepAngle;
    start = 360 - start;
    RectF rect = new RectF(left, top, right, bottom);
    // Arc type 1 skips the fill; type 2 fills the arc without its center, type 3 as a pie through
    // the center.
    if ((arcType != 1) && (isStyleApplicable(4, style)))
    {
      applyStyle(style, 4);
      this.paint.setStyle(Paint.Style.FILL);
      switch (arcType)
      {
      case 2:
        getCanvas().drawArc(rect, start, sweepAngle, false, this.paint);
        break;
      case 3:
        getCanvas().drawArc(rect, start, sweepAngle, true, this.paint);
      }
      flag = true;
    }
    // Type 3 outlines the pie including its two radii, type 2 draws no outline, and any other type
    // draws only the curve.
    if (isStyleApplicable(3, style))
    {
      applyStyle(style, 3);
      this.paint.setStyle(Paint.Style.STROKE);
      switch (arcType)
      {
      case 2:
        break;
      case 3:
        getCanvas().drawArc(rect, start, sweepAngle, true, this.paint);
        break;
      default:
        getCanvas().drawArc(rect, start, sweepAngle, false, this.paint);
      }
      flag = true;
    }
    return flag;
  }

  @Override
  public boolean unsupportedFill(double x, double y, double width, double height, double arcStart, double arcSweep, BrushPaint style)
  {
    // Always reports that nothing was drawn.
    return false;
  }

  @Override
  public boolean drawPolygon(double[] points, BrushPaint style)
  {
    boolean flag = false;
    // points holds x,y pairs in a flat array; the loop advances two entries per step, so the
    // length must be even.
    if (points.length >= 2)
    {
      Path path = new Path();
      int firstX = toPixels(points[0]);
      int firstY = toPixels(points[1]);
      path.moveTo(firstX, firstY);
      for (int k = 2; k < points.length; k++) {
        path.lineTo(toPixels(points[k]), toPixels(points[(k + 1)]));
        k++;
      }
      // Returning to the first point closes the outline for the stroke pass.
      path.lineTo(firstX, firstY);
      if (isStyleApplicable(4, style))
      {
        applyStyle(style, 4);
        this.paint.setStyle(Paint.Style.FILL);
        getCanvas().drawPath(path, this.paint);
        flag = true;
      }
      if (isStyleApplicable(3, style))
      {
        applyStyle(style, 3);
        this.paint.setStyle(Paint.Style.STROKE);
        getCanvas().drawPath(path, this.paint);
        flag = true;
      }
    }
    return flag;
  }

  @Override
  public boolean drawRect(double x, double y, double width, double height, BrushPaint style)
  {
    int left = toPixels(x);
    int top = toPixels(y);
    int right = toPixels(x + width);
    int bottom = toPixels(y + height);
    boolean flag = false;
    if (isStyleApplicable(4, style))
    {
      applyStyle(style, 4);
      this.paint.setStyle(Paint.Style.FILL);
      getCanvas().drawRect(left, top, right, bottom, this.paint);
      flag = true;
    }
    if (isStyleApplicable(3, style))
    {
      applyStyle(style, 3);
      this.paint.setStyle(Paint.Style.STROKE);
      getCanvas().drawRect(left, top, right, bottom, this.paint);
      flag = true;
    }
    return flag;
  }

  @Override
  public boolean drawImageScaled(Image image, double x, double y, double width, double height)
  {
    int left = toPixels(x);
    int top = toPixels(y);
    int right = toPixels(x + width);
    int bottom = toPixels(y + height);
    boolean flag = false;
    if (image != null)
    {
      Canvas canvas = getCanvas();
      // The native image is cast to Bitmap and the whole bitmap is scaled into the destination
      // rectangle with no paint.
      Bitmap bitmap = (Bitmap)image.getNativeImage();
      Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      Rect destination = new Rect(left, top, right, bottom);
      canvas.drawBitmap(bitmap, source, destination, null);
      flag = true;
    }
    return flag;
  }

  @Override
  public boolean drawImageTinted(Image image, double opacity)
  {
    boolean flag = false;
    if (image != null)
    {
      // Opacity is clamped to 0..100 and mapped to alpha, so 50 becomes 127; SRC_ATOP draws the
      // image only where the canvas already has pixels.
      opacity = Math.min(100.0D, Math.max(0.0D, opacity));
      Xfermode previousXfermode = this.paint.getXfermode();
      int previousAlpha = this.paint.getAlpha();
      try
      {
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.paint.setAlpha((int)(opacity * 2.55D));
        getCanvas().drawBitmap((Bitmap)image.getNativeImage(), 0.0F, 0.0F, this.paint);
      }
      finally
      {
        // Xfermode and alpha are restored even if drawing throws, so later draws see the prior
        // paint.
        this.paint.setXfermode(previousXfermode);
        this.paint.setAlpha(previousAlpha);
      }
      flag = true;
    }
    return flag;
  }

  @Override
  public boolean drawImageClipped(Image img, double x, double y, double width, double height)
  {
    if (img == null)
      return false;
    boolean flag = false;
    // A negative size means the full image; otherwise the size is scaled and capped at the image
    // size: width 50 at density 2 is 100, capped to 80 for an 80-pixel image.
    width = width < 0.0D ? img.getWidth() : Math.min(toPixels(width), img.getWidth());
    height = height < 0.0D ? img.getHeight() : Math.min(toPixels(height), img.getHeight());
    int left = toPixels(x);
    int top = toPixels(y);
    int right = left + (int)width;
    int bottom = top + (int)height;
    if (img != null)
    {
      Canvas canvas = getCanvas();
      // save and restore confine the clip to this one draw.
      canvas.save();
      canvas.clipRect(left, top, right, bottom);
      canvas.drawBitmap((Bitmap)img.getNativeImage(), left, top, null);
      canvas.restore();
      flag = true;
    }
    return flag;
  }

  @Override
  public boolean drawLine(double x1, double y1, double x2, double y2, BrushPaint style)
  {
    int fromX = toPixels(x1);
    int fromY = toPixels(y1);
    int toX = toPixels(x2);
    int toY = toPixels(y2);
    boolean flag = false;
    // Needs both brush and color; the paint style is left as the previous call set it.
    if (isStyleApplicable(3, style))
    {
      applyStyle(style, 3);
      getCanvas().drawLine(fromX, fromY, toX, toY, this.paint);
      flag = true;
    }
    return flag;
  }

  @Override
  public boolean drawPoint(double x, double y, BrushPaint style)
  {
    int pixelX = toPixels(x);
    int pixelY = toPixels(y);
    if (isStyleApplicable(1, style))
    {
      // Non-bitmap targets draw the point with the paint; bitmap targets write the pixel directly.
      if (!(this.target instanceof BitmapTarget))
      {
        applyStyle(style, 1);
        getCanvas().drawPoint(pixelX, pixelY, this.paint);
        return true;
      }
      Bitmap bitmap = ((BitmapTarget)this.target).getBitmap();
      // RGB of the color combined with the brush alpha
      int rgb = style.getColor();
      rgb &= 16777215;
      // Color 0xFF336699 with brush alpha 128 gives 0x80336699.
      int argb = style.getBrush().getAlpha();
      argb <<= 24;
      argb |= rgb;
      // Points outside the bitmap return false without writing.
      if ((pixelX >= 0) && (pixelY >= 0) && (pixelX < bitmap.getWidth()) && (pixelY < bitmap.getHeight()))
      {
        bitmap.setPixel(pixelX, pixelY, argb);
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean tintBitmap(int color, double opacity){
    boolean flag ;
    // Covers the whole bitmap with the color at the clamped opacity; SRC_ATOP keeps transparent
    // pixels transparent.
    if ((this.target instanceof BitmapTarget))
    {
      Bitmap bitmap = ((BitmapTarget)this.target).getBitmap();
      opacity = Math.min(100.0D, Math.max(0.0D, opacity));
      Xfermode previousXfermode = this.paint.getXfermode();
      int previousAlpha = this.paint.getAlpha();
      try
      {
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.paint.setColor(color);
        this.paint.setAlpha((int)(opacity * 2.55D));
        this.paint.setStyle(Paint.Style.FILL);
        getCanvas().drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), this.paint);
      }
      finally
      {
        this.paint.setXfermode(previousXfermode);
        this.paint.setAlpha(previousAlpha);
      }
      flag = true;
    }
    else
    {
      flag = false;
    }
    return flag;
  }

  @Override
  public boolean adjustBitmapColor(int hue, int saturation, int brightness)
  {
    boolean flag;
    // A brightness-only change goes to applyBitmapFilter, which adjusts brightness alone.
    if ((brightness != 0) && (hue == 0) && (saturation == 0))
    {
      flag = applyBitmapFilter(brightness);
    }
    else if ((this.target instanceof BitmapTarget))
    {
      // When all three are zero a bitmap target is left untouched but still reports true.
      if ((hue != 0) || (saturation != 0) || (brightness != 0))
      {
        Bitmap bitmap = ((BitmapTarget)this.target).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An empty bitmap has nothing to change and reports success.
        if ((width == 0) || (height == 0))
          return true;
        // Reuse the converted color while consecutive pixels are identical
        int previous = bitmap.getPixel(0, 0);
        int adjusted = ColorUtils.adjustHsl(previous, hue, saturation, brightness);
        for (int x = 0; x < width; x++)
          for (int y = 0; y < height; y++)
          {
            int pixel = bitmap.getPixel(x, y);
            // previous tracks the last source pixel, so adjusted is recomputed only when the
            // source color changes; pixels are walked column by column.
            if (pixel != previous)
              adjusted = ColorUtils.adjustHsl(pixel, hue, saturation, brightness);
            else
              pixel = previous;
            bitmap.setPixel(x, y, adjusted);
            previous = pixel;
          }
      }
      flag = true;
    }
    else
    {
      flag = false;
    }
    return flag;
  }

  @Override
  public boolean applyBitmapFilter(int brightness)
  {
    boolean flag;
    if ((this.target instanceof BitmapTarget))
    {
      // A brightness of 0 leaves the bitmap as is and still returns true.
      if (brightness != 0)
      {
        Bitmap bitmap = ((BitmapTarget)this.target).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int x = 0; x < width; x++)
          for (int y = 0; y < height; y++)
          {
            int pixel = bitmap.getPixel(x, y);
            pixel = ColorUtils.adjustBrightness(pixel, brightness);
            bitmap.setPixel(x, y, pixel);
          }
      }
      flag = true;
    }
    else
    {
      flag = false;
    }
    return flag;
  }

  @Override
  public boolean drawBitmapFiltered(int x, int y, int effectType, int strength){
    // These integer positions are scaled too, then the effect runs synchronously on the bitmap.
    x = toPixels(x);
    y = toPixels(y);
    boolean flag = false;
    if ((this.target instanceof BitmapTarget))
    {
      Bitmap bitmap = ((BitmapTarget)this.target).getBitmap();
      if (bitmap != null)
      {
        new BitmapEffect(this, bitmap, x, y, effectType, strength).run();
        flag = true;
      }
    }
    return flag;
  }

  @Override
  public boolean drawText(double x, double y, String text, boolean plain, BrushPaint style, int[] result)
  {
    int left = toPixels(x);
    int top = toPixels(y);
    TextFont font = (TextFont)style.getFont();
    if (font == null)
    {
      // A missing font is replaced by a bold size-13 default and stored back on the style, so
      // later calls reuse it.
      font = FontFactory.getFont("", 13.0F, FontStyleFlags.BOLD);
      style.setFont(font);
    }
    boolean flag;
    // Flags 9 require a visible color and a font, and then apply both.
    if (isStyleApplicable(9, style))
    {
      applyStyle(style, 9);
      Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
      // The baseline is placed one ascent below top, so y is the top of the text rather than its
      // baseline.
      int baseline = (int)(top + Math.abs(fontMetrics.ascent));
      double degrees = Math.toDegrees(style.getAngle());
      // Rotation about the baseline start happens only for angles strictly between 0 and 360
      // degrees and is undone after drawing, leaving the canvas unrotated.
      if ((degrees > 0.0D) && (degrees < 360.0D))
        getCanvas().rotate((float)degrees, left, baseline);
      // Text is drawn anti-aliased; the previous setting is put back afterwards.
      boolean wasAntiAlias = this.paint.isAntiAlias();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.FILL);
      String str = text;
      if (!plain)
      {
        StringBuffer buffer = new StringBuffer();
        StringUtils.convertForDisplay(str, buffer);
        str = buffer.toString();
      }
      getCanvas().drawText(str, left, baseline, this.paint);
      if ((degrees > 0.0D) && (degrees < 360.0D))
        getCanvas().rotate((float)-degrees, left, baseline);
      if (!wasAntiAlias)
        this.paint.setAntiAlias(false);
      // result needs at least four slots for left, top, width and height: ascent -10, descent 3,
      // leading 1 give line height 14, and with top 20 the baseline is 30, so result[1] is 26;
      // width adds 10 to the measured text and height doubles the line height.
      int lineHeight = (int)(fontMetrics.leading - fontMetrics.ascent + fontMetrics.descent);
      result[0] = left;
      result[1] = ((int)(baseline - lineHeight - fontMetrics.ascent));
      result[2] = ((int)(this.paint.measureText(str) + 10.0F));
      result[3] = (lineHeight * 2);
      flag = true;
    }
    else
    {
      flag = false;
    }
    return flag;
  }

  @Override
  public boolean isAntiAlias()
  {
    return this.paint.isAntiAlias();
  }

  @Override
  public void setAntiAlias(boolean antiAlias)
  {
    this.paint.setAntiAlias(antiAlias);
  }

  @Override
  public void setDither(boolean dither){}

  @Override
  public boolean invertBitmapColors()
  {
    boolean flag;
    if ((this.target instanceof BitmapTarget))
    {
      Bitmap bitmap = ((BitmapTarget)this.target).getBitmap();
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      for (int x = 0; x < width; x++)
        for (int y = 0; y < height; y++)
        {
          // Invert RGB, keep alpha
          int pixel = bitmap.getPixel(x, y);
          // 0x80112233 becomes 0x80EEDDCC; masking after the shift drops the sign bits of the
          // arithmetic shift.
          int inverted = pixel >> 24 & 255;
          inverted <<= 24;
          inverted |= pixel & 0xFFFFFF;
          inverted ^= 16777215;
          bitmap.setPixel(x, y, inverted);
        }
      flag = true;
    }
    else
    {
      flag = false;
    }
    return flag;
  }
}
