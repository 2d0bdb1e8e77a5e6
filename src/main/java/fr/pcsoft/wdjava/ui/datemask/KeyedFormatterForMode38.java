package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class KeyedFormatterForMode38 implements TextFormatter {
    private static final String[] keys = new String[] { decode(toChars("")), decode(toChars(""))
    };

    final InputMask inputMask;

    KeyedFormatterForMode38(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    /**
     * Déchiffre un tableau de caractères encodé via une clé XOR répétitive.
     * @param chars Le tableau chiffré
     * @return Chaine résultante via {@link String#intern()}
     */
    private static String decode(char[] chars) {
        // Déchiffrement XOR par caractère
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            // Application du XOR avec la clé circulante
            char c = chars[i];
            // Index 9 uses 9 % 5 = 4, so 0x25, the same value toChars applies.
            int k = switch (i % 5) {
                case 0 -> 0x10; // 16
                case 1 -> 0x57; // 87
                case 2 -> 0x05; // 5
                case 3 -> 0x3B; // 59
                default -> 0x25;
            };
            // XOR undoes itself, so applying the same five-key pattern again gives back the stored
            // characters.
            c = (char) (c ^ k);
            chars[i] = c;
        }

        // Retourne la chaine interne
        return new String(chars).intern();
    }

    private static char[] toChars(String chars) {
        char[] ch = chars.toCharArray();
        // One character gets 0x25 here and 0x10 in decode, a net XOR of 0x35.
        if (ch.length == 1) {
            ch[0] ^= 0x25;
        }
        return ch;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // The argument order is text, keys[1], keys[0].
        return StringUtils.replaceChars(text, keys[1], keys[0]);
    }
}
