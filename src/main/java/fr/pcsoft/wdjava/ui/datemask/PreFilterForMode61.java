package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Mode 61's filter. Nothing in the code says what it changes (the mode's patterns are hidden), so it lets the text through.
 */
class PreFilterForMode61 implements TextFormatter {

    /**
     * The mask is not kept.
     */
    PreFilterForMode61(InputMask inputMask) {
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // Returns the same reference, null included; index and inputField are ignored.
        return text;
    }
}
