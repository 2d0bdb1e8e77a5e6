package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The running project: its windows, global variables and settings. The generated project class extends it and
 * answers the configuration queries.
 */
public abstract class WDProjet {

	/**
	 * The last project constructed, or null until the generated project class is created.
	 */
	private static WDProjet instance;

	/**
	 * LinkedHashMap keeps the order in which windows are added: lancerProjet opens the first one.
	 */
	private final Map<String, WDFenetre> fenetres = new LinkedHashMap<>();
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<>();
	private WDFenetre fenetreCourante;
	private int langueCourante;
	private int[] paletteCouleurGabarit;

	protected WDProjet() {
		// The project registers itself as it is built, so getInstance works before
		// initialiserProjet runs.
		instance = this;
	}

	public static WDProjet getInstance() {
		return instance;
	}

	/**
	 * @param langues the project's languages (WL nation codes)
	 * @param alphabets the alphabet of each language
	 * @param langueCourante the language in use
	 * @param unicode true for an ANSI project's Unicode strings
	 */
	public void setLangueProjet(int[] langues, int[] alphabets, int langueCourante, boolean unicode) {
		// Only the language in use is kept; the other arguments are not stored.
		this.langueCourante = langueCourante;
	}

	/**
	 * @return the language in use
	 */
	public int getLangueCourante() {
		return langueCourante;
	}

	/**
	 * @param noms the classes of the project's collections of procedures: the app's code calls them directly
	 */
	public void setNomCollectionProcedure(String[] noms) {
	}

	public void setPaletteCouleurGabarit(int[] palette) {
		paletteCouleurGabarit = palette;
	}

	public int[] getPaletteCouleurGabarit() {
		return paletteCouleurGabarit;
	}

	/**
	 * @return true when the running Android has at least that API level
	 */
	public boolean isVersionCompatible(int niveauApi) {
		// Compares with the device's level: asking for 21 on a level 24 device gives true.
		return DeviceInfo.getSdkVersion() >= niveauApi;
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre) {
		// Upper-casing with Locale.ROOT makes lookups ignore case and gives the same key on any
		// device language. A second window with the same name replaces the first.
		fenetres.put(nom.toUpperCase(Locale.ROOT), fenetre);
	}

	/**
	 * @return the window of that name, whatever its case, or null
	 */
	public WDFenetre getFenetre(String nom) {
		return fenetres.get(nom.toUpperCase(Locale.ROOT));
	}

	/**
	 * @return the window in front, or null
	 */
	public WDFenetre getFenetreCourante() {
		return fenetreCourante;
	}

	public void setFenetreCourante(WDFenetre fenetre) {
		fenetreCourante = fenetre;
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable) {
		variablesGlobales.put(nom.toUpperCase(Locale.ROOT), variable);
	}

	/**
	 * @return the global variable of that name, whatever its case, or null
	 */
	public WDObjet getVariableGlobale(String nom) {
		return variablesGlobales.get(nom.toUpperCase(Locale.ROOT));
	}

	/**
	 * Declares a file of the project shipped as an Android resource.
	 *
	 * @param fichier the file's path in the project
	 * @param idRessource the resource's id
	 * @param destination where the file is copied at run time ("" : nowhere)
	 */
	public void ajouterFichierAssocie(String fichier, int idRessource, String destination) {
		ResourceManager.register(fichier, idRessource, destination);
	}

	/**
	 * Declares the project's resources, then initialises its global variables.
	 */
	public void initialiserProjet(String nomProjet, String nomAPK, String[] args) {
		// Cleared first, so initialising again starts with no globals. Resources are declared
		// before initProjet runs.
		variablesGlobales.clear();
		declarerRessources();
		initProjet();
	}

	/**
	 * Opens the project's first window.
	 */
	public void lancerProjet() {
		// Opens the first window added. With no window, next() throws NoSuchElementException.
		fenetres.values().iterator().next().ouvrir();
	}

	/**
	 * @return the project's date display mask (DateTimeMask)
	 */
	public String getFormatMasqueDate() {
		return "JJ/MM/AAAA";
	}

	/**
	 * @return the project's time display mask (DateTimeMask)
	 */
	public String getFormatMasqueHeure() {
		return "HH:MM";
	}

	protected abstract void declarerRessources();

	public abstract void initProjet();

	public abstract String getNomAPK();

	public abstract String getPackageRacine();

	public abstract boolean isActiveThemeMaterialDesign();

	public abstract boolean isUniteAffichageLogique();
}
