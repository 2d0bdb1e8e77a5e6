/*
 * Uppercases typed text. When a single digit or space is typed and the displayed text without
 * spaces has 4, 9 or 20 characters, appends a space and moves the static InputMask.selection caret
 * past it. For example, val "1234" and '5' give "5 " with the caret at 6.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class SpacedDigitFormatter implements TextFormatter {
    final InputMask inputMask;

    SpacedDigitFormatter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        text = text.toUpperCase();
        if (text.length() == 1) {
            char c = text.charAt(0);
            if (Character.isDigit(c) || c == ' ') {
                String val = inputField.getTexteAffiche();
                String valSpace = StringUtils.replace(val, " ", "");
                int valLen = valSpace.length();
                if (4 == valLen || 9 == valLen || 20 == valLen) {
                    text += " ";
                    InputMask.selection[0] = val.length() + 2;
                    InputMask.selection[1] = val.length() + 2;
                }
            }
        }
        return text;
    }
}
