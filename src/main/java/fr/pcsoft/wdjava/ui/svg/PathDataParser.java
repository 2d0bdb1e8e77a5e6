/*
 * Scans a trimmed string with a single cursor, pos, reading numbers, lengths with units, flags,
 * quoted strings, tokens and function-style names such as a name followed by '('. Each reader
 * starts at pos and, on success, leaves pos just past what it consumed. Most readers put pos back
 * when nothing matches, so the caller can try another reader at the same place. Failure shows as
 * null, Float.NaN or Integer.MIN_VALUE depending on the reader; setInput reloads the parser and
 * clear drops the string.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.utils.StringUtils;

final class PathDataParser
{
    /**
     * Shared cursor for every reader; the readers check the length before moving, so it stays
     * between 0 and inputLength.
     */
    protected int pos = 0;
    private String input;
    private int inputLength = 0;

    public PathDataParser(String path)
    {
        setInput(path);
    }

    public final void setInput(String input)
    {
        // Trimming puts the end right after the last non-blank char, and pos restarts at 0 for the
        // new text.
        this.input = input.trim();
        inputLength = this.input.length();
        pos = 0;
    }

    public final String readCommand()
    {
        // Example: "rotate (45)" returns "rotate" with pos on '4', while "rotate 45" returns null
        // with pos back on 'r'. Text that starts with '(' returns an empty name.
        if (isAtEnd())
            return null;

        int p = pos;
        // Skip command name
        int ch = input.charAt(pos);
        while (isAsciiLetter(ch))
        {
            ch = advance();
        }
        int e = pos;

        // Skip whitespace
        for (; StringUtils.isWhitespace(ch); ch = advance())
            ;

        if (ch == '(')
        {
            pos++;
            return input.substring(p, e);
        }

        // No opening parenthesis: restore the position
        pos = p;
        return null;
    }

    public final float readOptionalFloat()
    {
        // Saved before skipCommaWsp, so a failed read also gives back the separator it skipped.
        int p = pos;
        skipCommaWsp();
        float f = readFloat();
        if (Float.isNaN(f))
        {
            pos = p;
        }

        return f;
    }

    public final int readInt()
    {
        if (isAtEnd())
            return Integer.MIN_VALUE;
        int p = pos;
        int e = pos;
        int ch = input.charAt(pos);

        // The sign is taken only tentatively: e stays at the start until a digit is seen, so "+"
        // or "-x" returns MIN_VALUE with pos unchanged.
        if (ch == '-' || ch == '+')
            ch = advance();

        if (Character.isDigit(ch))
        {
            e = pos + 1;
            for (int i = advance(); Character.isDigit(i); i = advance())
                e = pos + 1;
        }

        pos = p;

        if (e == pos)
            return Integer.MIN_VALUE;

        pos = e;

        return Conversions.toInt(input.substring(p, e));
    }

    public final float readFloat ()
    {
        if (isAtEnd())
            return Float.NaN;
        int p = pos;
        int e = pos;

        // [+-]?
        int c = input.charAt(pos);
        if (c == '-' || c == '+')
            c = advance();

        // A digit or a '.' followed by a digit (taken care of below) must follow here
        if (Character.isDigit(c))
        {
            // Digit*
            e = pos + 1;
            for (c = advance(); Character.isDigit(c); c = advance())
                e = pos + 1;
        }

        // .?
        if (c == '.')
        {
            // Digit*
            e = pos + 1;
            for (c = advance(); Character.isDigit(c); c = advance())
                e = pos + 1;
        }

        // Exponent?
        if (c == 'e' || c == 'E')
        {
            c = advance();
            if (c == '-' || c == '+')
                c = advance();
            if (Character.isDigit(c))
            {
                // Digit*
                e = pos + 1;
                for (int i = advance(); Character.isDigit(i); i = advance())
                    e = pos + 1;
            }
        }

        // Reset position to where it started
        pos = p;

        // pos was just reset to the start, so this test means no digit was found. Example:
        // "1.5e-3," ends with e at 6, parses "1.5e-3" and leaves pos on ','. For "1e+" e stays at
        // 1, so only "1" is taken and pos stops on 'e'.
        if (e == pos)
            return Float.NaN;

        // Convert to float
        pos = e;
        return (float) Conversions.toDouble(input.substring(p, e));
    }

    public final LengthValue readLength()
    {
        // Returns null when no number is found; the unit is optional, so "12" gives a plain value
        // and "50%" a percent value.
        float scalar = readFloat();
        if (Float.isNaN(scalar))
        {
            return null;
        }
        LengthUnit unit = readUnit();
        if (unit != null)
        {
            return new LengthValue(scalar, unit);
        }
        return new LengthValue(scalar);
    }

    public final LengthUnit readUnit()
    {
        if (isAtEnd())
            return null;

        char ch0 = input.charAt(pos);
        if (ch0 == '%')
        {
            pos++;
            return LengthUnit.percent;
        }

        // Any unit other than '%' is read as exactly two characters, and pos moves only when
        // LengthUnit recognizes the pair.
        if (pos + 2 > inputLength)
            return null;

        String name = input.substring(pos, pos + 2);
        LengthUnit unit = LengthUnit.getUnitFromName(name);
        if (unit != null)
            pos += 2;

        return unit;
    }

    public final boolean skipCommaWsp()
    {
        // Whitespace before the comma is consumed even when no comma follows, and only one comma
        // is taken, so ",," leaves the second one in place.
        skipWhitespace();

        if (consumeChar(','))
        {
            skipWhitespace();
            return true;
        }
        return false;
    }

    public String readRemaining()
    {
        if (isAtEnd())
            return null;

        int e = pos;
        pos = inputLength;
        return input.substring(e);
    }

    public final boolean consumeString(String s)
    {
        int len = s.length();
        // Keeps the substring in range and fails at once when s is longer than the text that
        // remains.
        if (pos > input.length() - len)
            return false;

        if (input.substring(pos, pos + len).equals(s))
        {
            pos += len;
            return true;
        }

        return false;
    }

    public final boolean hasInput()
    {
        // Becomes false only after clear.
        return input != null;
    }

    public final boolean hasLetter()
    {
        if (isAtEnd())
            return false;
        char c = input.charAt(pos);
        return isAsciiLetter(c);
    }

    public final void skipWhitespace()
    {
        while (!isAtEnd() && StringUtils.isWhitespace(input.charAt(pos)))
            pos++;
    }

    public String readQuoted()
    {
        if (isAtEnd()) return null;
        int p = pos;
        char q = input.charAt(pos);

        // A double or single quote opens the string and only the same char closes it, so 'a"b'
        // returns a"b with pos just past the closing quote.
        if (q != '"' && q != '\'')
            return null;

        int ch = advance();
        while (ch != -1 && ch != q)
        {
            ch = advance();
        }

        if (ch == -1)
        {
            pos = p; // Unterminated string: reset
            return null;
        }
        pos++; // Consume quote

        return input.substring(p + 1, pos - 1);
    }

    public final String readToken()
    {
        int p = pos;
        // Only peeks: it returns the chars up to the next whitespace or the end, then restores
        // pos, so the caller must advance itself. At whitespace or at the end it returns an empty
        // string.
        while (!isAtEnd() && !StringUtils.isWhitespace(input.charAt(pos)))
            pos++;

        String s = input.substring(p, pos);
        pos = p;

        return s;
    }

    public final String readUntil(char ch)
    {
        if (isAtEnd())
            return null;
        char c0 = input.charAt(pos);
        // Returns null without moving when the current char is whitespace or the stop char.
        // Otherwise it stops on the stop char, on whitespace or at the end, and leaves pos there
        // without consuming it.
        if (StringUtils.isWhitespace(c0) || c0 == ch)
            return null;

        int p = pos;

        int ch1 = advance();
        while (ch1 != -1 && ch1 != ch && !StringUtils.isWhitespace(ch1))
        {
            ch1 = advance();
        }

        return input.substring(p, pos);
    }

    protected int advance()
    {
        // Steps once and returns the new current char, or -1 when that step reached the end; when
        // already at the end it returns -1 without moving.
        if (!isAtEnd())
        {
            pos++;
            if (!isAtEnd())
                return input.charAt(pos);
        }
        return -1;
    }

    public final int nextChar()
    {
        // Returns the current char, then steps past it.
        return isAtEnd() ? -1 : input.charAt(pos++);
    }

    public final boolean isAtEnd()
    {
        return pos >= inputLength;
    }

    public final boolean isAsciiLetter(int ch)
    {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z';
    }

    public final boolean consumeChar(char ch)
    {
        if (isAtEnd() ||
                input.charAt(pos) != ch) return false;
        pos++;
        return true;
    }

    public final boolean readFlag()
    {
        if (isAtEnd())
            return false;

        char ch = input.charAt(pos);
        // Consumes only '0' or '1'; any other char returns false and leaves pos, so false alone
        // does not tell '0' apart from a missing flag.
        if (ch == '0' || ch == '1')
        {
            pos++;
            return ch == '1';
        }
        return false;
    }

    public final void clear()
    {
        // Afterwards hasInput is false and isAtEnd is true; setInput is needed before reading
        // again.
        input = null;
        inputLength = 0;
        pos = 0;
    }
}
