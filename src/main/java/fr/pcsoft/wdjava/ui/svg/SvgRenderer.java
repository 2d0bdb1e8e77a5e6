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
		RectF taille = taille(svg, width, height);
		if (taille.width() < 1 || taille.height() < 1) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap((int) taille.width(), (int) taille.height(), Bitmap.Config.ARGB_8888);
		dessiner(svg, new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
		return bitmap;
	}

	/**
	 * @return the image recorded as a Picture of that size (the image's own size when either is 0)
	 */
	static Picture renderPicture(SvgImage svg, int width, int height) {
		RectF taille = taille(svg, width, height);
		Picture picture = new Picture();
		dessiner(svg, picture.beginRecording((int) taille.width(), (int) taille.height()), taille.width(),
				taille.height());
		picture.endRecording();
		return picture;
	}

	private static RectF taille(SvgImage svg, int width, int height) {
		return width > 0 && height > 0 ? new RectF(0, 0, width, height)
				: svg.getSizeOrDefault(Resources.getSystem().getDisplayMetrics().density);
	}

	private static void dessiner(SvgImage svg, Canvas canvas, float width, float height) {
		RootElement root = svg.getRoot();
		if (root == null) {
			return;
		}
		RectF vue = root.getBounds() != null ? root.getBounds() : svg.computeBounds(1f);
		if (vue != null && !vue.isEmpty()) {
			Matrix ajustement = new Matrix();
			ajustement.setRectToRect(vue, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
			canvas.concat(ajustement);
		} else {
			vue = new RectF(0, 0, width, height);
		}
		for (Node2 child : root.getChildren()) {
			Path forme = child instanceof BaseElement ? forme((BaseElement) child, vue) : null;
			if (forme != null) {
				Matrix matrice = child instanceof Transformable ? ((Transformable) child).getMatrix() : null;
				canvas.save();
				if (matrice != null) {
					canvas.concat(matrice);
				}
				peindre(canvas, forme, ((BaseElement) child).paint, vue);
				canvas.restore();
			}
		}
	}

	/**
	 * @return the outline of a shape of the model, or null for another element
	 */
	private static Path forme(BaseElement element, RectF vue) {
		Path forme = new Path();
		float w = vue.width(), h = vue.height();
		if (element instanceof Line) {
			Line line = (Line) element;
			forme.moveTo(longueur(line.x1, w), longueur(line.y1, h));
			forme.lineTo(longueur(line.x2, w), longueur(line.y2, h));
		} else if (element instanceof Circle) {
			Circle circle = (Circle) element;
			forme.addCircle(longueur(circle.cx, w), longueur(circle.cy, h), longueur(circle.r, diagonale(vue)),
					Path.Direction.CW);
		} else if (element instanceof Ellipse) {
			Ellipse ellipse = (Ellipse) element;
			float cx = longueur(ellipse.cx, w), cy = longueur(ellipse.cy, h);
			float rx = longueur(ellipse.rx, w), ry = longueur(ellipse.ry, h);
			forme.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (element instanceof PathAttributes) {
			return ((PathAttributes) element).getPath();
		} else if (element instanceof PointsAttributes) {
			PointsAttributes points = (PointsAttributes) element;
			for (int i = 0; i + 1 < points.points.size(); i += 2) {
				if (i == 0) {
					forme.moveTo(points.points.get(i), points.points.get(i + 1));
				} else {
					forme.lineTo(points.points.get(i), points.points.get(i + 1));
				}
			}
			if (element instanceof DefaultPointsAttributes) {
				forme.close();
			}
		} else {
			return null;
		}
		return forme;
	}

	/**
	 * Fills the shape (black unless its fill says otherwise or "none"), then strokes it when it has a stroke colour.
	 */
	private static void peindre(Canvas canvas, Path forme, PaintAttributes style, RectF vue) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float fill = style != null && style.fill != null ? style.fill.getValue() : 0;
		if (fill >= 0) {
			forme.setFillType(style != null && style.fillRule != null && style.fillRule.getValue() == 1
					? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
			paint.setColor(0xFF000000 | (int) fill);
			canvas.drawPath(forme, paint);
		}
		if (style != null && style.stroke != null && style.stroke.getValue() >= 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFF000000 | (int) style.stroke.getValue());
			if (style.opacity != null) {
				paint.setAlpha(Math.round(style.opacity.getValue() * 255));
			}
			paint.setStrokeWidth(style.strokeWidth != null ? longueur(style.strokeWidth, diagonale(vue)) : 1);
			canvas.drawPath(forme, paint);
		}
	}

	/**
	 * @return the length 100% stands for when a length is neither horizontal nor vertical
	 */
	private static float diagonale(RectF vue) {
		return (float) Math.sqrt((vue.width() * vue.width() + vue.height() * vue.height()) / 2);
	}

	/**
	 * @param reference the length 100% stands for
	 * @return the length in user units (0 when it is not given)
	 */
	private static float longueur(LengthValue valeur, float reference) {
		if (valeur == null) {
			return 0;
		}
		return valeur.getUnit() == LengthUnit.percent ? valeur.getValue() * reference / 100f : valeur.toPixels(1f);
	}
}
