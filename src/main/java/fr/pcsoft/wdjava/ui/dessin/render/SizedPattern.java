/*
 * A fill pattern that also reports an integer size.
 */
package fr.pcsoft.wdjava.ui.dessin.render;

public abstract interface SizedPattern extends FillPattern
{
  public abstract int getSize();
}
