/*
 * Checks one typed digit or hyphen against the field's displayed text, which it splits on hyphens
 * to find the group being typed. A full group rejects further digits by returning an empty string.
 * The digit that completes a group gets a hyphen appended, and the static InputMask.selection
 * caret moves past both. Completing the fourth group also appends a computed check digit, and text
 * longer than one character passes through unchanged.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

class HyphenatedCodeFormatter implements TextFormatter {
    final InputMask inputMask;

    HyphenatedCodeFormatter(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int index, InputField inputField) {
        if (text.length() == 1) {
            char c = text.charAt(0);
            if (Character.isDigit(c) || c == '-') {
                String val = inputField.getTexteAffiche();
                // The -1 limit keeps trailing empty groups, so "12-" splits into two parts and idx
                // points at the new empty group; without it the digit would be counted against the
                // previous group.
                String[] split = val.split("-", -1);
                int idx = split.length - 1;
                int len = split[idx].length();
                switch (idx) {
                    case 0:
                        // Group 0 takes three digits: at length 2 a digit becomes digit plus
                        // hyphen, so val "12" and '3' give "3-" with the caret at 4; at length 3
                        // only a hyphen is let through.
                        if (len == 3 && c != '-') {
                            text = "";
                        } else if (Character.isDigit(c) && len == 2) {
                            text += "-";
                            InputMask.selection[0] = val.length() + 2;
                            InputMask.selection[1] = val.length() + 2;
                        }
                        break;
                    case 1:
                        if (len == 5 && c != '-') {
                            text = "";
                        } else if (Character.isDigit(c) && len == 4) {
                            text += "-";
                            InputMask.selection[0] = val.length() + 2;
                            InputMask.selection[1] = val.length() + 2;
                        }
                        break;
                    case 2:
                        // Groups 1 and 2 share eight characters, so with five in group 1, group 2
                        // gets its hyphen after its third digit.
                        if (len == 8 - split[1].length() && c != '-') {
                            text = "";
                        } else if (Character.isDigit(c) && len == 7 - split[1].length()) {
                            text += "-";
                            InputMask.selection[0] = val.length() + 2;
                            InputMask.selection[1] = val.length() + 2;
                        }
                        break;
                    case 3:
                        if (len == 9 - (split[1].length() + split[2].length()) && c != '-') {
                            text = "";
                        } else if (Character.isDigit(c) && len == 8 - (split[1].length() + split[2].length())) {
                            String txt = text + "-";
                            // Inserts the new text at index into the displayed text and strips
                            // hyphens, so the weighted sum covers every digit including the one
                            // just typed.
                            String key = StringUtils.replace(val.substring(0, index) + txt + val.substring(index), "-", "");
                            int sum = 0;
                            int keylen = key.length();
                            // Check digit: digits at odd positions weigh 3
                            for (int i = 0; i < keylen; i++) {
                                char ch = key.charAt(i);
                                if (i % 2 == 0) {
                                    sum += Character.digit(ch, 10);
                                } else {
                                    sum += 3 * Character.digit(ch, 10);
                                }
                            }

                            // Example: key "12" sums 1 + 3*2 = 7, giving 3; a sum ending in 0
                            // gives 0, so the check digit is always a single digit.
                            int cle = 10 - (sum % 10);
                            if (cle == 10) {
                                cle = 0;
                            }

                            if (cle != 10) {
                                text = txt + cle;
                            } else {
                                text = txt + "";
                            }
                            // The caret lands after digit, hyphen and check digit, that is
                            // val.length() + 3.
                            InputMask.selection[0] = val.length() + text.length();
                            InputMask.selection[1] = val.length() + text.length();
                        }
                        break;
                    case 4:
                        // The last group accepts one digit, and only while it is still empty.
                        if (!Character.isDigit(c) || len > 0) {
                            text = "";
                        }
                }
            }
        }
        return text;
    }
}
