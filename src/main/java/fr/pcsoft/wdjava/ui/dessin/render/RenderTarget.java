package fr.pcsoft.wdjava.ui.dessin.render;

/**
 * What a {@link Drawer} draws on.
 */
public interface RenderTarget
{
}
