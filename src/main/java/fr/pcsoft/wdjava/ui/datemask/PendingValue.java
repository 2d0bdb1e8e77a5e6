package fr.pcsoft.wdjava.ui.datemask;

/**
 * The value of a DateTimeMask that has no display mask: it shows as it is.
 */
class PendingValue {

    /**
     * @param value the date's and the time's internal values
     */
    String format(String value) {
        // Returns the same reference, null included.
        return value;
    }
}
