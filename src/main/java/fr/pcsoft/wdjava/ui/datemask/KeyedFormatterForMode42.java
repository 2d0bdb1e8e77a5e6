package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class KeyedFormatterForMode42 implements TextFormatter {
    /**
     * Both keys are decoded once, when the class loads.
     */
    private static final String[] keys = new String[] { decode(toChars("")), decode(toChars(""))
    };

    final InputMask inputMask;

    KeyedFormatterForMode42(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * Méthode de décodage d'un tableau de caractères
     * par application en boucle d'un XOR à l'aide d'une clé cyclique
     */
    private static String decode(char[] chars) {
        // Application d'un XOR caractère par caractère
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            // Index 12 uses 12 % 5 = 2, so 0x7A.
            int k = switch (i % 5) {
                case 0 -> 0x60; // 96
                case 1 -> 0x5D; // 93
                case 2 -> 0x7A; // 122
                case 3 -> 0x66; // 102
                default -> 0x02; // 2
            };
            // The keys are below 0x80, so the cast back to char keeps every bit.
            c = (char) (c ^ k);
            chars[i] = c;
        }

        // Conversion finale en chaîne avec canonicalisation
        return new String(chars).intern();
    }

    private static char[] toChars(String chars) {
        char[] ch = chars.toCharArray();
        // One character gets 0x02 here and 0x60 in decode, a net XOR of 0x62.
        if (ch.length == 1) {
            ch[0] ^= 0x02;
        }
        return ch;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // The argument order is text, keys[1], keys[0].
        return StringUtils.replaceChars(text, keys[1], keys[0]);
    }
}
