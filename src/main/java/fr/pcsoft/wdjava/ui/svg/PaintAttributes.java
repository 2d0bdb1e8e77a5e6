/*
 * Holds the paint values of a shape element: fill, stroke, stroke width, stroke opacity, fill rule
 * and clip rule, each a LengthValue. setPaintValue routes each ShapeAttribute to its field and
 * throws an SvgException for a negative fill, stroke width, fill rule or clip rule. Attributes it
 * does not handle are only logged. reset clears the values so the element can be reused, and the
 * message table is built once when the class loads.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PaintAttributes
        extends AbstractTransformElement

{
    /**
     * Built at class load by passing each entry through maskChars and then decode. Index 3 is used
     * for a negative fill or stroke width, 2 for fill rule, 0 for clip rule, and 1 as the log
     * prefix for unhandled attributes.
     */
    private static final String[] STYLE_ERRORS = new String[]{
            decode(maskChars(""))
            , decode(maskChars(""))
            , decode(maskChars(""))
            , decode(maskChars(""))};
    LengthValue stroke;
    LengthValue opacity;
    LengthValue fillRule;
    LengthValue clipRule;
    LengthValue fill;
    LengthValue strokeWidth;

    // Decodes the obfuscated message strings
    private static String decode(char[] chars)
    {
        // Each char is XORed in place with a key that repeats every five positions: index 0 uses
        // 6, index 1 uses 97, index 4 uses 32, and index 5 starts over with 6; the result is
        // interned.
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    private static char[] maskChars(String text)
    {
        char[] chars = text.toCharArray();
        // Only a one-character input gets an extra XOR with 0x20 before decode; empty or longer
        // arrays pass through unchanged.
        if (chars.length == 1)
            chars[0] ^= 0x20;
        return chars;
    }

    @Override
    public void reset()
    {
        // The parent's state is cleared first, then each non-null value is cleared and dropped, so
        // a reused element starts with no paint values.
        super.reset();
        if (stroke != null)
        {
            stroke.clear();
            stroke = null;
        }
        if (opacity != null)
        {
            opacity.clear();
            opacity = null;
        }
        if (fillRule != null)
        {
            fillRule.clear();
            fillRule = null;
        }
        if (clipRule != null)
        {
            clipRule.clear();
            clipRule = null;
        }
        if (fill != null)
        {
            fill.clear();
            fill = null;
        }
        if (strokeWidth != null)
        {
            strokeWidth.clear();
            strokeWidth = null;
        }
    }

    @Override
    public void setPaintValue(ShapeAttribute attr,
            LengthValue value)
            throws SvgException
    {
        // Each branch stores the value before checking its sign, so a negative value is still in
        // the field when the exception is thrown; stroke and stroke opacity accept any number.
        switch (attr)
        {
            case fill:
                fill = value;
                if (value.getValue() < 0)
                    throw new SvgException(STYLE_ERRORS[3]);
                break;
            case stroke_width:
                strokeWidth = value;
                if (value.getValue() < 0)
                    throw new SvgException(STYLE_ERRORS[3]);
                break;
            case stroke:
                stroke = value;
                break;
            case stroke_opacity:
                opacity = value;
                break;
            case fill_rule:
                fillRule = value;
                if (value.getValue() < 0)
                    throw new SvgException(STYLE_ERRORS[2]);
                break;
            case clip_rule:
                clipRule = value;
                if (value.getValue() < 0)
                    throw new SvgException(STYLE_ERRORS[0]);
                break;
            // An unhandled attribute is only logged, not rejected, so the caller keeps going.
            default:
                DebugLog.log(STYLE_ERRORS[1] + attr.name());
        }
    }
}
