package fr.pcsoft.wdjava.ui.dessin.render;

/**
 * Whether a pen draws: an invisible one leaves shapes without outline.
 */
public enum Visibility
{
  VISIBLE, INVISIBLE
}
