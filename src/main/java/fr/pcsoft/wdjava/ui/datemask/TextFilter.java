package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.ui.champs.InputField;

/**
 * The mask of an edit field ({@link InputField}): it filters what is typed (InputMask: per mode; DateTimeMask: a date
 * or a time in its display mask).
 */
public interface TextFilter {

    /**
     * @param start where the typed text goes in the field's text
     * @param count how many characters of the field's text it replaces
     * @return the filtered text: the typed text for InputMask, the field's whole text for DateTimeMask
     */
    String filterText(InputField inputSource, String newText, int start, int count, TextFilter filter);

    /**
     * @param isPostTransform true: runs only the filter applied after the typed text has passed {@link #filterText}
     */
    String filterTextWithFlags(InputField inputSource, String newText, int start, int count, boolean isPostTransform, boolean isPreTransform, TextFilter filterInput);

    /**
     * @return the start of the selection to show after filtering (-1: none)
     */
    int getMatchStart();

    /**
     * @return the end of the selection to show after filtering
     */
    int getMatchEnd();

    /**
     * Drops what the mask holds.
     */
    void clear();

    /**
     * Sets the display format (DateTimeMask).
     */
    void setMaskFormat(String format);

    boolean isAccepting();
}
