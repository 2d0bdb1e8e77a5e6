package fr.pcsoft.wdjava.ui.dessin.render;

/**
 * How a pen's strokes join, as the caller gives it; the pen keeps the paint's own joins.
 */
public interface Alignment
{
}
