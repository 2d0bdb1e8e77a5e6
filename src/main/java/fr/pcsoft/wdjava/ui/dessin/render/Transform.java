package fr.pcsoft.wdjava.ui.dessin.render;

/**
 * How a pen's strokes end, as the caller gives it; the pen keeps the paint's own ends.
 */
public interface Transform
{
}
