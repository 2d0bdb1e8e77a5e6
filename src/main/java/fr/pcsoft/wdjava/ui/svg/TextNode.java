/*
 * Text content node inside a TextContainer: it holds a string that can be replaced or extended,
 * plus the parent link set through TextChild.
 */
package fr.pcsoft.wdjava.ui.svg;

final class TextNode
        extends Node
        implements TextChild
{
    private String text;
    private TextContainer parent;

    public TextNode(String txt)
    {
        text = txt;
    }

    @Override
    public void setParent(TextContainer parent)
    {
        this.parent = parent;
    }

    public final void appendText(String str)
    {
        // A null text counts as empty, so appending "b" to null gives "b" and to "a" gives "ab".
        if (text != null)
            text += str;
        else
            text = str;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final String getText()
    {
        return text;
    }

    @Override
    public TextContainer getParent()
    {
        return parent;
    }
}
