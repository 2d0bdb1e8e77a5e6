package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class KeyedFormatterForMode50 implements TextFormatter {
    /**
     * Both keys are decoded once, when the class loads.
     */
    private static final String[] keys = new String[] { decode(toChars("")), decode(toChars(""))
    };

    final InputMask inputMask;

    KeyedFormatterForMode50(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * Decodes a character array using a repeating key pattern.
     * @param chars The character array to decode.
     * @return The decoded value as an {@link String} instance.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        // Clé XOR répétitive (cycle de 5 valeurs)

        // Décodage caractère par caractère
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            // Index 14 uses 14 % 5 = 4, so 0x3F.
            int k = switch (i % 5) {
                case 0 -> 0x62; // 98
                case 1 -> 0x1E; // 30
                case 2 -> 0x6F; // 111
                case 3 -> 0x1C; // 28
                default -> 0x3F; // 63
            };
            c = (char) (c ^ k);
            chars[i] = c;
        }

        // Conversion du tableau de caractères décodé en chaîne
        // Puis utilisation de "intern()" pour garantir un objet unique dans la table interne JVM
        return new String(chars).intern();
    }

    private static char[] toChars(String chars) {
        // toCharArray gives a fresh array, so decode's in-place writes leave the literal
        // untouched.
        char[] ch = chars.toCharArray();
        if (ch.length == 1) {
            // One character gets 0x3F here and 0x62 in decode, a net XOR of 0x5D.
            ch[0] ^= 0x3F; // 63
        }
        return ch;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // The argument order is text, keys[1], keys[0].
        return StringUtils.replaceChars(text, keys[1], keys[0]);
    }
}
