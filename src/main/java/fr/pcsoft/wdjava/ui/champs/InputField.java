package fr.pcsoft.wdjava.ui.champs;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.datemask.DateTimeMask;
import fr.pcsoft.wdjava.ui.datemask.TextFilter;

/**
 * An edit field (EditText). Its mask ({@link TextFilter}) filters what is typed, as the EditText's InputFilter. Its
 * value is the text typed; under a date/time mask it is the internal value that the mask gives
 * ({@link #modifValeurInterne}), while the field shows the mask's text.
 */
public class InputField extends LayoutContext implements InputFilter {

	private TextFilter masque;
	private String valeur = "";
	private String texteAffiche = "";
	private boolean affichage;

	public InputField(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	/**
	 * @param masque the mask applied to what is typed (null: none)
	 */
	public void setMasque(TextFilter masque) {
		this.masque = masque;
	}

	@Override
	public void lierVue(View vue) {
		((EditText) vue).setFilters(new InputFilter[] {this});
		super.lierVue(vue);
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaineU(valeur);
	}

	/**
	 * Under a date/time mask, the value goes through the mask, which gives the internal value and the text to show.
	 */
	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getString();
		texteAffiche = masque instanceof DateTimeMask
				? ((DateTimeMask) masque).setValueWithMask(this.valeur, false, null) : this.valeur;
		majVue();
	}

	/**
	 * Sets the value without changing the text shown.
	 */
	public void modifValeurInterne(String valeur) {
		this.valeur = valeur;
	}

	public String getTexteAffiche() {
		return texteAffiche;
	}

	public int getDebutSelection() {
		return ((EditText) getVue()).getSelectionStart();
	}

	public int getFinSelection() {
		return ((EditText) getVue()).getSelectionEnd();
	}

	@Override
	protected void majVue() {
		if (getVue() != null) {
			// Marks setText's own change, which filter lets through unchanged.
			affichage = true;
			((EditText) getVue()).setText(texteAffiche);
			affichage = false;
		}
	}

	/**
	 * Runs what is typed through the mask. InputMask filters the typed text, then its post-filter; DateTimeMask gives
	 * the field's whole text, shown once the key's own change is done. Either may then move the selection.
	 */
	@Override
	public CharSequence filter(CharSequence saisie, int debut, int fin, Spanned texte, int debutTexte, int finTexte) {
		// Returning null lets the change through as it is.
		if (affichage) {
			return null;
		}
		String filtre = saisie.subSequence(debut, fin).toString();
		if (masque == null) {
			return changer(texte, debutTexte, finTexte, filtre);
		}
		filtre = masque.filterText(this, filtre, debutTexte, finTexte - debutTexte, masque);
		boolean texteEntier = masque instanceof DateTimeMask;
		// A date/time mask gives the whole text. The key's change is refused by returning the
		// replaced range as it was, and the new text is shown once posted.
		if (texteEntier) {
			texteAffiche = filtre;
		} else {
			filtre = masque.filterTextWithFlags(this, filtre, debutTexte, finTexte - debutTexte, true, false, masque);
			changer(texte, debutTexte, finTexte, filtre);
		}
		int debutSelection = masque.getMatchStart();
		int finSelection = masque.getMatchEnd();
		// Posted, because setText or setSelection inside filter would act before the EditText
		// applies this change.
		getVue().post(() -> {
			if (texteEntier) {
				majVue();
			}
			EditText vue = (EditText) getVue();
			// A negative start means the mask set no selection.
			if (debutSelection >= 0) {
				// The mask's positions may lie past the end of the text, which setSelection
				// refuses.
				vue.setSelection(Math.min(debutSelection, vue.length()), Math.min(finSelection, vue.length()));
			}
		});
		return texteEntier ? texte.subSequence(debutTexte, finTexte) : filtre;
	}

	/**
	 * @return the typed text, which becomes the value and the text shown
	 */
	private String changer(Spanned texte, int debut, int fin, String saisie) {
		// The whole text after the change becomes both the value and the text shown.
		valeur = texteAffiche = texte.subSequence(0, debut) + saisie + texte.subSequence(fin, texte.length());
		return saisie;
	}
}
