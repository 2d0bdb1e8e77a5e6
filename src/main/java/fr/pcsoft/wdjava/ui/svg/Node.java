package fr.pcsoft.wdjava.ui.svg;

/**
 * A node of an SVG image's tree (an element or a text), attached to its parent.
 */
abstract class Node implements SvgNode {

	private SvgNode parent;

	@Override
	public void reset() {
		parent = null;
	}

	@Override
	public void addTo(SvgContainer container) throws SvgException {
		// Set when the node is added; reset() detaches it again.
		parent = container;
	}

	@Override
	public SvgImage getImage() {
		// The image is found through the parents; a detached node has none.
		return parent != null ? parent.getImage() : null;
	}

	@Override
	public SvgNode getParent() {
		return parent;
	}
}
