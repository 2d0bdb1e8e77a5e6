package fr.pcsoft.wdjava.ui.font;

/**
 * A partial font style: its flags say which of its attributes are set.
 */
public class CustomFontStyle implements FontStyleFlags {

	private final String famille;
	private final float taille;
	private final boolean gras;
	private final boolean italique;
	private final boolean souligne;
	private final boolean barre;
	private final int flags;

	public CustomFontStyle(String famille, float taille, boolean gras, boolean italique, boolean souligne, boolean barre, int flags) {
		this.famille = famille;
		this.taille = taille;
		this.gras = gras;
		this.italique = italique;
		this.souligne = souligne;
		this.barre = barre;
		this.flags = flags;
	}

	@Override
	public boolean isBold() {
		return gras;
	}

	@Override
	public boolean isUnderlined() {
		return souligne;
	}

	@Override
	public boolean isItalic() {
		return italique;
	}

	@Override
	public int getSize() {
		return Math.round(taille);
	}

	/**
	 * @return the flags of the attributes this style sets
	 */
	@Override
	public int getStyleFlags() {
		return flags;
	}

	@Override
	public boolean isStrikeThrough() {
		return barre;
	}

	@Override
	public boolean isCapitalized() {
		return false;
	}

	@Override
	public String getFamily() {
		return famille;
	}
}
