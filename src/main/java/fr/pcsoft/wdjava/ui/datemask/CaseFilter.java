package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * Mode 1's filter, typed text and post: the field's first letter in upper case (modes 3 and 18 are the lower- and
 * upper-case ones).
 */
class CaseFilter implements TextFormatter {

    CaseFilter(InputMask inputMask) {
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        // Only text at index 0, the start of the field, is capitalised; text typed further along
        // stays as typed.
        return index == 0 ? StringUtils.capitalize(text) : text;
    }
}
