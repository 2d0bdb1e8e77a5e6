package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * The filter that digit modes add to a mode (2, 7 and 8 to 0, 4 and 6; the post-filter of upper-case mode 18): the
 * keys of the AZERTY digit row typed without Shift, the ones mode 5 rejects, give their digits. Letters pass.
 */
class DigitFilter implements TextFormatter {

    DigitFilter(InputMask inputMask) {
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // Characters are replaced position by position: the first maps to 1 and the tenth to 0.
        // Both strings must keep the same length.
        return StringUtils.replaceChars(text, "&\u00e9\"'(-\u00e8_\u00e7\u00e0", "1234567890");
    }
}
