package fr.pcsoft.wdjava.ui.markup;

/**
 * The text attributes that escape-coded text sets.
 */
public enum TextStyle {
    /**
     * Keys for the MarkupHandler setStyle calls.
     */
    FONT_NAME, UNDERLINE, BOLD, ITALIC, FONT_SIZE, LINK, BACKGROUND, FOREGROUND, IMAGE
}
