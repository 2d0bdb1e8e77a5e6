/*
 * Rewrites typed text by character replacement, passing keys[1] as the searched set and keys[0] as
 * the replacement set to StringUtils.replaceChars. Both sets are built once during class
 * initialisation, so filter does no decoding itself.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class KeyedFormatterForMode40 implements TextFormatter {
    private static final String[] keys = new String[] { decode(toChars("")), decode(toChars(""))
    };

    final InputMask inputMask;

    KeyedFormatterForMode40(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    private static String decode(char[] chars) {
        // Décodage caractère par caractère
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            // Choix de la clé selon la position modulo 5
            char c = chars[i];
            // Index 5 reuses the index-0 value, and the caller's array is overwritten in place.
            int k = switch (i % 5) {
                case 0 -> 0x10; // 16
                case 1 -> 0x48; // 72
                case 2 -> 0x2C; // 44
                case 3 -> 0x63; // 99
                default -> 0x22;
            };
            c = (char) (c ^ k);
            chars[i] = c;
        }
        // Retourne la chaine interne
        return new String(chars).intern();
    }

    private static char[] toChars(String chars) {
        char[] ch = chars.toCharArray();
        // Only one-character arrays get this extra XOR, applied before decode's own key.
        if (ch.length == 1) {
            ch[0] ^= 0x22;
        }
        return ch;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        return StringUtils.replaceChars(text, keys[1], keys[0]);
    }
}
