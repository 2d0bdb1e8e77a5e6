package fr.pcsoft.wdjava.ui.dessin.render;

/**
 * The pen that strokes outlines and lines.
 */
public interface Pen
{

  /**
   * Sets the painter's paint to stroke with this pen.
   */
  void apply();

  double getWidth();

  int getAlpha();
}
