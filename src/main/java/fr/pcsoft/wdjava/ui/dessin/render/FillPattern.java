/*
 * Contract for a fill that applies itself, recycles, and reports opacity and alpha.
 */
package fr.pcsoft.wdjava.ui.dessin.render;

public abstract interface FillPattern
{
  public abstract void apply();

  public abstract void recycle();

  public abstract boolean isOpaque();

  public abstract int getAlpha();

  public abstract void setAlpha(int alpha);
}
