package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface SvgContainer
        extends SvgNode
{
    void addChild(Node2 elem) throws SvgException;

    List<Node2> getChildren();
}
