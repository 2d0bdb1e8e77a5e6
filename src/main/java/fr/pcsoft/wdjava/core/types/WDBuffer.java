package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.nio.charset.StandardCharsets;

/**
 * WL buffer: binary data, such as a binary memo's content.
 */
public class WDBuffer extends WDObjet {

	private final byte[] donnees;

	public WDBuffer(byte[] donnees) {
		this.donnees = donnees;
	}

	@Override
	public boolean isMemoBinaire() {
		return true;
	}

	@Override
	public byte[] getDonneeBinaire() {
		return donnees;
	}

	/**
	 * @return the bytes, one character each
	 */
	@Override
	public String getString() {
		return new String(donnees, StandardCharsets.ISO_8859_1);
	}

	@Override
	public String getNomType() {
		return "buffer";
	}
}
