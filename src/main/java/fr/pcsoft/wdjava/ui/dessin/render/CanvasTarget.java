package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Canvas;

/**
 * A target drawn through an Android Canvas.
 */
public class CanvasTarget implements RenderTarget
{

  private Canvas canvas;

  public CanvasTarget(Canvas canvas)
  {
    this.canvas = canvas;
  }

  public Canvas getCanvas()
  {
    // Returns null after release().
    return canvas;
  }

  /**
   * Lets go of the canvas: the target draws no more.
   */
  public void release()
  {
    canvas = null;
  }
}
