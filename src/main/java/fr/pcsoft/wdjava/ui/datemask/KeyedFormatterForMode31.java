/*
 * Rewrites typed text by character replacement, passing keys[1] as the searched set and keys[0] as
 * the replacement set to StringUtils.replaceChars. Both sets are built once during class
 * initialisation, so filter does no decoding itself.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class KeyedFormatterForMode31 implements TextFormatter {
    private static final String[] keys = new String[] { decode(toChars("")), decode(toChars(""))
    };

    final InputMask inputMask;

    KeyedFormatterForMode31(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * Decodes a character array using a repeating key pattern.
     * @param chars The character array to decode.
     * @return The decoded value as an {@link String} instance.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            // XORs each char in place with a five-value key chosen by i % 5, so index 5 reuses the
            // index-0 value; the caller's array is overwritten.
            int k = switch (i % 5) {
                case 0 -> 0x72; // 114
                case 1 -> 0x11; // 17
                case 2 -> 0x77; // 119
                case 3 -> 0x63; // 99
                default -> 0x28; // 40
            };
            c = (char) (c ^ k);
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String chars) {
        char[] ch = chars.toCharArray();
        // Only one-character arrays get this extra XOR, applied before decode's own key.
        if (ch.length == 1) {
            ch[0] ^= 0x28;
        }
        return ch;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        return StringUtils.replaceChars(text, keys[1], keys[0]);
    }
}
