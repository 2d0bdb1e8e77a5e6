/*
 * Parses text in which sequences opened by the escape character set colours, bold, italic,
 * underline, font, size, images and links, turning them into calls on a MarkupHandler. parseMarkup
 * emits the text between sequences and hands each sequence to parseEscape, which dispatches on the
 * letter after the escape to colour parsing, parseLink or parseStyleCode. Each of these returns
 * the index of the sequence's last character, so scanning resumes just after it. A malformed
 * sequence ends in a MarkupException, and its escape is then kept as text. colorToCode and
 * codeToColor convert between colours and one-letter codes.
 */
package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

public class MarkupParser {

    /**
     * Only exact RGB values without alpha map to a letter, so opaque blue 0xFF0000FF gets the
     * default rather than 'R'. Both -1 and opaque black give 'T'. Lower-case letters mark the
     * variants built from 0x80 channels, e.g. 0xFF0000 gives 'B' and 0x800000 gives 'b'.
     */
    public static final char colorToCode(int color) {
        switch (color) {
            case 0x000000:
                return 'N';
            case -1:
            case 0xFF000000:
                return 'T';
            case 0xC0C0C0:
                return 'G';
            case 0xFFFFFF:
                return 'W';
            case 0x800000:
                return 'b';
            case 0xFF0000:
                return 'B';
            case 0xFF00FF:
                return 'M';
            case 0x00FF00:
                return 'V';
            case 0x00FFFF:
                return 'J';
            case 0x0000FF:
                return 'R';
            case 0x800080:
                return 'm';
            case 0x808000:
                return 'c';
            case 0xFFFF00:
                return 'C';
            case 0x008000:
                return 'v';
            case 0x808080:
                return 'g';
            case 0x008080:
                return 'j';
            case 0x000080:
                return 'r';
            default:
                return 0x04;
        }
    }

    /**
     * Inverse of colorToCode, passing each RGB value through ColorUtils.toNativeColorValue; 'T'
     * yields the native form of -1. An unknown letter is logged and replaced by the Color
     * instance's default colour, so it still yields a colour instead of a MarkupException.
     */
    public static final int codeToColor(char colorChar) {
        switch (colorChar) {
            case 'N':
                return ColorUtils.toNativeColorValue(0x000000);
            case 'T':
                return ColorUtils.toNativeColorValue(-1);
            case 'G':
                return ColorUtils.toNativeColorValue(0xC0C0C0);
            case 'W':
                return ColorUtils.toNativeColorValue(0xFFFFFF);
            case 'M':
                return ColorUtils.toNativeColorValue(0xFF00FF);

            case 'B':
                return ColorUtils.toNativeColorValue(0xFF0000);
            case 'b':
                return ColorUtils.toNativeColorValue(0x800000);

            case 'V':
                return ColorUtils.toNativeColorValue(0x00FF00);
            case 'J':
                return ColorUtils.toNativeColorValue(0x00FFFF);
            case 'j':
                return ColorUtils.toNativeColorValue(0x008080);

            case 'R':
                return ColorUtils.toNativeColorValue(0x0000FF);
            case 'm':
                return ColorUtils.toNativeColorValue(0x800080);

            case 'C':
                return ColorUtils.toNativeColorValue(0xFFFF00);
            case 'c':
                return ColorUtils.toNativeColorValue(0x808000);

            case 'v':
                return ColorUtils.toNativeColorValue(0x008000);
            case 'r':
                return ColorUtils.toNativeColorValue(0x000080);
            case 'g':
                return ColorUtils.toNativeColorValue(0x808080);

            default:
                DebugLog.logError(ENCODED_TAGS[0]);
                return Color.getInstance().getDefaultColor();
        }
    }

