package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The svg element: the image's size, its viewBox and the elements it draws.
 */
final class RootElement extends BaseElement implements TextContainer {

	LengthValue width;
	LengthValue height;
	RectF viewBox;
	private final List<Node> children = new ArrayList<>();

	@Override
	public void reset() {
		super.reset();
		// Each child is reset before the list is emptied.
		for (Node child : children) {
			child.reset();
		}
		children.clear();
		if (width != null) {
			width.release();
			width = null;
		}
		if (height != null) {
			height.release();
			height = null;
		}
		viewBox = null;
	}

	/**
	 * @return the viewBox, or null when the image gives none
	 */
	RectF getBounds() {
		return viewBox;
	}

	@Override
	public void addChild(Node elem) {
		children.add(elem);
	}

	@Override
	public List<Node> getChildren() {
		// This is the live list, so callers see later additions.
		return children;
	}
}
