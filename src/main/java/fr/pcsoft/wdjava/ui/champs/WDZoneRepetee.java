package fr.pcsoft.wdjava.ui.champs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Bindable;
import fr.pcsoft.wdjava.core.binding.PropertyBinding;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.binding.memory.MemoryBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A looper: rows (from 1) of the same attributes, each row laid out from one row layout.<br>
 * Each attribute of a row is a text control bound to the view of the same id in that row. A click on a row's button
 * makes that row the looper's value (the current row) and runs the looper's click code.<br>
 * Bound to an array variable ({@link #lierVariable}), it shows a row an element of the array.
 */
public class WDZoneRepetee extends LayoutContext implements BindableControl {

	private final int idLayoutLigne;
	private final String[] attributs;
	private final int[] idsAttributs;
	/**
	 * Rows in display order: rank n is lignes.get(n - 1).
	 */
	private final List<Ligne> lignes = new ArrayList<>();
	/**
	 * The rank (from 1) of the row whose button was clicked last; it is 0 until one is clicked.
	 */
	private int ligneCourante;
	private MemoryBinding liaison;
	private Bindable[] liaisonsAttributs;

	/**
	 * @param idLayoutLigne the layout of one row
	 * @param attributs the attributes' names, in the looper's order
	 * @param idsAttributs the id of each attribute's view in the row layout
	 */
	public WDZoneRepetee(String nom, int idVue, int idLayoutLigne, String[] attributs, int[] idsAttributs, int... plans) {
		super(nom, idVue, plans);
		this.idLayoutLigne = idLayoutLigne;
		this.attributs = attributs;
		this.idsAttributs = idsAttributs;
	}

	/**
	 * @return the number of rows
	 */
	@Override
	public int getItemCount() {
		return lignes.size();
	}

	/**
	 * Fills the looper from an array variable: a row an element, the attribute of rank i showing expressions[i]
	 * evaluated on the element (the array's name: the element itself; "array[n]": the element's n-th value).
	 *
	 * @param variable the variable's name with its prefix character (":gArray")
	 * @return the binding: the number of elements and the rows
	 */
	public MemoryBinding lierVariable(String variable, String... expressions) {
		// liaisonsAttributs is set before the binding is created and validated, and addBindingItem
		// reads both.
		liaisonsAttributs = new Bindable[expressions.length];
		for (int i = 0; i < expressions.length; i++) {
			liaisonsAttributs[i] = new PropertyBinding(expressions[i]);
		}
		liaison = new MemoryBinding(this, variable);
		liaison.validate();
		return liaison;
	}

	@Override
	public ControlItem getItemAt(int indice) {
		// The index starts at 0 here, unlike get(int), which takes a rank from 1.
		return lignes.get(indice);
	}

	/**
	 * Adds a row at the end (where the binding adds its rows) showing the binding's current element.
	 */
	@Override
	public void addBindingItem(int indice) {
		// One value per expression, each resolved on the binding's current element; ajouterLigne
		// drops values beyond the attributes.
		WDObjet[] valeurs = new WDObjet[liaisonsAttributs.length];
		for (int i = 0; i < valeurs.length; i++) {
			valeurs[i] = liaison.resolve(liaisonsAttributs[i]);
		}
		ajouterLigne(valeurs);
	}

	@Override
	public void removeAllBindingItem() {
		lignes.clear();
		// When a view is bound, its row views go too.
		majVue();
	}

	/**
	 * The looper shows its binding's elements only: its rows go.
	 */
	@Override
	public void initLiaisonsBinding() {
		removeAllBindingItem();
	}

	/**
	 * Adds a row at the end; each value goes to the attribute of the same rank.
	 */
	public void ajouterLigne(WDObjet[] valeurs) {
		Ligne ligne = new Ligne();
		// Extra values are ignored, and attributes without a value keep none.
		for (int i = 0; i < valeurs.length && i < attributs.length; i++) {
			ligne.cellules[i].setValeur(valeurs[i]);
		}
		lignes.add(ligne);
		// Without a view, the row is laid out later, when majVue rebuilds every row.
		if (getVue() != null) {
			ligne.creerVue((ViewGroup) getVue());
		}
	}

	@Override
	public WDObjet get(int indice) {
		// Ranks run from 1 to the number of rows; any other rank raises an error.
		if (indice < 1 || indice > lignes.size()) {
			WDErreurManager.raiseError("Row " + indice + " does not exist in looper " + getNom() + " (" + lignes.size() + " rows)");
		}
		return lignes.get(indice - 1);
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier4(ligneCourante);
	}

	@Override
	protected void majVue() {
		ViewGroup conteneur = (ViewGroup) getVue();
		if (conteneur != null) {
			// Every row's view is inflated again from its cells, in list order.
			conteneur.removeAllViews();
			for (Ligne ligne : lignes) {
				ligne.creerVue(conteneur);
			}
		}
	}

	/**
	 * A row of the looper: its attributes by name, whatever their case.
	 */
	private class Ligne extends WDObjet implements ControlItem {

		/**
		 * One WDLibelle per attribute, named like it and in the looper's order.
		 */
		private final WDLibelle[] cellules = new WDLibelle[attributs.length];

		Ligne() {
			for (int i = 0; i < attributs.length; i++) {
				cellules[i] = new WDLibelle(attributs[i], idsAttributs[i]);
				// Each cell's super-control is the looper.
				cellules[i].setSuperChamp(WDZoneRepetee.this);
			}
		}

		void creerVue(ViewGroup conteneur) {
			// attachToRoot is false so the row takes the container's layout params; addView adds
			// the row afterwards.
			View vue = LayoutInflater.from(conteneur.getContext()).inflate(idLayoutLigne, conteneur, false);
			for (WDLibelle cellule : cellules) {
				View vueCellule = vue.findViewById(cellule.getIdVue());
				// A cell bound again keeps its value, since lierVue reads the view only while the
				// value is null.
				cellule.lierVue(vueCellule);
				if (vueCellule instanceof Button) {
					vueCellule.setOnClickListener(v -> {
						// The rank is looked up at click time. A row no longer listed gives
						// indexOf -1, so the current row becomes 0.
						ligneCourante = lignes.indexOf(this) + 1;
						executer(WDZoneRepetee.this::clic);
					});
				}
			}
			conteneur.addView(vue);
		}

		@Override
		public WDObjet get(String nom) {
			for (WDLibelle cellule : cellules) {
				// Attribute names match whatever their case; any other name goes to WDObjet.get.
				if (cellule.getNom().equalsIgnoreCase(nom)) {
					return cellule;
				}
			}
			return super.get(nom);
		}

		@Override
		public String getNomType() {
			return getNom() + " row";
		}
	}
}
