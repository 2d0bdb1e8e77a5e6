package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.activite.WDActiviteFenetre;
import fr.pcsoft.wdjava.ui.champs.LayoutContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A window: its controls by name, its current plane (only the controls of that plane show) and its background colour.
 * It shows in a {@link WDActiviteFenetre}, laid out from the window's layout.
 */
public abstract class WDFenetre extends WDObjet implements TemplateInfo, PersistentNode {

	private final String nom;
	private final int idLayout;
	/**
	 * Keys are upper-cased names. The LinkedHashMap keeps declaration order, which is the order of
	 * binding and of the checksum.
	 */
	private final Map<String, LayoutContext> champs = new LinkedHashMap<>();
	private int plan = 1;
	private int couleurFond;
	private Activity activite;

	protected WDFenetre(String nom, int idLayout) {
		this.nom = nom;
		this.idLayout = idLayout;
	}

	public String getNom() {
		return nom;
	}

	/**
	 * Declares a control of the window.
	 *
	 * @return the control
	 */
	protected <T extends LayoutContext> T ajouterChamp(T champ) {
		// Locale.ROOT keeps the upper-casing independent of the device language. A second control
		// with the same name replaces the first.
		champs.put(champ.getNom().toUpperCase(Locale.ROOT), champ);
		champ.setFenetreMere(this);
		return champ;
	}

	/**
	 * @return the control of that name, whatever its case, or null
	 */
	public LayoutContext getChamp(String nom) {
		return champs.get(nom.toUpperCase(Locale.ROOT));
	}

	public boolean isOuverte() {
		return activite != null;
	}

	/**
	 * Raises an error unless the window is open.
	 */
	public void verifierOuverte() {
		if (!isOuverte()) {
			WDErreurManager.raiseError("Window " + nom + " is not open");
		}
	}

	/**
	 * Opens the window: starts its activity from the current one.
	 */
	public void ouvrir() {
		Activity courante = ActivityTracker.getCurrentActivity();
		// Only the window's name is passed in the Intent.
		courante.startActivity(new Intent(courante, WDActiviteFenetre.class).putExtra(WDActiviteFenetre.EXTRA_FENETRE, nom));
	}

	/**
	 * Lays the window out in its activity, binds each control to its view, then runs the opening code.
	 */
	public void creerVue(Activity activite) {
		// The layout must be set before findViewById; each control's id is looked up in it.
		activite.setContentView(idLayout);
		for (LayoutContext champ : champs.values()) {
			champ.lierVue(activite.findViewById(champ.getIdVue()));
		}
		// The activity is recorded after binding and before setPlan and init, so isOuverte is true
		// while the opening code runs.
		this.activite = activite;
		// This reapplies the stored plane, which may have been set before the views existed.
		setPlan(plan);
		init();
	}

	/**
	 * The window's activity has ended: the window is closed.
	 */
	public void fermer(Activity activite) {
		// Only the activity the window is shown in closes it. An older activity that ends after a
		// newer one has bound the window leaves it open.
		if (this.activite == activite) {
			this.activite = null;
		}
	}

	/**
	 * The window's opening code.
	 */
	protected void init() {
	}

	/**
	 * @return the name of the window's template, "" for none
	 */
	@Override
	public String getNomGabarit() {
		return "";
	}

	/**
	 * @return true when the window's template uses the dark system theme
	 */
	public boolean isThemeDark() {
		return false;
	}

	/**
	 * @return true when the window fills the screen
	 */
	public boolean isMaximisee() {
		return true;
	}

	/**
	 * @return true when the window has an extended action bar
	 */
	public boolean isAvecActionBarExt() {
		return false;
	}

	/**
	 * The theme chosen for the window's activity: the activity has it already, nothing else asks for it.
	 */
	public void setIdThemeActivity(int idTheme) {
	}

	/**
	 * Start of a local procedure of the window, on the thread's calls ({@link WDAppelContexte}).
	 */
	protected static void initExecProcLocale(String nom) {
		// Each call must be paired with finExecProcLocale.
		WDAppelContexte.getContexte().debutProcedure(nom);
	}

	/**
	 * End of a local procedure of the window.
	 */
	protected static void finExecProcLocale() {
		WDAppelContexte.getContexte().finProcedure();
	}

	private void setPlan(int plan) {
		// The plane is stored even with no view; majPlan does nothing on an unbound control.
		this.plan = plan;
		for (LayoutContext champ : champs.values()) {
			champ.majPlan(plan);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_PLAN:
				return new WDEntier4(plan);
			case PROP_COULEURFOND:
				return new WDEntier4(couleurFond);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_PLAN:
				setPlan(valeur.getInt());
				break;
			case PROP_COULEURFOND:
				couleurFond = valeur.getInt();
				// The colour is always stored, and shown on the decor view only while the window
				// is open.
				if (activite != null) {
					activite.getWindow().getDecorView().setBackgroundColor(ColorUtils.toNativeColorValue(couleurFond));
				}
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType() {
		return nom;
	}

	@Override
	public boolean isFenetre() {
		return true;
	}

	@Override
	public boolean isColonne() {
		return false;
	}

	@Override
	public boolean isChamp() {
		return false;
	}

	@Override
	public PersistentNode getPere() {
		return null;
	}

	@Override
	public WDFenetre getFenetreMere() {
		return this;
	}

	/**
	 * A window's values are stored under its name: nothing to keep.
	 */
	@Override
	public void setNomNoeudPersistance(String nom, int typeSupport) {
	}

	/**
	 * @return a digest of the window's description (its controls): a state kept for the window is refused once it
	 *         changes
	 */
	public String getChecksum() {
		StringBuilder description = new StringBuilder();
		for (LayoutContext champ : champs.values()) {
			description.append(champ.getNom()).append(champ.getChecksum());
		}
		// String.hashCode in hex: a negative hash shows as its two's complement, so -1 gives
		// ffffffff. Renaming or reordering controls changes it.
		return Integer.toHexString(description.toString().hashCode());
	}
}
