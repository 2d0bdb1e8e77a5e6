package fr.pcsoft.wdjava.ui.datemask;

/**
 * A token of a DateTimeMask's display mask (day, month, year, hour …): its type, its number of digit slots and the
 * index of its first slot.
 */
class MaskToken {

    private final int type;
    private final int length;
    /**
     * Stays 0 until setTokenIndex is called, and getOffset returns it.
     */
    private int tokenIndex;

    /**
     * @param type DateTimeMask's TOKEN_* constant
     * @param length its digit slots (0 for a name)
     */
    MaskToken(DateTimeMask owner, String text, int index, int type, int length) {
        // owner, text and index are not kept; only type and length are.
        this.type = type;
        this.length = length;
    }

    int getType() {
        return type;
    }

    int getLength() {
        return length;
    }

    void setTokenIndex(int tokenIndex) {
        this.tokenIndex = tokenIndex;
    }

    /**
     * @return the index of the token's first slot in the mask
     */
    int getOffset() {
        return tokenIndex;
    }
}
