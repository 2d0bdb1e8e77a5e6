/*
 * Holds one fixed font description, set once in the constructor, whose accessors return the stored
 * values, except that the size is rounded and capitalization is always false; the flags value
 * tells which attributes count.
 */
package fr.pcsoft.wdjava.ui.font;

/**
 * A partial font style: its flags say which of its attributes are set.
 */
public class CustomFontStyle implements FontStyleFlags {

	private final String family;
	private final float size;
	private final boolean bold;
	private final boolean italic;
	private final boolean underlined;
	private final boolean strikeThrough;
	private final int flags;

	public CustomFontStyle(String family, float size, boolean bold, boolean italic, boolean underlined, boolean strikeThrough, int flags) {
		this.family = family;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikeThrough = strikeThrough;
		this.flags = flags;
	}

	@Override
	public boolean isBold() {
		return bold;
	}

	@Override
	public boolean isUnderlined() {
		return underlined;
	}

	@Override
	public boolean isItalic() {
		return italic;
	}

	@Override
	public int getSize() {
		// Rounds half up to a whole size: 11.5 gives 12 and 11.4 gives 11.
		return Math.round(size);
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
		return strikeThrough;
	}

	@Override
	public boolean isCapitalized() {
		// No constructor argument sets capitals, so this style never asks for them.
		return false;
	}

	@Override
	public String getFamily() {
		return family;
	}
}
