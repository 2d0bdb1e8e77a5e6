/*
 * Holds the control's caption as its value and writes that value, its colour and its font to the
 * bound TextView. Property reads and writes go through the LayoutContext base, with the caption
 * redirected to the value, and colour and font are applied after the base has handled the
 * property.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontStyleFlags;

/**
 * A static text: its value and its caption are the text it shows, in its colour (PROP_COULEUR) and font
 * (PROP_POLICEGRAS, PROP_POLICETAILLE in points).
 */
public class WDLibelle extends LayoutContext {

	public WDLibelle(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// PROP_LIBELLE reads the value itself, so caption and value cannot differ.
		return propriete == EWDPropriete.PROP_LIBELLE ? getValeur() : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// Writing the caption is a write of PROP_VALEUR and takes the base's value path.
		super.setProp(propriete == EWDPropriete.PROP_LIBELLE ? EWDPropriete.PROP_VALEUR : propriete, valeur);
	}

	@Override
	protected WDObjet lireVue() {
		return new WDChaineU(((TextView) getVue()).getText().toString());
	}

	@Override
	protected void majVue() {
		if (getVue() != null) {
			((TextView) getVue()).setText(getValeur().getString());
		}
	}

	@Override
	protected void appliquerPropriete(EWDPropriete propriete) {
		super.appliquerPropriete(propriete);
		TextView texte = (TextView) getVue();
		// With no view bound, only the base's handling of the property runs.
		if (texte == null) {
			return;
		}
		switch (propriete) {
			case PROP_COULEUR:
				texte.setTextColor(ColorUtils.toNativeColorValue(getProp(propriete).getInt()));
				break;
			case PROP_POLICEGRAS:
			// Bold and size share a branch because each change rebuilds the whole font from both
			// properties.
			case PROP_POLICETAILLE:
				// Until the size is set, the font keeps the view's.
				float taille = isProprieteDefinie(EWDPropriete.PROP_POLICETAILLE) ? getProp(EWDPropriete.PROP_POLICETAILLE).getInt()
						: texte.getTextSize() / texte.getResources().getDisplayMetrics().density;
				int style = getProp(EWDPropriete.PROP_POLICEGRAS).getBoolean() ? FontStyleFlags.BOLD : FontStyleFlags.NORMAL;
				FontFactory.getFont("", taille, style).applyToTextView(texte);
				break;
		}
	}
}
