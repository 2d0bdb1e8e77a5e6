/*
 * Receives escape-coded text as a series of handler calls and keeps only appendText's pieces,
 * joined in arrival order; toString returns the joined text.
 */
package fr.pcsoft.wdjava.ui.markup;

/**
 * Collects the plain text of escape-coded text; the styles are left out.
 */
public class MarkupBuilder implements MarkupHandler {

    private final StringBuilder content = new StringBuilder();

    /**
     * Style calls are accepted and dropped, so styled and unstyled runs read the same.
     */
    @Override
    public void setStyle(TextStyle key, double value) {
    }

    @Override
    public void setStyleColor(TextStyle textStyle, int color) {
    }

    @Override
    public void setStyleText(TextStyle textStyle, String value) {
    }

    @Override
    public void setStyleFlag(TextStyle textStyle, boolean b) {
    }

    @Override
    public void setStyleLinks(TextStyle link, String... params) {
    }

    @Override
    public void appendText(String text) {
        content.append(text);
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