    /**
     * Reads what follows a paragraph code, starting at position, and returns the index of the last
     * character consumed. '(' gives a font name, 'C' a font name followed by more arguments, and
     * 'S', 'B' or 'G', and 'I' followed by '+' or '-' switch underline, bold and italic. 'T' gives
     * a size. Anything else throws MarkupException; a read past the end throws
     * IndexOutOfBoundsException, which parseEscape turns into one.
     */
    @SuppressWarnings("incomplete-switch")
    private static final int parseStyleCode(String markup, int position, MarkupHandler handler) throws MarkupException, IndexOutOfBoundsException {
        char charAtPos;
        int nextPos, closePos;
        boolean parseTagArg = false;
        switch (markup.charAt(position)) {
            case 'C':
                parseTagArg = true;
                position++;
                // falls through: the font name is followed by further arguments
            case '(':
                // For "(Arial)" with position on '(' this finds ')', sets the font to "Arial" and
                // returns the index of ')'. After 'C' it stops at ',', so "C(Arial,12)" also sets
                // "Arial"; it then requires a later ')' and returns that index, skipping the
                // unused arguments.
                closePos = markup.indexOf(parseTagArg ? ',' : ')', position);

                if (closePos > position && (!parseTagArg || markup.indexOf(')', closePos) > closePos)) {
                    handler.setStyleText(TextStyle.FONT_NAME, markup.substring(position + 1, closePos));
                    if (parseTagArg) {
                        closePos = markup.indexOf(')', closePos);
                    }
                    return closePos;
                }
                break;
            case 'S':
                nextPos = position + 1;
                charAtPos = markup.charAt(nextPos);
                if (charAtPos == MINUS_SIGN) {
                    handler.setStyleFlag(TextStyle.UNDERLINE, false);
                    return nextPos;
                }
                if (charAtPos == PLUS_SIGN) {
                    handler.setStyleFlag(TextStyle.UNDERLINE, true);
                    return nextPos;
                }
                break;
            case 'G':
            case 'B':
                nextPos = position + 1;
                charAtPos = markup.charAt(nextPos);
                if (charAtPos == MINUS_SIGN) {
                    handler.setStyleFlag(TextStyle.BOLD, false);
                    return nextPos;
                }
                if (charAtPos == PLUS_SIGN) {
                    handler.setStyleFlag(TextStyle.BOLD, true);
                    return nextPos;
                }
                break;
            case 'I':
                nextPos = position + 1;
                charAtPos = markup.charAt(nextPos);
                if (charAtPos == MINUS_SIGN) {
                    handler.setStyleFlag(TextStyle.ITALIC, false);
                    return nextPos;
                }
                if (charAtPos == PLUS_SIGN) {
                    handler.setStyleFlag(TextStyle.ITALIC, true);
                    return nextPos;
                }
                break;
            case 'T':
                nextPos = position + 1;
                // The size lies between two 'T's: "T12T" sets 12.0 and returns the second 'T'.
                // "TT" has no digits and falls through to the exception.
                closePos = markup.indexOf('T', nextPos);
                if (closePos > nextPos) {
                    handler.setStyle(TextStyle.FONT_SIZE, Conversions.toDouble(markup.substring(nextPos, closePos)));
                    return closePos;
                }
                break;
        }
        throw new MarkupException();
    }

    /**
     * Text before each escape goes to appendText, the sequence goes to parseEscape, and scanning
     * resumes one past the index it returns.
     */
    final static void parseMarkup(String markup, MarkupHandler handler) {
        if (!StringUtils.isEmpty(markup)) {
            int lastPos = 0;
            final int markupLength = markup.length();
            int startNext = markup.indexOf(ESCAPE_CHAR);
            while (lastPos < markupLength) {
                // With no escape left, or an escape as the final character with no code after it,
                // the rest of the string, escape included, is plain text.
                if ((startNext < 0) || startNext == markupLength - 1) {
                    handler.appendText(markup.substring(lastPos));
                    break;
                }

                if (startNext > lastPos) {
                    handler.appendText(markup.substring(lastPos, startNext));
                }

                try {
                    lastPos = parseEscape(markup, startNext, handler) + 1;
                    startNext = markup.indexOf(ESCAPE_CHAR, lastPos);
                } catch (final MarkupException e) {
                    // Invalid sequence: keep the escape character as plain text
                    lastPos = startNext;
                    // After a failure, lastPos sits on the escape, so the next text run starts
                    // with it. Searching from startNext + 1 keeps the loop from stalling on that
                    // escape: for "ab", ESC, "Xcd" with an unknown code X, "ab" is emitted, then
                    // ESC plus "Xcd" as one run.
                    startNext = markup.indexOf(ESCAPE_CHAR, startNext + 1);
                }
            }
        }
    }

    static final char ESCAPE_CHAR = 0x1B;
    /**
     * parseEscape reads these letters right after the escape. 'T' and 'B' each have two names, so
     * only one name of each pair can label a case there.
     */
    private static final char FOREGROUND_CODE = 'T';
    private static final char BACKGROUND_CODE = 'F';
    private static final char IMAGE_CODE = 'B';
    private static final char UNDERLINE_CODE = 'S';
    private static final char TEXT_CODE = 'T';
    private static final char HTTP_CODE = 'H';
    private static final char COLOR_CODE = 'C';
    private static final char PARAGRAPH_CODE = 'P';
    private static final char BOLD_CODE = 'B';
    private static final char ITALIC_CODE = 'I';
    private static final char GRAY_CODE = 'G';
    private static final char PLUS_SIGN = '+';
    private static final char MINUS_SIGN = '-';

