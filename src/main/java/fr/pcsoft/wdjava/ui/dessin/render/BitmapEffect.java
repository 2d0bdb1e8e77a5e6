package fr.pcsoft.wdjava.ui.dessin.render;

import android.graphics.Bitmap;

import java.util.ArrayDeque;

/**
 * Fills a bitmap from a point (pixels): every pixel reached from it without crossing the border colour takes the
 * colour (ARGB both). A point off the bitmap or on the border fills nothing.
 */
public class BitmapEffect {

	private final Bitmap bitmap;
	private final int x;
	private final int y;
	private final int color;
	private final int borderColor;

	public BitmapEffect(CanvasPainter painter, Bitmap bitmap, int x, int y, int color, int borderColor) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.color = color;
		this.borderColor = borderColor;
	}

	public void run() {
		int largeur = bitmap.getWidth();
		int hauteur = bitmap.getHeight();
		if (x < 0 || y < 0 || x >= largeur || y >= hauteur) {
			return;
		}
		int[] pixels = new int[largeur * hauteur];
		bitmap.getPixels(pixels, 0, largeur, 0, 0, largeur, hauteur);
		ArrayDeque<Integer> aRemplir = new ArrayDeque<>();
		aRemplir.push(y * largeur + x);
		while (!aRemplir.isEmpty()) {
			int i = aRemplir.pop();
			if (pixels[i] == borderColor || pixels[i] == color) {
				continue;
			}
			pixels[i] = color;
			if (i % largeur > 0) {
				aRemplir.push(i - 1);
			}
			if (i % largeur < largeur - 1) {
				aRemplir.push(i + 1);
			}
			if (i >= largeur) {
				aRemplir.push(i - largeur);
			}
			if (i + largeur < pixels.length) {
				aRemplir.push(i + largeur);
			}
		}
		bitmap.setPixels(pixels, 0, largeur, 0, 0, largeur, hauteur);
	}
}
