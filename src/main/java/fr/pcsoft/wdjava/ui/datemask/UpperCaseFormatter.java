/*
 * Passes typed text through StringUtils.normalize, then uppercases it in the default locale; null
 * is returned as is, and index and field are ignored.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class UpperCaseFormatter implements TextFormatter {
    final InputMask inputMask;

    UpperCaseFormatter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        text = text != null ? StringUtils.normalize(text).toUpperCase() : text;
        return text;
    }
}
