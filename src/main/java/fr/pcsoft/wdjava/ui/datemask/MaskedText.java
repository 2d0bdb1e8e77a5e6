/*
 * Keeps an input mask and the text it displays: '#' is a digit slot, 'U' a letter slot, a quote
 * makes the next mask character literal, and other characters are literals. setMask builds the
 * display with '_' in every slot, and fillFrom and setValue then write input into the slots from a
 * start position. clear nulls both strings, so setMask is needed again before any filling.
 */
package fr.pcsoft.wdjava.ui.datemask;

import java.util.Arrays;

public class MaskedText {
    /**
     * Must stay sorted, since membership is tested with Arrays.binarySearch; '#' sorts before 'U'.
     */
    private final char[] maskChars;

    private final char escapeChar;

    private String mask;

    private String formattedText;

    private int filledLength;

    public MaskedText() {
        maskChars = new char[] { '#', 'U' };
        escapeChar = '\'';
        mask = "";
        formattedText = "";
        filledLength = 0;
    }

    /**
     * Returns the accepted character, uppercased for letter slots, or 4 when it does not fit;
     * fillFrom treats 4 as a rejection.
     */
    private char matchChar(char ch, char maskChar) {
        char matched;
        switch (maskChar) {
            case '#':
                if (Character.isDigit(ch)) {
                    matched = ch;
                } else {
                    matched = 4; // End of transmission
                }
                break;

            case 'U':
                if (Character.isLetter(ch)) {
                    matched = Character.toUpperCase(ch);
                } else {
                    matched = 4; // End of transmission
                }
                break;

            default:
                matched = 4; // End of transmission
                break;
        }
        return matched;
    }

    public int getFilledLength() {
        return filledLength;
    }

    /**
     * charIndex - ignoredChars maps a mask position to its display position, since each quote pair
     * yields one display character. Slots before start are left alone. A rejected input character
     * returns at once, without updating formattedText or filledLength. Once input runs out, slots
     * are reset to '_' until maskIndex reaches end.
     */
    public void fillFrom(int start, int end, String input) {
        char maskChar;
        int ignoredChars = 0;
        int maskLen = mask.length();
        StringBuffer current = new StringBuffer(formattedText);
        int maskIndex = 0;
        mainLoop: for (int charIndex = 0; charIndex < maskLen; charIndex++) {
            maskChar = mask.charAt(charIndex);
            if (Arrays.binarySearch(maskChars, maskChar) <= -1) {
                if (maskChar == escapeChar) {
                    // The quote is dropped from the display, and charIndex skips the escaped
                    // character so it is never read as a slot.
                    ignoredChars++;
                    charIndex++;
                } else {
                    // At a literal, a non-digit input character is taken as the typed separator
                    // and consumed. 'A', 'M' or 'P' is consumed only when the mask has no 'U' or
                    // its first 'U' comes before this literal; otherwise it is kept for the letter
                    // slot.
                    if (charIndex - ignoredChars >= start && maskIndex < input.length()) {
                        char c = input.charAt(maskIndex);
                        if (!Character.isDigit(c)) {
                            switch (c) {
                                case 'A':
                                case 'M':
                                case 'P':
                                    if (mask.indexOf('U') < charIndex) {
                                        maskIndex++;
                                    }
                                    continue mainLoop;
                            }
                            maskIndex++;
                        }
                    }
                }
            } else if (charIndex - ignoredChars >= start) {
                if (maskIndex < input.length()) {
                    char c = input.charAt(maskIndex);
                    if (matchChar(c, maskChar) == 4) { // End of transmission
                        return;
                    }
                    current.setCharAt(charIndex - ignoredChars, matchChar(c, maskChar));
                    maskIndex++;
                } else {
                    if (maskIndex >= end) {
                        break;
                    }
                    current.setCharAt(charIndex - ignoredChars, '_');
                    maskIndex++;
                }
            }
        }
        // Example: a 10-char mask, start 2 and 5 input characters give 7; the cap uses the mask
        // length, quotes included.
        filledLength = Math.min(maskLen, input.length() + start);
        formattedText = current.toString();
    }

    public void setMask(String mask) {
        this.mask = mask;
        int len = mask.length();
        StringBuffer buffer = new StringBuffer(mask.length());

        for (int c = 0; c < len; c++) {
            char ch = mask.charAt(c);

            if (Arrays.binarySearch(maskChars, ch) > -1) {
                buffer.append('_');
            } else if (ch == escapeChar) {
                c++;

                if (c < len) {
                    buffer.append(mask.charAt(c));
                }
            } else {
                buffer.append(ch);
            }
        }

        formattedText = buffer.toString();
    }

    public void clear() {
        mask = null;
        formattedText = null;
    }

    public void setValue(String value) {
        // end equals the display length, so slots past the input are reset to '_'.
        fillFrom(0, formattedText.length(), value);
    }

    public String getFormattedText() {
        return formattedText;
    }
}
