package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.ressources.ResourceManager;

/**
 * An image control: its value names the image file it shows, one of the project's registered resources. A click
 * runs its click code.
 */
public class WDChampImage extends LayoutContext {

	public WDChampImage(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public void lierVue(View vue) {
		super.lierVue(vue);
		vue.setOnClickListener(v -> executer(this::clic));
	}

	@Override
	protected void majVue() {
		if (getVue() instanceof ImageView) {
			// Any negative id becomes 0 through Math.max, which leaves the ImageView with no
			// image.
			int idImage = ResourceManager.findRegisteredId(getValeur().getString());
			((ImageView) getVue()).setImageResource(Math.max(idImage, 0));
		}
	}
}
