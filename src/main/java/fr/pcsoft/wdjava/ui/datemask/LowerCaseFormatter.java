/*
 * Lowercases typed text in the default locale and passes null through; index and field are
 * ignored.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.ui.champs.InputField;

class LowerCaseFormatter implements TextFormatter {
    final InputMask inputMask;

    LowerCaseFormatter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        text = text != null ? text.toLowerCase() : text;
        return text;
    }
}
