package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class KeyedFormatterForMode49 implements TextFormatter {
    /**
     * Decoded once at class load and shared by all instances.
     */
    private static final String[] keys = new String[] { decode(toChars("")), decode(toChars(""))
    };

    final InputMask inputMask;

    KeyedFormatterForMode49(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * Decodes a character array using a repeating key pattern.
     * @param chars The character array to decode.
     * @return The decoded value as an {@link String} instance.
     */
    private static String decode(char[] chars) {
        int len = chars.length;

        // Application du XOR caractère par caractère avec la clé cyclique
        for (int i = 0; len > i; i++) {
            // Applique un XOR entre chaque caractère et une clé cyclique de 5 valeurs
            char c = chars[i];
            // Index 11 uses 11 % 5 = 1, so 0x79.
            int k = switch (i % 5) {
                case 0 -> 0x41; // 65
                case 1 -> 0x79; // 121
                case 2 -> 0x01; // 1
                case 3 -> 0x53; // 83
                default -> 0x4A; // 74
            };
            c = (char) (c ^ k);
            chars[i] = c;
        }

        // Retourne la chaine interne (mise en cache via String.intern())
        return new String(chars).intern();
    }

    private static char[] toChars(String chars) {
        char[] ch = chars.toCharArray();
        if (ch.length == 1) {
            // 0x4a is the same value as position 4's 0x4A. Together with 0x41 in decode, the net
            // XOR is 0x0B.
            ch[0] ^= 0x4a;
        }
        return ch;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // Unlike most modes, keys[0] comes before keys[1] here.
        return StringUtils.replaceChars(text, keys[0], keys[1]);
    }
}
