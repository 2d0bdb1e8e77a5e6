/*
 * Lets the factory cache shaders and compare them by key.
 */
package fr.pcsoft.wdjava.ui.dessin.pattern;

public interface PatternShader
{
  long getKey();
  
  void recycle();
}
