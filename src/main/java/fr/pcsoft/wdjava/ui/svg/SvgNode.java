package fr.pcsoft.wdjava.ui.svg;

public interface SvgNode
{
    void reset();

    void addTo(
            SvgContainer container) throws SvgException;

    SvgImage getImage();

    /** get the parent element of this node */
    SvgNode getParent();
}