    /**
     * Only a one-character string has its character XOR-ed; longer or empty strings reach
     * decodeChars unchanged.
     */
    private static final char[] encodeKey(final String string) {
        char[] chars = string.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x3B);
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys picked by index modulo 5, then interns
     * the result.
     */
    private static String decodeChars(char[] cipherChars) {
        for (int i = 0, length = cipherChars.length; length > i; i++) {
            char c = cipherChars[i];
            switch (i % 5) {
                case 0:
                    cipherChars[i] = (char) (c ^ 0x1F);
                    break;
                case 1:
                    cipherChars[i] = (char) (c ^ 0x68);
                    break;
                case 2:
                    cipherChars[i] = (char) (c ^ 0x33);
                    break;
                case 3:
                    cipherChars[i] = (char) (c ^ 0x71);
                    break;
                default:
                    cipherChars[i] = (char) (c ^ 0x3B);
                    break;
            }
        }
        return new String(cipherChars).intern();
    }

    /**
     * position is the index just after the 'H'. The parameters run up to the end tag. Exactly four
     * are forwarded to setStyleLinks; any other count, or null, is consumed silently. The method
     * returns the index of the end tag's last character. An end tag that is missing, or that sits
     * at position, throws MarkupException.
     */
    private static int parseLink(String markup, int position, MarkupHandler handler) throws MarkupException, IndexOutOfBoundsException {
        int endPos;
        final String endTag = String.valueOf(ESCAPE_CHAR) + "";
        endPos = markup.indexOf(endTag, position);
        if (endPos <= position) {
            throw new MarkupException();
        }

        String[] params = StringUtils.splitParameters(markup.substring(position, endPos));

        if (null != params && params.length == 4) {
            handler.setStyleLinks(TextStyle.LINK, params);
        }

        return endPos + endTag.length() - 1;
    }

    /**
     * position is the escape's index, and the code letter follows it. An unknown letter, a
     * malformed argument or a read past the end ends in MarkupException.
     */
    private static final int parseEscape(String markup, int position, MarkupHandler handler) throws MarkupException {
        char charAt;
        int nextPos;
        try {
            nextPos = position + 1;
            charAt = markup.charAt(nextPos);
            switch (charAt) {
                case BACKGROUND_CODE:
                case FOREGROUND_CODE:
                    final TextStyle textStyle;
                    if (charAt == BACKGROUND_CODE) {
                        textStyle = TextStyle.BACKGROUND;
                    } else {
                        textStyle = TextStyle.FOREGROUND;
                    }
                    // Simple Color Tag ?
                    ++nextPos;
                    // When neither marker starts right after the code letter, that character is a
                    // one-letter colour. For example, 'F' followed by 'B' sets a red background,
                    // and the method returns the colour letter's index.
                    if (markup.indexOf(FONT_MARKER, nextPos) != nextPos && markup.indexOf(FONT_END_MARKER, nextPos) != nextPos) {
                        handler.setStyleColor(textStyle, codeToColor(markup.charAt(nextPos)));
                        return nextPos;
                    }

                    // Full Color Tag ?
                    nextPos += 4;
                    int endPos = markup.indexOf(')', nextPos);
                    if (endPos > nextPos - 4) {
                        String[] colorComponents = StringUtils.splitParameters(markup.substring(nextPos, endPos));
                        if (colorComponents.length == 3) {
                            // Each component is masked to 0..255 and alpha is forced to 255.
                            // Components 10, 20, 30 give 0xFF0A141E, and a component of 300 wraps
                            // to 44. Any count other than three falls through to the exception.
                            int color = 255 << 24 // Alpha
                                    | (Conversions.toInt(colorComponents[0]) & 255) << 16 // Red
                                    | (Conversions.toInt(colorComponents[1]) & 255) << 8; // Green
                            color |= ((Conversions.toInt(colorComponents[2]) & 255)); // Blue
                            handler.setStyleColor(textStyle, color);
                            return endPos;
                        }
                    }
                    break;
                case HTTP_CODE:
                    return parseLink(markup, nextPos + 1, handler);
                case IMAGE_CODE:
                    ++nextPos;
                    // An image needs 'N' after the code. The name runs up to the second entry of
                    // ENCODED_TAGS, and the method returns one past where that entry starts.
                    if (nextPos < markup.length() && markup.charAt(nextPos) == 'N') {
                        nextPos++;
                        endPos = markup.indexOf(ENCODED_TAGS[1], nextPos);

                        if (endPos > 0) {
                            handler.setStyleText(TextStyle.IMAGE, markup.substring(nextPos, endPos));
                            return endPos + 1;
                        }
                    }
                    break;
                case PARAGRAPH_CODE:
                    return parseStyleCode(markup, nextPos + 1, handler);
            }
        } catch (IndexOutOfBoundsException e) {
            // Malformed sequence, reported below
        }
        throw new MarkupException();
    }

