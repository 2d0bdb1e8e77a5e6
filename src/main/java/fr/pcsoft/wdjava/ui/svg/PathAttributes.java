/*
 * Holds the geometry of a path element: the Path given for the d attribute, kept until reset and
 * returned by getPath. pathLength is only checked for sign, and any other attribute passed to
 * either setter is logged rather than rejected. The char constants name the SVG path-data command
 * letters, upper case for absolute and lower case for relative coordinates, plus both cases of
 * close.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PathAttributes
        extends AbstractTransformElement
{
    public static final char MOVE_ABS = 'M';
    public static final char MOVE_REL = 'm';
    public static final char LINE_ABS = 'L';
    public static final char LINE_REL = 'l';
    public static final char HORIZONTAL_ABS = 'H';
    public static final char HORIZONTAL_REL = 'h';
    public static final char VERTICAL_ABS = 'V';
    public static final char VERTICAL_REL = 'v';
    public static final char CLOSE_UPPER = 'Z';
    public static final char CLOSE_LOWER = 'z';
    public static final char CUBIC_ABS = 'C';
    public static final char CUBIC_REL = 'c';
    public static final char SMOOTH_CUBIC_ABS = 'S';
    public static final char SMOOTH_CUBIC_REL = 's';
    public static final char QUAD_ABS = 'Q';
    public static final char QUAD_REL = 'q';
    public static final char SMOOTH_QUAD_ABS = 'T';
    public static final char SMOOTH_QUAD_REL = 't';
    public static final char ARC_ABS = 'A';
    public static final char ARC_REL = 'a';
    /**
     * Built once at load; index 0 is the log prefix for unhandled attributes and index 1 is the
     * message for a negative pathLength.
     */
    private static final String[] ERROR_MESSAGES = new String[]{
            decode(maskChars(""))
            , decode(maskChars(""))};

    private Path path = null;

    // Decodes the obfuscated message strings
    private static String decode(char[] chars)
    {
        // Same in-place XOR scheme, but with the keys 10, 105, 117, 43 and 100 picked by index
        // modulo 5; the result is interned.
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    private static char[] maskChars(String text)
    {
        char[] chars = text.toCharArray();
        // A one-character input is first XORed with 0x64; other lengths pass through unchanged.
        if (chars.length == 1)
            chars[0] ^= 0x64;
        return chars;
    }

    @Override
    public void reset()
    {
        super.reset();
        // Dropping the reference makes getPath return null until a new d value arrives.
        path = null;
    }

    @Override
    public void setFloatValue(ShapeAttribute attr, float value)
            throws SvgException
    {
        // pathLength is validated but not stored: -1 throws, while 12.5 returns with nothing
        // changed.
        if (attr == ShapeAttribute.pathLength)
        {
            if (value < 0)
                throw new SvgException(ERROR_MESSAGES[1]);
        } else
        {
            DebugLog.log(ERROR_MESSAGES[0] + attr.name());
        }
    }

    @Override
    public void setPathValue(ShapeAttribute attr, Path value)
            throws SvgException
    {
        // A new d replaces any earlier Path, and the reference is kept as given.
        if (attr == ShapeAttribute.d)
            path = value;
        else
        {
            DebugLog.log(ERROR_MESSAGES[0] + attr.name());
        }
    }

    public final Path getPath()
    {
        return path;
    }
}
