/*
 * Holds one parsed SVG document: a root element tree plus name, title and description, with static
 * entry points that parse from a resource, file, stream or byte array and render to a Bitmap or
 * PictureDrawable. attach links an element to its parent, and a RootElement attached to the image
 * itself becomes root. The one-shot helpers load, render through SvgRenderer, then reset the image
 * in a finally block, so the element tree is released even when rendering throws. Input that
 * cannot be found or parsed is logged and reported as null.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SvgImage implements SvgNode {
	private final static String[] strings;

	public final static int FLAG = 1;

	/**
	 * Top of the element tree; set by attach and released by reset.
	 */
	private RootElement root;
	private String name;
	private String description;
	private String title;

	private static String decrypt(char[] chars) {
		for (int i = 0, j = chars.length; i < j; i++) {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x36);
				break;
			case 1:
				c = (char) (c ^ 0x73);
				break;
			case 2:
				c = (char) (c ^ 0xD);
				break;
			case 3:
				c = (char) (c ^ 0x7A);
				break;
			default:
				c = (char) (c ^ 0x2A);
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] splitChars(String text) {
		char[] result = text.toCharArray();
		if (result.length == 1) {
			result[0] = (char) (result[0] ^ 0x2A);
		}
		return result;
	}

	static {
		String[] encoded = new String[7];
		encoded[0] = "".intern();
		encoded[1] = "".intern();
		encoded[2] = "".intern();
		encoded[3] = "".intern();
		encoded[4] = "".intern();
		encoded[5] = "".intern();
		encoded[6] = "".intern();
		strings = encoded;
		for (int i = encoded.length, j = 0; j < i; j++) {
			encoded[j] = decrypt(splitChars(encoded[j]));
		}
	}

	SvgImage() {
		this.root = null;
		this.name = null;
		this.description = null;
		this.title = null;
	}

	/**
	 * Returns null when the resource cannot be loaded; the loaded image is reset after rendering
	 * whether or not rendering succeeds, so the caller only gets the Bitmap.
	 */
	public final static Bitmap renderResourceBitmap(int resourceId,
			int width, int height) {
		SvgImage image = loadResource(resourceId);
		if (image == null) {
			return null;
		}
		try {
			return renderBitmap(image, width, height);
		} finally {
			image.reset();
		}
	}

	/**
	 * A null image gives null rather than an exception; sizing and drawing are left to
	 * SvgRenderer.
	 */
	public final static Bitmap renderBitmap(SvgImage image,
			int width, int height) {
		try {
			if (image == null) {
				return null;
			}
			return SvgRenderer.renderBitmap(image, width, height);
		} catch (Resources.NotFoundException notFoundException) {
			throw notFoundException;
		}
	}

	public final static Bitmap renderStreamBitmap(InputStream stream,
			int width, int height) {
		// The stream is parsed with flags 0, the same as every other helper here.
		SvgImage image = parseStream(stream, 0);
		if (image == null) {
			return null;
		}
		try {
			return renderBitmap(image, width, height);
		} finally {
			image.reset();
		}
	}

	public final static Bitmap renderPathBitmap(String source,
			int width, int height) {

		// The source is resolved as a registered resource name first and a file path otherwise,
		// through loadSource.
		SvgImage image = loadSource(source);
		if (image == null) {
			return null;
		}
		try {
			return renderBitmap(image, width, height);
		} finally {
			image.reset();
		}
	}

	public final static Bitmap renderBytesBitmap(byte[] data,
			int width, int height) {
		SvgImage image = parseStream(new ByteArrayInputStream(
				data), 0);
		if (image == null) {
			return null;
		}
		try {
			return renderBitmap(image, width, height);
		} finally {
			image.reset();
		}
	}

	/**
	 * A missing resource id is logged and turned into null instead of letting
	 * Resources.NotFoundException reach the caller.
	 */
	public final static SvgImage loadResource(int resourceId) {
		try {
			return parseStream(WDAppManager.getResources().openRawResource(
					resourceId), 0);
		} catch (Resources.NotFoundException notFoundException) {
			DebugLog.logError(strings[5], notFoundException);
		}

		return null;
	}

	/**
	 * A file that cannot be opened is logged and yields null; an opened file is read through a
	 * buffered stream.
	 */
	public final static SvgImage loadFile(File file) {
		try {
			return parseStream(new BufferedInputStream(new FileInputStream(
					file)), 0);
		} catch (FileNotFoundException fileNotFoundException) {
			DebugLog.logError(strings[3], fileNotFoundException);
		}

		return null;
	}

	/**
	 * A new parser is made for each call and released in finally, so an SvgException is logged and
	 * null returned while the parser is still released; flags are passed through unchanged.
	 */
	public final static SvgImage parseStream(InputStream stream,
			int flags) {
		SvgParser parser = new SvgParser();
		try {
			return parser.parse(stream, flags);
		} catch (SvgException svgException) {
			DebugLog.logError(strings[6], svgException);
		} finally {
			parser.release();
		}
		return null;
	}

	/**
	 * Width and height 0 are passed on, leaving the picture size to SvgRenderer.
	 */
	public final static PictureDrawable toPicture(SvgImage image) {
		return createPicture(image, 0, 0);
	}

	public final static PictureDrawable loadPicture(
			InputStream stream) {
		SvgImage image = parseStream(stream, 0);
		if (image == null) {
			return null;
		}
		try {
			return toPicture(image);
		} finally {
			image.reset();
		}
	}

	// Ressource enregistrée sous ce nom si elle existe, sinon fichier.
	public final static SvgImage loadSource(String source) {
		int resourceId = ResourceManager.findRegisteredId(source);
		// Ids of zero or below send the source down the file path.
		if (resourceId > 0) {
			try {
				return loadResource(resourceId);
			} catch (Resources.NotFoundException notFoundException) {
				throw notFoundException;
			}
		}
		return loadFile(FileUtils.getFile(source));
	}

	/**
	 * Follows the same lookup as loadSource, but returns a PictureDrawable; the file branch resets
	 * its image once the picture exists, and loadPictureResource does the same for the resource
	 * branch.
	 */
	public final static PictureDrawable loadPicture(String source) {
		PictureDrawable picture = null;
		int resourceId = ResourceManager.findRegisteredId(source);
		if (resourceId > 0) {
			try {
				picture = loadPictureResource(resourceId);
			} catch (Resources.NotFoundException notFoundException) {
				throw notFoundException;
			}
		} else {
			SvgImage image = loadFile(FileUtils.getFile(source));
			try {
				if (image != null) {
					picture = toPicture(image);
				}
			} finally {
				if (image != null) {
					image.reset();
				}
			}
		}
		return picture;
	}

	public final static PictureDrawable loadPicture(byte[] data) {
		SvgImage image = parseStream(
				new ByteArrayInputStream(data), 0);
		if (image == null) {
			return null;
		}
		try {
			return toPicture(image);
		} finally {
			image.reset();
		}
	}

	public final static PictureDrawable loadPictureResource(int resourceId) {
		SvgImage image = loadResource(resourceId);
		if (image == null) {
			return null;
		}
		try {
			return toPicture(image);
		} finally {
			image.reset();
		}
	}

	/**
	 * Returns null when the image is null or the renderer gives no Picture.
	 */
	public final static PictureDrawable createPicture(
			SvgImage image, int width, int height) {
		if (image != null) {

			Picture picture = SvgRenderer.renderPicture(image,
					width, height);
			if (picture != null) {
				try {
					return new PictureDrawable(picture);
				} catch (Resources.NotFoundException notFoundException) {
					throw notFoundException;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search by element name, starting at the given container or at root when
	 * container is null. The container itself is checked first, then each child by name before the
	 * search descends into it, so the first match in traversal order wins. Children that are not
	 * BaseElement are skipped.
	 */
	private BaseElement findElement(SvgContainer container,
			String elementName) {
		if (container == null) {
			container = this.root;
		}
		try {
			BaseElement element = (BaseElement) container;
			if (elementName.equals(element.getName())) {
				return element;
			}
			for (Node child : container.getChildren()) {
				try {
					if ((child instanceof BaseElement)) {
						BaseElement childElement = (BaseElement) child;
						if (elementName.equals(childElement.getName())) {
							return childElement;
						}
						if ((childElement instanceof SvgContainer)) {
							BaseElement found = findElement(
									(SvgContainer) childElement,
									elementName);
							if (found != null) {
								return found;
							}
						}
					}
				} catch (Resources.NotFoundException notFoundException2) {
					throw notFoundException2;
				}
			}
		} catch (Resources.NotFoundException notFoundException1) {
			throw notFoundException1;
		}
		return null;
	}

	public final SvgBitmapDrawable createBitmapDrawable(int width, int height) {
		return new SvgBitmapDrawable(this, width, height);
	}

	/**
	 * Returns null only when there is no root, or when the root has neither a width nor bounds.
	 */
	public final RectF computeBounds(float density) {
		if (this.root != null) {

			LengthValue rootWidth = this.root.width;
			LengthValue rootHeight = this.root.height;
			RectF bounds = this.root.getBounds();
			// An explicit root width wins over the root bounds, and a width in percent is taken
			// from the bounds when they exist, else converted with toPixels.
			if (rootWidth != null) {
				float width;
				try {
					if ((rootWidth.getUnit() == LengthUnit.percent)
							&& (bounds != null)) {
						width = rootWidth.getValue() * bounds.width()
								/ 100.0F;
					} else {
						width = rootWidth.toPixels(density);
					}
				} catch (Resources.NotFoundException notFoundException1) {
					throw notFoundException1;
				}
				float height;
				if (rootHeight != null) {
					try {
						if ((rootHeight.getUnit() == LengthUnit.percent)
								&& (bounds != null)) {

							height = rootHeight.getValue() * bounds.height() / 100.0F;
						} else {
							height = rootHeight.toPixels(density);
						}
					} catch (Resources.NotFoundException notFoundException2) {
						throw notFoundException2;
					}
				} else if (bounds != null) {
					// A missing height keeps the bounds' aspect ratio: with 200x100 bounds and
					// width 50%, width is 100 and height is 100*100/200 = 50.
					height = bounds.height() * width
							/ bounds.width();
				} else {
					// With no bounds to take a ratio from, the result is square.
					height = width;
				}
				return new RectF(0.0F, 0.0F, width, height);
			}

			// Without a root width, the root bounds are returned as they are.
			if (bounds != null) {
				return bounds;

			}
		}

		return null;
	}

	/**
	 * Releases the whole element tree through root, then clears the metadata; a second call only
	 * nulls the fields again because root is already null.
	 */
	@Override
	public void reset() {

		if (this.root != null) {
			try {
				this.root.reset();
			} catch (Resources.NotFoundException notFoundException) {
				throw notFoundException;
			}
			this.root = null;
		}

		this.name = null;
		this.description = null;
		this.title = null;
	}

	@Override
	public void addTo(SvgContainer container) throws SvgException {
		// The image is always the top of the tree, so it can never be placed in a container.
		throw new SvgException(strings[4]);
	}

	final void attach(SvgNode parent, BaseElement element)
			throws SvgException {
		// Attaching to the image itself is reserved for a RootElement; DebugLog.check is given the
		// condition that no root exists yet before root is set.
		if (parent == this) {
			if (!(element instanceof RootElement)) {
				throw new SvgException(strings[1]);
			}

			DebugLog.check(this.root == null, strings[0]);
			this.root = ((RootElement) element);
		} else if ((parent instanceof SvgContainer)) {
			SvgContainer container = (SvgContainer) parent;

			// The child is added to the container before element.addTo is told its parent; any
			// parent that is neither the image nor a container is rejected.
			container.addChild(element);
			element.addTo(container);
		} else {
			throw new SvgException(strings[2]);
		}
	}

	/**
	 * Fallback order: the root's own bounds, then computeBounds, then a 512x512 square.
	 */
	public final RectF getSizeOrDefault(float density) {
		RectF bounds;
		if (this.root != null) {
			bounds = this.root.getBounds();
			if (bounds == null) {
				bounds = computeBounds(density);
				if (bounds == null) {
					bounds = new RectF(0.0F, 0.0F, 512.0F, 512.0F);
				}
			}
		} else {
			// An image with no root reports an empty 0x0 rectangle rather than the default square.
			bounds = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
		}
		return bounds;
	}

	@Override
	public SvgImage getImage() {
		return this;
	}

	/**
	 * The image is the top node: it has no parent and is its own image.
	 */
	@Override
	public SvgNode getParent() {
		return null;
	}

	public final void setName(String name) {
		this.name = name;
	}

	// Retire le premier caractère (préfixe de référence) avant de chercher l'élément par son nom.
	final Node resolveReference(String reference) {
		try {
			BaseElement element = null;

			if (reference != null) {
				int length = reference.length();
				try {
					// Requiring more than one character keeps the name left after the prefix
					// non-empty.
					if (length > 1) {
						if (reference.startsWith("")) {
							element = findElement(null,
									reference.substring(1));
						}
					}
				} catch (Resources.NotFoundException notFoundException1) {
					throw notFoundException1;
				}
			}
			return element;
		} catch (Resources.NotFoundException notFoundException2) {
			throw notFoundException2;
		}
	}

	/**
	 * Never returns null: an unset name reads as an empty string.
	 */
	public final String getName() {
		try {
			if (this.name != null) {
				return this.name;
			}
			return "";
		} catch (Resources.NotFoundException notFoundException) {
			throw notFoundException;
		}
	}

	public final RootElement getRoot() {
		return this.root;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Unlike name and description, the title is returned as stored, so it may be null.
	 */
	public final String getTitle() {
		return this.title;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Never returns null: an unset description reads as an empty string.
	 */
	public final String getDescription() {
		try {
			if (this.description != null) {
				return this.description;
			}
			return "";
		} catch (Resources.NotFoundException notFoundException) {
			throw notFoundException;
		}
	}
}
