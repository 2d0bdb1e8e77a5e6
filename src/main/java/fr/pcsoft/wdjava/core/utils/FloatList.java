/*
 * Stores floats in a primitive array that doubles when full; only the first size() entries are
 * valid.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * A growing list of floats, without boxing.
 */
public class FloatList {

	private float[] valeurs;
	private int taille;

	public FloatList(int capacite) {
		// The floor of 1 matters: doubling an empty array would leave it empty.
		valeurs = new float[Math.max(capacite, 1)];
	}

	public void add(float valeur) {
		if (taille == valeurs.length) {
			valeurs = Arrays.copyOf(valeurs, taille * 2);
		}
		valeurs[taille++] = valeur;
	}

	public int size() {
		return taille;
	}

	public float get(int indice) {
		return valeurs[indice];
	}
}
