/*
 * Each implementation returns replacement text for input typed at index.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.ui.champs.InputField;

interface TextFormatter {
    String filter(String text, int index, InputField inputField);

}
