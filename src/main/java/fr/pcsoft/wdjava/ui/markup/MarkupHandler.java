/*
 * Receives the parser's output as calls in document order: style changes keyed by TextStyle, and
 * the runs of plain text between them.
 */
package fr.pcsoft.wdjava.ui.markup;

public interface MarkupHandler {

    public void setStyle(TextStyle key, double value);

    public void setStyleColor(TextStyle textStyle, int color);

    public void setStyleText(TextStyle textStyle, String value);

    public void setStyleFlag(TextStyle textStyle, boolean b);

    public void setStyleLinks(TextStyle link, String ...params);

    public void appendText(String text);

}