    /**
     * Text without the escape character is returned as is. Any other text is parsed into a
     * MarkupBuilder, and that builder's string is returned.
     */
    public static final String stripMarkup(String markup) {
        if (containsEscape(markup)) {
            MarkupBuilder builder = new MarkupBuilder();
            parseMarkup(markup, builder);
            markup = builder.toString();
        }
        return markup;
    }

    /**
     * Joins the text outside pairs of LINE_SEPARATOR and returns the first enclosed segment
     * together with that text. Later enclosed segments are dropped. With separator S, "aSxSb"
     * gives {"x", "ab"}. The method returns null when the input has no escape, no separator, or
     * only a lone separator, whose following text would otherwise stay ordinary text.
     */
    public static final String[] splitLines(String markup) {
        boolean hasSeparator = false;
        String firstTag = null;

        if (containsEscape(markup)) {
            int pos = markup.indexOf(LINE_SEPARATOR);
            if (pos >= 0) {
                StringBuffer buffer = new StringBuffer(EMPTY);
                final int separatorLength = LINE_SEPARATOR.length();
                int current = 0;
                int next;
                while (pos != -1) {
                    // Get the text between current position and separator
                    buffer.append(markup.substring(current, pos));
                    current = pos + separatorLength;
                    next = markup.indexOf(LINE_SEPARATOR, current);
                    if (next != -1) {
                        if (!hasSeparator) {
                            firstTag = markup.substring(current, next);
                            hasSeparator = true;
                        }
                        current = next + separatorLength;
                    }
                    pos = markup.indexOf(LINE_SEPARATOR, current);
                }
                buffer.append(markup.substring(current));
                if (hasSeparator) {
                    return new String[]{firstTag, buffer.toString()};
                }
            }
        }
        return null;
    }

    private static final String EMPTY = "";

    public static final boolean containsEscape(String markup) {
        try {
            return markup.indexOf(ESCAPE_CHAR) >= 0;
        } catch (IndexOutOfBoundsException e) {
            throw e;
        }
    }

    /**
     * Each of these constants is built when the class loads, by running a key through encodeKey
     * and then decodeChars.
     */
    public static final String STRING_F = decodeChars(encodeKey(EMPTY));

    public static final String STRING_B = decodeChars(encodeKey(EMPTY));

    public static final String STRING_U = decodeChars(encodeKey(EMPTY));

    public static final String STRING_R = decodeChars(encodeKey(EMPTY));

    public static final String STRING_LOWER_F = decodeChars(encodeKey(EMPTY));

    public static final String STRING_Z = decodeChars(encodeKey(EMPTY));

    /**
     * parseEscape checks whether this string or FONT_END_MARKER starts right after an F/T code, to
     * tell a full colour tag from a one-letter one.
     */
    private static final String FONT_MARKER = decodeChars(encodeKey(EMPTY));

    public static final String STRING_G = decodeChars(encodeKey(EMPTY));

    public static final String STRING_O = decodeChars(encodeKey(EMPTY));

    public static final String STRING_LOWER_G = decodeChars(encodeKey(EMPTY));

    public static final String STRING_C = decodeChars(encodeKey(EMPTY));

    public static final String STRING_V = decodeChars(encodeKey(EMPTY));

    private static final String FONT_END_MARKER = decodeChars(encodeKey(EMPTY));

    public static final String STRING_J = decodeChars(encodeKey(EMPTY));

    public static final String STRING_L = decodeChars(encodeKey(EMPTY));

    public static final String STRING_E = decodeChars(encodeKey(EMPTY));

    public static final String STRING_LOWER_E = decodeChars(encodeKey(EMPTY));

    public static final String LINE_SEPARATOR = decodeChars(encodeKey(EMPTY));

    /**
     * codeToColor logs index 0 for an unknown colour letter, and index 1 ends an image name in
     * parseEscape.
     */
    private final static String[] ENCODED_TAGS = new String[]{
            decodeChars(encodeKey(EMPTY)),
            decodeChars(encodeKey(EMPTY))};
}
