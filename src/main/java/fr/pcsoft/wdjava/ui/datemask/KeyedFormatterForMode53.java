package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Mode 53's post-filter: the twelfth keyed slot, for which no KeyedFormatter class is left. Its key pair is nowhere in
 * the code, so it lets the text through.
 */
class KeyedFormatterForMode53 implements TextFormatter {

    /**
     * The mask is not kept.
     */
    KeyedFormatterForMode53(InputMask inputMask) {
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // Returns the same reference, null included; index and inputField are not read.
        return text;
    }
}
