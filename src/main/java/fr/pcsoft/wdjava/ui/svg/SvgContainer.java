/*
 * SvgNode that owns a list of child Nodes, added one at a time.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface SvgContainer
        extends SvgNode
{
    void addChild(Node elem) throws SvgException;

    List<Node> getChildren();
}
