/*
 * Collects the numbers of a points attribute into a FloatList, one float per setFloatValue call,
 * keeping the order in which they arrive. Attributes other than points are only logged. Subclasses
 * such as PolygonAttributes inherit this behaviour.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.FloatList;

class PointsAttributes
        extends AbstractTransformElement
{
    /**
     * Log prefix built at load with the same XOR scheme, using the keys 77, 22, 12, 102 and 104 by
     * index modulo 5, and 0x68 for one-character input.
     */
    private static final String label = decode(maskChars(""));
    // Values of the points attribute
    FloatList points = new FloatList(8);

    // Decodes the obfuscated message string
    private static String decode(char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    private static char[] maskChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x68;
        return chars;
    }

    @Override
    public void reset()
    {
        super.reset();
        points = null;
    }

    @Override
    public void setFloatValue(ShapeAttribute attr, float value)
            throws SvgException
    {
        // Each call appends one number, so "0,0 10,0" fed one value at a time ends as [0, 0, 10,
        // 0].
        if (attr == ShapeAttribute.points)
            points.add(value);
        else
        {
            DebugLog.log(label + attr.name());
        }
    }
}
