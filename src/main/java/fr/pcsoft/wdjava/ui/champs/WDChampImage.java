package fr.pcsoft.wdjava.ui.champs;

/**
 * An image control: its value names the image file it shows.
 */
public class WDChampImage extends LayoutContext {

	public WDChampImage(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}
}
