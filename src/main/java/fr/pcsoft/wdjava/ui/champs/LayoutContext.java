package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.PCodeHost;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * A control laid out as an Android view. It keeps its value and properties itself, so a view bound again (a new
 * activity) shows the same state.
 */
public abstract class LayoutContext extends Champ implements PCodeHost {

	private final int idVue;
	private View vue;
	private WDObjet valeur;

	/**
	 * @param idVue the id of the control's view in the window's layout
	 */
	protected LayoutContext(String nom, int idVue, int... plans) {
		super(nom, plans);
		this.idVue = idVue;
	}

	public int getIdVue() {
		return idVue;
	}

	public View getVue() {
		return vue;
	}

	/**
	 * Binds the control to its view and shows the control's state on it.
	 */
	public void lierVue(View vue) {
		this.vue = vue;
		// Only the first binding reads the layout's value. A later binding, such as the view of a
		// new activity, keeps the control's own value.
		if (valeur == null) {
			valeur = lireVue();
		}
		// Properties set before any view existed are applied now, in the enum's order. Properties
		// never set leave the layout's look.
		for (EWDPropriete propriete : EWDPropriete.values()) {
			if (isProprieteDefinie(propriete)) {
				appliquerPropriete(propriete);
			}
		}
		// The value is shown last, after the properties.
		majVue();
	}

	/**
	 * @return the unit of the control's sizes: 1 (pixels) unless the project uses logical units (0)
	 */
	public int getDisplayUnitWL() {
		return WDProjet.getInstance().isUniteAffichageLogique() ? 0 : 1;
	}

	/**
	 * Shows or hides the control for the window's current plane.
	 */
	public void majPlan(int plan) {
		if (vue != null) {
			vue.setVisibility(isDansPlan(plan) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void prendreFocus() {
		if (vue != null) {
			vue.requestFocus();
		}
	}

	/**
	 * The controls here run their codes from their views' listeners ({@link #clic}, {@link #modification}) and hold
	 * none by number: there is nothing to run.
	 */
	@Override
	public void appelPCode(int code) {
	}

	/**
	 * @return the value the view shows before the control is given one (the layout's)
	 */
	protected WDObjet lireVue() {
		return new WDChaineU();
	}

	@Override
	public WDObjet getValeur() {
		// A control given no value yet reads as a new WDChaineU.
		return valeur != null ? valeur.getValeur() : new WDChaineU();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getValeur();
		majVue();
	}

	/**
	 * Shows the control's value on its view, when it has one.
	 */
	protected void majVue() {
	}

	/**
	 * The control's click code: the window's code overrides it.
	 */
	public void clic() {
	}

	/**
	 * The control's modification code (the user moved it or changed its choice): the window's code overrides it.
	 */
	public void modification() {
	}

	/**
	 * Runs one of the control's events from its view's listener, as code of the control
	 * ({@link WDAppelContexte#isExecuting}).
	 */
	protected void executer(Runnable evenement) {
		// The finally ends the procedure even when the event throws, so every debutProcedure is
		// matched by a finProcedure.
		WDAppelContexte.getContexte().debutProcedure(getNom());
		try {
			evenement.run();
		} finally {
			WDAppelContexte.getContexte().finProcedure();
		}
	}

	@Override
	protected void appliquerPropriete(EWDPropriete propriete) {
		// Without a view nothing is applied here; lierVue applies every defined property once a
		// view is bound.
		if (vue != null && propriete == EWDPropriete.PROP_ETAT) {
			// Only state 0 enables the view; any other state disables it.
			vue.setEnabled(getProp(EWDPropriete.PROP_ETAT).getInt() == 0);
		} else if (vue != null && propriete == EWDPropriete.PROP_COULEURFOND) {
			vue.setBackgroundColor(ColorUtils.toNativeColorValue(getProp(propriete).getInt()));
		}
	}
}
