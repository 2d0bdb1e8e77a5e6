package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * What has a template (gabarit): a window.
 */
public interface TemplateInfo {

	/**
	 * @return the template's name, "" for none
	 */
	String getNomGabarit();
}
