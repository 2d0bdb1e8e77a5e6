package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

/**
 * Draws an SvgImage's elements onto a Canvas, with their fill, stroke and transforms, the viewBox (or the image's
 * size) fitted into the size asked for.
 */
final class SvgRenderer {

	private SvgRenderer() {
	}

	/**
	 * @param width,height the size of the bitmap; the image's own size when either is 0
	 * @return the image drawn on an ARGB bitmap, or null when the image has no size
	 */
	static Bitmap renderBitmap(SvgImage svg, int width, int height) {
		// The width and height are truncated to int, so 10.7 pixels gives 10.
		RectF size = computeSize(svg, width, height);
		if (size.width() < 1 || size.height() < 1) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap((int) size.width(), (int) size.height(), Bitmap.Config.ARGB_8888);
		draw(svg, new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
		return bitmap;
	}

	/**
	 * @return the image recorded as a Picture of that size (the image's own size when either is 0)
	 */
	static Picture renderPicture(SvgImage svg, int width, int height) {
		RectF size = computeSize(svg, width, height);
		Picture picture = new Picture();
		// Nothing is checked here: an image with no size records an empty picture.
		draw(svg, picture.beginRecording((int) size.width(), (int) size.height()), size.width(),
				size.height());
		picture.endRecording();
		return picture;
	}

	private static RectF computeSize(SvgImage svg, int width, int height) {
		// Both sides must be given. Otherwise the image's own size is used at the system display
		// density.
		return width > 0 && height > 0 ? new RectF(0, 0, width, height)
				: svg.getSizeOrDefault(Resources.getSystem().getDisplayMetrics().density);
	}

	private static void draw(SvgImage svg, Canvas canvas, float width, float height) {
		RootElement root = svg.getRoot();
		if (root == null) {
			return;
		}
		// With no viewBox, the bounds of the drawn shapes are fitted instead.
		RectF viewBox = root.getBounds() != null ? root.getBounds() : svg.computeBounds(1f);
		if (viewBox != null && !viewBox.isEmpty()) {
			Matrix fit = new Matrix();
			// CENTER keeps the aspect ratio and centres the image. A 24x24 viewBox in 48x96 is
			// scaled by 2 and shifted 24 down.
			fit.setRectToRect(viewBox, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
			canvas.concat(fit);
		} else {
			// Without a usable box, user units are pixels and percentages refer to the target
			// size.
			viewBox = new RectF(0, 0, width, height);
		}
		// Only the root's direct children are drawn; texts and other non-shapes are skipped.
		for (Node child : root.getChildren()) {
			Path shape = child instanceof BaseElement ? outline((BaseElement) child, viewBox) : null;
			if (shape != null) {
				Matrix matrix = child instanceof Transformable ? ((Transformable) child).getMatrix() : null;
				// The save/restore pair keeps one element's transform from reaching the next one.
				canvas.save();
				if (matrix != null) {
					canvas.concat(matrix);
				}
				paintShape(canvas, shape, ((BaseElement) child).paint, viewBox);
				canvas.restore();
			}
		}
	}

	/**
	 * @return the outline of a shape of the model, or null for another element
	 */
	private static Path outline(BaseElement element, RectF viewBox) {
		Path shape = new Path();
		// Percentages refer to the viewBox width for x and its height for y.
		float w = viewBox.width(), h = viewBox.height();
		if (element instanceof Line) {
			Line line = (Line) element;
			shape.moveTo(length(line.x1, w), length(line.y1, h));
			shape.lineTo(length(line.x2, w), length(line.y2, h));
		} else if (element instanceof Circle) {
			Circle circle = (Circle) element;
			shape.addCircle(length(circle.cx, w), length(circle.cy, h), length(circle.r, diagonal(viewBox)),
					Path.Direction.CW);
		} else if (element instanceof Ellipse) {
			Ellipse ellipse = (Ellipse) element;
			float cx = length(ellipse.cx, w), cy = length(ellipse.cy, h);
			float rx = length(ellipse.rx, w), ry = length(ellipse.ry, h);
			shape.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (element instanceof PathAttributes) {
			// The element's own path object is returned, so the fill type set when painting stays
			// on it.
			return ((PathAttributes) element).getPath();
		} else if (element instanceof PointsAttributes) {
			PointsAttributes points = (PointsAttributes) element;
			// Points are taken as user units. A trailing odd number is ignored: "0,0 10,0 10"
			// draws one segment.
			for (int i = 0; i + 1 < points.points.size(); i += 2) {
				if (i == 0) {
					shape.moveTo(points.points.get(i), points.points.get(i + 1));
				} else {
					shape.lineTo(points.points.get(i), points.points.get(i + 1));
				}
			}
			if (element instanceof PolygonAttributes) {
				shape.close();
			}
		} else {
			return null;
		}
		return shape;
	}

	/**
	 * Fills the shape (black unless its fill says otherwise or "none"), then strokes it when it has a stroke colour.
	 */
	private static void paintShape(Canvas canvas, Path shape, PaintAttributes style, RectF viewBox) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With no fill value the shape fills black (0). "none" (NaN) and an unreadable colour (-1)
		// both fail the test below and skip the fill.
		float fill = style != null && style.fill != null ? style.fill.getValue() : 0;
		if (fill >= 0) {
			shape.setFillType(style != null && style.fillRule != null && style.fillRule.getValue() == 1
					? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
			// The fill is always fully opaque.
			paint.setColor(0xFF000000 | (int) fill);
			canvas.drawPath(shape, paint);
		}
		if (style != null && style.stroke != null && style.stroke.getValue() >= 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFF000000 | (int) style.stroke.getValue());
			if (style.opacity != null) {
				// An opacity of 0.5 gives alpha 128.
				paint.setAlpha(Math.round(style.opacity.getValue() * 255));
			}
			// Without a stroke-width the stroke is 1 user unit wide.
			paint.setStrokeWidth(style.strokeWidth != null ? length(style.strokeWidth, diagonal(viewBox)) : 1);
			canvas.drawPath(shape, paint);
		}
	}

	/**
	 * @return the length 100% stands for when a length is neither horizontal nor vertical
	 */
	private static float diagonal(RectF viewBox) {
		// A 300x400 viewBox gives sqrt(125000), about 353.6.
		return (float) Math.sqrt((viewBox.width() * viewBox.width() + viewBox.height() * viewBox.height()) / 2);
	}

	/**
	 * @param reference the length 100% stands for
	 * @return the length in user units (0 when it is not given)
	 */
	private static float length(LengthValue value, float reference) {
		if (value == null) {
			return 0;
		}
		// 50% of a reference of 200 gives 100. Other units are converted at density 1, so 1in
		// gives 96.
		return value.getUnit() == LengthUnit.percent ? value.getValue() * reference / 100f : value.toPixels(1f);
	}
}
