/*
 * Checks and reshapes text typed into an InputField according to one of 64 numbered modes (0 to
 * 63). setMode picks the settings for a mode from a string table that the static initializer fills
 * once: a regex for the whole text, a TextFormatter applied before insertion, one applied after,
 * an allow regex, a length cap and an error message. While the user types, filterTextWithFlags
 * runs the pre-insert formatter on the new text and splices the result into the displayed text. It
 * then cuts the combined text to the cap and returns a reject marker unless the regex matches in
 * full. A call with isPostTransform set instead hands the text to the post-insert formatter and
 * records it for getLastInput.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.champs.InputField;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every setting lives in instance fields that setMode rewrites, so one mask serves one mode at a
 * time. Match positions are the exception: they sit in a static array that all instances share.
 */
public class InputMask implements TextFilter {
    /**
     * Mode number in 0..63, kept in range by setMode. filterTextWithFlags reads it directly only
     * to single out mode 5.
     */
    private int mode = 0;
    /**
     * Whole-text regex. filterTextWithFlags applies it with matches(), so the entire spliced field
     * text must fit, not just a part of it. Null means every insertion passes.
     */
    private Pattern pattern = null;
    /**
     * Formatter applied to the inserted text before the regex check. In modes 1, 2, 3, 7 and 8 it
     * is the same object as postFilter.
     */
    private TextFormatter filter = null;
    /**
     * Second regex, read only by isAllowed. filterTextWithFlags never consults it, so it does not
     * block typing.
     */
    private Pattern allowPattern = null;
    /**
     * Formatter used only on the isPostTransform path. When it is null, applyPostFilter returns
     * the text unchanged and leaves lastInput null.
     */
    private TextFormatter postFilter = null;
    /**
     * Cap applied to the spliced text before matching. The check needs a value above zero, so -1
     * (the default) means no cap, and Integer.MAX_VALUE never cuts in practice.
     */
    private int maxLength = -1;
    /**
     * setMode resets it to the empty string, but clear sets it to null, so callers of
     * getErrorMessage must handle both.
     */
    private String errorMessage = "";
    /**
     * Holds the text last given to the post-insert formatter. Each filterTextWithFlags call nulls
     * it first, so it is non-null only after a post pass that had a formatter.
     */
    private String lastInput = null;
    /**
     * Returned in place of the inserted text when the spliced result fails the whole-text regex.
     * Callers compare against this constant to detect a rejected keystroke.
     */
    public static final String REJECT_VALUE = decode(toCharArrayForDecode(""));
    /**
     * These values line up with the cases in setMode. MODE_64 lies outside the range that setMode
     * accepts, so passing it selects mode 0.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;
    public static final int MODE_13 = 13;
    public static final int MODE_14 = 14;
    public static final int MODE_15 = 15;
    public static final int MODE_16 = 16;
    public static final int MODE_17 = 17;
    public static final int MODE_18 = 18;
    public static final int MODE_19 = 19;
    public static final int MODE_20 = 20;
    public static final int MODE_21 = 21;
    public static final int MODE_22 = 22;
    public static final int MODE_23 = 23;
    public static final int MODE_24 = 24;
    public static final int MODE_25 = 25;
    public static final int MODE_26 = 26;
    public static final int MODE_27 = 27;
    public static final int MODE_28 = 28;
    public static final int MODE_29 = 29;
    public static final int MODE_30 = 30;
    public static final int MODE_31 = 31;
    public static final int MODE_32 = 32;
    public static final int MODE_33 = 33;
    public static final int MODE_34 = 34;
    public static final int MODE_35 = 35;
    public static final int MODE_36 = 36;
    public static final int MODE_37 = 37;
    public static final int MODE_38 = 38;
    public static final int MODE_39 = 39;
    public static final int MODE_40 = 40;
    public static final int MODE_41 = 41;
    public static final int MODE_42 = 42;
    public static final int MODE_43 = 43;
    public static final int MODE_44 = 44;
    public static final int MODE_45 = 45;
    public static final int MODE_46 = 46;
    public static final int MODE_47 = 47;
    public static final int MODE_48 = 48;
    public static final int MODE_49 = 49;
    public static final int MODE_50 = 50;
    public static final int MODE_51 = 51;
    public static final int MODE_52 = 52;
    public static final int MODE_53 = 53;
    public static final int MODE_54 = 54;
    public static final int MODE_55 = 55;
    public static final int MODE_56 = 56;
    public static final int MODE_57 = 57;
    public static final int MODE_58 = 58;
    public static final int MODE_59 = 59;
    public static final int MODE_60 = 60;
    public static final int MODE_61 = 61;
    public static final int MODE_62 = 62;
    public static final int MODE_63 = 63;
    public static final int MODE_64 = 64;
    private static final char DOT = '.';
    /**
     * Decoded once when the class loads, before the static block runs, because static fields
     * initialize in source order and decode needs no table. Mode 30 compiles primaryPattern as its
     * whole-text regex.
     */
    private static final String primaryPattern = decode(toCharArrayForDecode(""));
    private static final String secondaryPattern = decode(toCharArrayForDecode(""));
    private static final String tertiaryPattern = decode(toCharArrayForDecode(""));
    private static final String quaternaryPattern = decode(toCharArrayForDecode(""));
    private static final String extraPatternX = decode(toCharArrayForDecode(""));
    private static final String extraPatternY = decode(toCharArrayForDecode(""));
    private static final String extraPatternV = decode(toCharArrayForDecode(""));

    /**
     * Mode 0 sets no regex and no formatters, so filterText gives back the inserted text
     * unchanged.
     */
    public InputMask() {
        this(0);
    }

    /**
     * Any value outside 0..63 is turned into mode 0 by setMode rather than rejected.
     */
    public InputMask(int mode) {
        setMode(mode);
    }

    @Override
    public final int getMatchEnd() {
        // Reads the shared static array. It is -1 after every filterTextWithFlags call unless code
        // outside this class writes to it.
        return selection[1];
    }

    @Override
    public final int getMatchStart() {
        // Same shared array as getMatchEnd, at index 0. Two masks in use at once see each other's
        // values.
        return selection[0];
    }

    /**
     * Applies the pre-insert formatter to the inserted text only, passing the insert offset and
     * field along. With no formatter it returns the text as is, which keeps the pipeline in
     * filterTextWithFlags uniform.
     */
    private String transform(String newText, int start, InputField inputSource) {
        return this.filter != null ? this.filter.filter(newText, start, inputSource) : newText;
    }

    /**
     * Builds the regex source for modes 27 and 63 from table entries. complex selects entry 120
     * and otherwise entry 118. isSpaced wraps that base into a longer form. Both modes use
     * complex=true for the whole-text regex and complex=false for the allow regex.
     */
    private static final String buildPattern(boolean complex, boolean isSpaced) {
        String pat;
        if (complex) {
            pat = strings[120];
            if (isSpaced) {
                // For a base B, the spaced form is B, then entry 119, then B again, then entry
                // 121. The base therefore appears twice, joined and closed by those two entries.
                pat = new StringBuffer().append(pat).append(strings[119]).append(pat).append(strings[121]).toString();
            }
        } else {
            pat = strings[118];
            if (isSpaced) {
                // Same join as the complex branch, only with the simpler base from entry 118.
                pat = new StringBuffer().append(pat).append(strings[119]).append(pat).append(strings[121]).toString();
            }
        }
        return pat;
    }

    @Override
    public String filterText(InputField inputSource, String newText, int start, int count, TextFilter filter) {
        // Passes false for both flags, so this entry point always takes the pre-insert path and
        // never reaches the post-insert formatter.
        return filterTextWithFlags(inputSource, newText, start, count, false, false, filter);
    }

    @Override
    public String filterTextWithFlags(InputField inputSource, String newText, int start, int count, boolean isPostTransform, boolean isPreTransform, TextFilter filterInput) {
        // Resetting here makes getLastInput and the match positions describe only the current
        // call, even when a previous keystroke left values behind.
        this.lastInput = null;
        selection[0] = -1;
        selection[1] = -1;
        // The post path returns early, so neither the mode-5 check, the pre-insert formatter nor
        // the regex applies to text sent this way.
        if (isPostTransform) {
            return applyPostFilter(newText, start, inputSource);
        }
        String filteredText;
        // In mode 5, if the inserted text starts with any character in rejectLeadingChar's list,
        // the whole insertion becomes empty, not just its first character.
        if (this.mode == 5) {
            filteredText = rejectLeadingChar(newText);
        } else {
            filteredText = newText;
        }
        // This runs after the mode-5 check. An insertion emptied there still goes through the
        // formatter, as an empty string.
        filteredText = transform(filteredText, start, inputSource);
        if (this.pattern != null) {
            // Rebuilds the text as it would look after the edit: the displayed text before start,
            // the filtered insert, then the rest after skipping count replaced characters. For
            // example, the display "12345" with start 2, count 1 and insert "ab" becomes "12ab45",
            // and the buffer is sized 5-1+2=6.
            String textui = inputSource.getTexteAffiche();
            StringBuffer buffer = new StringBuffer(textui.length() - count + filteredText.length());
            buffer.append(textui.substring(0, start)).append(filteredText).append(textui.substring(start + count));
            // The cap cuts the spliced text before matching. With maxLength 5, "12ab45" becomes
            // "12ab4". Text that runs past the cap is therefore judged on its first maxLength
            // characters only.
            if (this.maxLength > 0 && this.maxLength < buffer.length()) {
                buffer.setLength(this.maxLength);
            }
            Matcher m = this.pattern.matcher(buffer.toString());
            // matches() needs the whole buffer to fit the regex. A partial match or a matching
            // prefix still rejects the keystroke.
            if (!m.matches()) {
                filteredText = REJECT_VALUE;
            }
        }
        // Returns just the (possibly changed) insertion, never the spliced buffer. The caller puts
        // it into the field itself.
        return filteredText;
    }

    /**
     * Post-insert pass. It hands the text to the mode's post formatter and records the input so
     * getLastInput can report what was processed.
     */
    public String applyPostFilter(String newText, int offset, InputField inputField) {
        if (this.postFilter == null) {
            return newText;
        }
        // Recorded before the formatter runs, so lastInput holds the text as received, not the
        // formatter's result.
        this.lastInput = newText;
        return this.postFilter.filter(newText, offset, inputField);
    }

    /**
     * Returns the empty string when the first character is a quote, apostrophe, opening
     * parenthesis, hyphen, underscore, or one of the code points 224, 231, 232, 233 and 38.
     * Otherwise it returns the value untouched. An empty value is returned as is.
     */
    private String rejectLeadingChar(String value) {
        if (value.length() > 0) {
            switch (value.charAt(0)) {
                case '\"':
                case '\'':
                case '(':
                case '-':
                case '_':
                case 224:
                case 231:
                case 232:
                case 233:
                case 38:
                    return "";
            }
        }
        return value;
    }

    public void setMode(int mode) {
        // Values out of range are coerced to 0 instead of throwing, so a bad mode silently turns
        // every check off.
        if (mode < 0 || mode >= 64) {
            mode = 0;
        }
        this.mode = mode;
        // Every setting is cleared before the switch so that nothing from the previous mode
        // survives. Each case then sets only what it needs, and lastInput is not touched.
        this.pattern = null;
        this.filter = null;
        this.allowPattern = null;
        this.postFilter = null;
        this.errorMessage = "";
        this.maxLength = -1;
        // Each case returns at once. Mode 0 is the only in-range value with no case, so it alone
        // falls to default.
        switch (mode) {
            case 1:
                // Modes 1, 2, 3, 7 and 8 reuse one formatter object for both passes. Any state it
                // keeps is shared between the pre-insert and post-insert calls.
                this.postFilter = new CaseFilter(this);
                this.filter = this.postFilter;
                return;
            case 2:
                this.filter = createDigitFilter();
                this.postFilter = this.filter;
                return;
            case 3:
                this.filter = createLetterFilter();
                this.postFilter = this.filter;
                return;
            case 4:
                // Modes 4 and 7 compile the same entry 35, and modes 6 and 8 share entry 99. The
                // later modes in each pair add a digit formatter on both passes.
                this.pattern = Pattern.compile(strings[35]);
                return;
            case 5:
                this.pattern = Pattern.compile(strings[86]);
                return;
            case 6:
                this.pattern = Pattern.compile(strings[99]);
                return;
            case 7:
                this.pattern = Pattern.compile(strings[35]);
                this.postFilter = createDigitFilter();
                this.filter = this.postFilter;
                return;
            case 8:
                this.pattern = Pattern.compile(strings[99]);
                this.postFilter = createDigitFilter();
                this.filter = this.postFilter;
                return;
            case 9:
                this.pattern = Pattern.compile(strings[64]);
                return;
            case 10:
                this.pattern = Pattern.compile(strings[60]);
                // Modes 10 and 16 cap at 255 characters but set no error message, so
                // getErrorMessage stays empty for them.
                this.maxLength = 255;
                return;
            case 11:
                this.pattern = Pattern.compile(strings[76]);
                this.maxLength = 13;
                // Every error message comes from Messages.getFormattedMessage with a table entry
                // as key and an empty argument array. Modes 11 and 12 share a regex and differ
                // only in cap and message.
                this.errorMessage = Messages.getFormattedMessage(strings[102], new String[0]);
                return;
            case 12:
                this.pattern = Pattern.compile(strings[76]);
                this.maxLength = 15;
                this.errorMessage = Messages.getFormattedMessage(strings[87], new String[0]);
                return;
            case 13:
                this.pattern = Pattern.compile(strings[101]);
                return;
            case 14:
                this.pattern = Pattern.compile(strings[101]);
                this.filter = createDigitFilter();
                return;
            case 15:
                this.pattern = Pattern.compile(strings[115]);
                this.filter = new PhoneFilter(this);
                return;
            case 16:
                this.pattern = Pattern.compile(strings[90]);
                this.maxLength = 255;
                return;
            case 17:
                this.pattern = Pattern.compile(strings[43]);
                this.maxLength = 255;
                this.errorMessage = Messages.getFormattedMessage(strings[14], new String[0]);
                return;
            case 18:
                // Mode 18 sets no regex, so nothing is ever rejected. Its two passes use different
                // formatters: an upper-case one before insertion and a digit one after.
                this.filter = new UpperCaseFormatter(this);
                this.postFilter = createDigitFilter();
                return;
            case 19:
                this.pattern = Pattern.compile(strings[23]);
                return;
            case 20:
                this.pattern = Pattern.compile(strings[23]);
                this.filter = createDigitFilter();
                return;
            case 21:
                this.pattern = Pattern.compile(strings[82]);
                this.filter = new ReplaceFilter(this);
                this.postFilter = createLetterFilter();
                this.maxLength = 14;
                return;
            case 22:
                this.pattern = Pattern.compile(strings[34]);
                this.filter = new ScriptFilter(this);
                // From here on most modes also set allowPattern, which only isAllowed reads. A
                // change to it has no effect on filterTextWithFlags.
                this.allowPattern = Pattern.compile(strings[92]);
                this.maxLength = 15;
                this.errorMessage = Messages.getFormattedMessage(strings[18], new String[0]);
                return;
            case 23:
                this.pattern = Pattern.compile(strings[41]);
                this.allowPattern = Pattern.compile(strings[3]);
                this.errorMessage = Messages.getFormattedMessage(strings[91], new String[0]);
                this.maxLength = 39;
                return;
            case 24:
                this.pattern = Pattern.compile(strings[2]);
                this.filter = new KeyedFormatterForMode24(this);
                this.allowPattern = Pattern.compile(strings[37]);
                this.postFilter = new UrlFilter(this);
                this.maxLength = 9;
                this.errorMessage = Messages.getFormattedMessage(strings[56], new String[0]);
                return;
            case 25:
                this.pattern = Pattern.compile(strings[7]);
                this.filter = new TimeFilter(this);
                this.allowPattern = Pattern.compile(strings[0]);
                this.postFilter = new IntegerFilter(this);
                this.maxLength = 14;
                this.errorMessage = Messages.getFormattedMessage(strings[73], new String[0]);
                return;
            case 26:
                this.pattern = Pattern.compile(strings[96]);
                this.allowPattern = Pattern.compile(strings[78]);
                this.postFilter = new HyphenatedCodeFormatter(this);
                this.maxLength = 17;
                this.errorMessage = Messages.getFormattedMessage(strings[103], new String[0]);
                return;
            case 27:
                // Built at setMode time rather than taken from the table. Mode 63 makes the same
                // calls with isSpaced true and otherwise matches this case, down to the error
                // message entry.
                this.pattern = Pattern.compile(buildPattern(true, false));
                this.allowPattern = Pattern.compile(buildPattern(false, false));
                this.filter = createLetterFilter();
                // Integer.MAX_VALUE passes the above-zero check, but no real buffer exceeds it, so
                // this behaves like no cap while still differing from -1 for getMaxLength callers.
                this.maxLength = Integer.MAX_VALUE;
                this.errorMessage = Messages.getFormattedMessage(strings[47], new String[0]);
                return;
            case 28:
                this.pattern = Pattern.compile(strings[53]);
                this.allowPattern = Pattern.compile(strings[39]);
                this.filter = createDigitFilter();
                this.maxLength = Integer.MAX_VALUE;
                this.errorMessage = Messages.getFormattedMessage(strings[29], new String[0]);
                return;
            case 29:
                this.pattern = Pattern.compile(strings[12]);
                this.allowPattern = Pattern.compile(strings[51]);
                this.maxLength = 5;
                this.errorMessage = Messages.getFormattedMessage(strings[19], new String[0]);
                return;
            case 30:
                this.pattern = Pattern.compile(primaryPattern);
                this.allowPattern = Pattern.compile(strings[65]);
                this.filter = new KeyedFormatterForMode30(this);
                this.postFilter = new TrimmingKeyedFormatter(this);
                this.maxLength = 42;
                this.errorMessage = Messages.getFormattedMessage(strings[106], new String[0]);
                return;
            case 31:
                this.pattern = Pattern.compile(strings[104]);
                this.allowPattern = Pattern.compile(strings[93]);
                this.postFilter = new KeyedFormatterForMode31(this);
                this.maxLength = 19;
                this.errorMessage = Messages.getFormattedMessage(strings[116], new String[0]);
                return;
            case 32:
                this.pattern = Pattern.compile(strings[15]);
                this.allowPattern = Pattern.compile(strings[75]);
                this.postFilter = new KeyedFormatterForMode32(this);
                this.maxLength = 17;
                this.errorMessage = Messages.getFormattedMessage(strings[16], new String[0]);
                return;
            case 33:
                this.pattern = Pattern.compile(strings[8]);
                this.allowPattern = Pattern.compile(strings[57]);
                this.filter = createDigitFilter();
                this.postFilter = new SpacedDigitFormatter(this);
                this.maxLength = 13;
                this.errorMessage = Messages.getFormattedMessage(strings[28], new String[0]);
                return;
            case 34:
                this.pattern = Pattern.compile(strings[79]);
                this.allowPattern = Pattern.compile(strings[30]);
                this.postFilter = new KeyedFormatterForMode34(this);
                this.maxLength = 11;
                this.errorMessage = Messages.getFormattedMessage(strings[26], new String[0]);
                return;
            case 35:
                this.pattern = Pattern.compile(strings[113]);
                this.allowPattern = Pattern.compile(strings[112]);
                this.filter = new DecimalFilter(this);
                this.postFilter = new SsnFilter(this);
                this.maxLength = 11;
                this.errorMessage = Messages.getFormattedMessage(strings[81], new String[0]);
                return;
            case 36:
                this.pattern = Pattern.compile(strings[85]);
                this.allowPattern = Pattern.compile(strings[17]);
                this.maxLength = 10;
                this.errorMessage = Messages.getFormattedMessage(strings[70], new String[0]);
                return;
            case 37:
                this.pattern = Pattern.compile(strings[49]);
                this.allowPattern = Pattern.compile(strings[32]);
                this.postFilter = new KeyedFormatterForMode37(this);
                this.maxLength = 13;
                this.errorMessage = Messages.getFormattedMessage(strings[40], new String[0]);
                return;
            case 38:
                this.pattern = Pattern.compile(strings[1]);
                this.allowPattern = Pattern.compile(strings[38]);
                this.filter = createDigitFilter();
                this.postFilter = new KeyedFormatterForMode38(this);
                this.maxLength = 10;
                this.errorMessage = Messages.getFormattedMessage(strings[24], new String[0]);
                return;
            case 39:
                this.pattern = Pattern.compile(strings[66]);
                this.allowPattern = Pattern.compile(strings[69]);
                this.filter = createDigitFilter();
                this.postFilter = new SeparatorFilter(this);
                this.maxLength = 7;
                this.errorMessage = Messages.getFormattedMessage(strings[50], new String[0]);
                return;
            case 40:
                this.pattern = Pattern.compile(strings[62]);
                this.allowPattern = Pattern.compile(strings[88]);
                this.filter = createDigitFilter();
                this.postFilter = new KeyedFormatterForMode40(this);
                this.maxLength = 20;
                this.errorMessage = Messages.getFormattedMessage(strings[6], new String[0]);
                return;
            case 41:
                // Mode 41 reuses mode 24's regex, allow regex and cap but drops its formatters, so
                // text is checked without being reshaped.
                this.pattern = Pattern.compile(strings[2]);
                this.allowPattern = Pattern.compile(strings[37]);
                this.maxLength = 9;
                this.errorMessage = Messages.getFormattedMessage(strings[33], new String[0]);
                return;
            case 42:
                this.pattern = Pattern.compile(strings[107]);
                this.allowPattern = Pattern.compile(strings[59]);
                this.filter = createDigitFilter();
                this.postFilter = new KeyedFormatterForMode42(this);
                this.maxLength = 11;
                this.errorMessage = Messages.getFormattedMessage(strings[11], new String[0]);
                return;
            case 43:
                this.pattern = Pattern.compile(strings[117]);
                this.allowPattern = Pattern.compile(strings[46]);
                this.maxLength = 11;
                this.errorMessage = Messages.getFormattedMessage(strings[80], new String[0]);
                return;
            case 44:
                this.pattern = Pattern.compile(strings[5]);
                this.allowPattern = Pattern.compile(strings[61]);
                this.filter = new AlphaNumFilter(this);
                this.maxLength = 13;
                this.errorMessage = Messages.getFormattedMessage(strings[77], new String[0]);
                return;
            case 45:
                this.pattern = Pattern.compile(strings[13]);
                this.allowPattern = Pattern.compile(strings[22]);
                this.filter = createDigitFilter();
                this.maxLength = 6;
                this.errorMessage = Messages.getFormattedMessage(strings[114], new String[0]);
                return;
            case 46:
                this.pattern = Pattern.compile(strings[74]);
                this.allowPattern = Pattern.compile(strings[108]);
                this.maxLength = 4;
                this.errorMessage = Messages.getFormattedMessage(strings[111], new String[0]);
                return;
            case 47:
                // Modes 46, 47, 48 and 59 share entries 74 and 108 and a cap of 4. They differ
                // only in their error message.
                this.pattern = Pattern.compile(strings[74]);
                this.allowPattern = Pattern.compile(strings[108]);
                this.maxLength = 4;
                this.errorMessage = Messages.getFormattedMessage(strings[105], new String[0]);
                return;
            case 48:
                this.pattern = Pattern.compile(strings[74]);
                this.allowPattern = Pattern.compile(strings[108]);
                this.maxLength = 4;
                this.errorMessage = Messages.getFormattedMessage(strings[94], new String[0]);
                return;
            case 49:
                this.pattern = Pattern.compile(strings[55]);
                this.allowPattern = Pattern.compile(strings[52]);
                this.filter = createDigitFilter();
                this.postFilter = new KeyedFormatterForMode49(this);
                this.maxLength = 7;
                this.errorMessage = Messages.getFormattedMessage(strings[54], new String[0]);
                return;
            case 50:
                this.pattern = Pattern.compile(strings[72]);
                this.allowPattern = Pattern.compile(strings[42]);
                this.filter = createDigitFilter();
                this.postFilter = new KeyedFormatterForMode50(this);
                this.maxLength = 7;
                this.errorMessage = Messages.getFormattedMessage(strings[98], new String[0]);
                return;
            case 51:
                // Modes 29, 51, 52 and 56 share entries 12 and 51 and a cap of 5. They differ only
                // in their error message.
                this.pattern = Pattern.compile(strings[12]);
                this.allowPattern = Pattern.compile(strings[51]);
                this.maxLength = 5;
                this.errorMessage = Messages.getFormattedMessage(strings[110], new String[0]);
                return;
            case 52:
                this.pattern = Pattern.compile(strings[12]);
                this.allowPattern = Pattern.compile(strings[51]);
                this.maxLength = 5;
                this.errorMessage = Messages.getFormattedMessage(strings[9], new String[0]);
                return;
            case 53:
                this.pattern = Pattern.compile(strings[44]);
                this.allowPattern = Pattern.compile(strings[95]);
                this.filter = createDigitFilter();
                this.postFilter = new KeyedFormatterForMode53(this);
                this.maxLength = 8;
                this.errorMessage = Messages.getFormattedMessage(strings[83], new String[0]);
                return;
            case 54:
                this.pattern = Pattern.compile(strings[100]);
                this.allowPattern = Pattern.compile(strings[21]);
                this.maxLength = 10;
                this.errorMessage = Messages.getFormattedMessage(strings[67], new String[0]);
                return;
            case 55:
                this.pattern = Pattern.compile(strings[71]);
                this.allowPattern = Pattern.compile(strings[20]);
                this.postFilter = new PostFilterForMode55(this);
                this.maxLength = 9;
                this.errorMessage = Messages.getFormattedMessage(strings[10], new String[0]);
                return;
            case 56:
                this.pattern = Pattern.compile(strings[12]);
                this.allowPattern = Pattern.compile(strings[51]);
                this.maxLength = 5;
                this.errorMessage = Messages.getFormattedMessage(strings[89], new String[0]);
                return;
            case 57:
                this.pattern = Pattern.compile(strings[48]);
                this.allowPattern = Pattern.compile(strings[109]);
                this.filter = createDigitFilter();
                this.postFilter = new ExponentFilter(this);
                this.maxLength = 38;
                this.errorMessage = Messages.getFormattedMessage(strings[58], new String[0]);
                return;
            case 58:
                this.pattern = Pattern.compile(strings[4]);
                this.allowPattern = Pattern.compile(strings[97]);
                this.maxLength = 6;
                this.errorMessage = Messages.getFormattedMessage(strings[25], new String[0]);
                return;
            case 59:
                this.pattern = Pattern.compile(strings[74]);
                this.allowPattern = Pattern.compile(strings[108]);
                this.maxLength = 4;
                this.errorMessage = Messages.getFormattedMessage(strings[68], new String[0]);
                return;
            case 60:
                this.pattern = Pattern.compile(strings[45]);
                this.filter = new EmailFilter(this);
                this.allowPattern = Pattern.compile(strings[27]);
                this.maxLength = 17;
                this.errorMessage = Messages.getFormattedMessage(strings[77], new String[0]);
                return;
            case 61:
                this.pattern = Pattern.compile(strings[36]);
                this.allowPattern = Pattern.compile(strings[31]);
                this.filter = new PreFilterForMode61(this);
                this.postFilter = new PercentFilter(this);
                this.maxLength = 26;
                this.errorMessage = Messages.getFormattedMessage(strings[63], new String[0]);
                return;
            case 62:
                this.pattern = Pattern.compile(strings[84]);
                this.maxLength = Integer.MAX_VALUE;
                this.errorMessage = Messages.getFormattedMessage(strings[14], new String[0]);
                return;
            case 63:
                this.pattern = Pattern.compile(buildPattern(true, true));
                this.allowPattern = Pattern.compile(buildPattern(false, true));
                this.filter = createLetterFilter();
                this.maxLength = Integer.MAX_VALUE;
                this.errorMessage = Messages.getFormattedMessage(strings[47], new String[0]);
                return;
            default:
                // Reached only for mode 0. It rewrites the already-reset mode, leaving every other
                // field in its cleared state.
                this.mode = 0;
                return;
        }
    }

    /**
     * Each call builds a new DigitFilter tied to this mask, so no two modes or masks share a digit
     * formatter unless a case assigns one to both fields.
     */
    private final TextFormatter createDigitFilter() {
        return new DigitFilter(this);
    }

    /**
     * Returns a fresh LowerCaseFormatter tied to this mask. It serves modes 3, 27 and 63.
     */
    private final TextFormatter createLetterFilter() {
        return new LowerCaseFormatter(this);
    }

    @Override
    public void clear() {
        this.pattern = null;
        this.filter = null;
        this.allowPattern = null;
        this.postFilter = null;
        // Null here, unlike the empty string that setMode sets.
        this.errorMessage = null;
        this.lastInput = null;
    }

    @Override
    public void setMaskFormat(String newText) {
    }

    @Override
    public boolean isAccepting() {
        // Returns true whatever the mode or state, even after clear.
        return true;
    }

    /**
     * Uses the same full-match rule as typing, but on a whole value, with no formatter and no cap.
     * With no regex, any value passes.
     */
    public boolean isValid(String value) {
        return this.pattern != null ? this.pattern.matcher(value).matches() : true;
    }

    /**
     * Full match against the allow regex. It is true when the mode sets none, which covers modes 1
     * to 21 and a few later ones.
     */
    public boolean isAllowed(String text) {
        return this.allowPattern != null ? this.allowPattern.matcher(text).matches() : true;
    }

    /**
     * May return the empty string (after setMode) or null (after clear).
     */
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * -1 means no cap was set. Integer.MAX_VALUE appears for modes 27, 28, 62 and 63.
     */
    public final int getMaxLength() {
        return this.maxLength;
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * Non-null only after applyPostFilter ran with a post formatter, and only until the next
     * filterTextWithFlags call clears it.
     */
    public final String getLastInput() {
        return this.lastInput;
    }

    private static char[] toCharArrayForDecode(String str) {
        // Works on a new array from toCharArray, so decode can change it in place without
        // affecting the source string.
        char[] ac = str.toCharArray();
        // Single-character inputs get an extra XOR with 6 before the rolling key is applied.
        // Longer and empty inputs skip this step.
        if (ac.length == 1) {
            ac[0] = (char) (ac[0] ^ 6);
        }
        return ac;
    }

    // Reverses the XOR obfuscation of string literals with a 5-value rolling key
    private static String decode(char[] chars) {
        // The loop runs once per character, so an empty array yields an empty string.
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            int key;
            // The key depends only on the position modulo 5, so positions 0, 5, 10 and so on all
            // use the same key.
            switch (index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 6;
                    break;
            }
            // Overwrites the array in place. Applying the same key twice gives back the original
            // character.
            chars[index] = (char) (key ^ chars[index]);
        }

        // intern() makes equal decoded strings share one instance.
        return (new String(chars)).intern();
    }

    /**
     * Indexed 0 to 121 by setMode and buildPattern. Any new index beyond 121 needs a matching
     * table entry or it throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] strings;
    // Match start and end positions, reset to -1 on every filter call
    static int[] selection;

    static {
        // The size 122 must cover the highest index used, which is 121 in buildPattern.
        String[] table = new String[122];
        table[0] = decode(toCharArrayForDecode(""));
        table[1] = decode(toCharArrayForDecode(""));
        table[2] = decode(toCharArrayForDecode(""));
        table[3] = decode(toCharArrayForDecode(""));
        table[4] = decode(toCharArrayForDecode(""));
        table[5] = decode(toCharArrayForDecode(""));
        table[6] = decode(toCharArrayForDecode(""));
        table[7] = decode(toCharArrayForDecode(""));
        table[8] = decode(toCharArrayForDecode(""));
        table[9] = decode(toCharArrayForDecode(""));
        table[10] = decode(toCharArrayForDecode(""));
        table[11] = decode(toCharArrayForDecode(""));
        table[12] = decode(toCharArrayForDecode(""));
        table[13] = decode(toCharArrayForDecode(""));
        table[14] = decode(toCharArrayForDecode(""));
        table[15] = decode(toCharArrayForDecode(""));
        table[16] = decode(toCharArrayForDecode(""));
        table[17] = decode(toCharArrayForDecode(""));
        table[18] = decode(toCharArrayForDecode(""));
        table[19] = decode(toCharArrayForDecode(""));
        table[20] = decode(toCharArrayForDecode(""));
        table[21] = decode(toCharArrayForDecode(""));
        table[22] = decode(toCharArrayForDecode(""));
        table[23] = decode(toCharArrayForDecode(""));
        table[24] = decode(toCharArrayForDecode(""));
        table[25] = decode(toCharArrayForDecode(""));
        table[26] = decode(toCharArrayForDecode(""));
        table[27] = decode(toCharArrayForDecode(""));
        table[28] = decode(toCharArrayForDecode(""));
        table[29] = decode(toCharArrayForDecode(""));
        table[30] = decode(toCharArrayForDecode(""));
        table[31] = decode(toCharArrayForDecode(""));
        table[32] = decode(toCharArrayForDecode(""));
        table[33] = decode(toCharArrayForDecode(""));
        table[34] = decode(toCharArrayForDecode(""));
        table[35] = decode(toCharArrayForDecode(""));
        table[36] = decode(toCharArrayForDecode(""));
        table[37] = decode(toCharArrayForDecode(""));
        table[38] = decode(toCharArrayForDecode(""));
        table[39] = decode(toCharArrayForDecode(""));
        table[40] = decode(toCharArrayForDecode(""));
        table[41] = decode(toCharArrayForDecode(""));
        table[42] = decode(toCharArrayForDecode(""));
        table[43] = decode(toCharArrayForDecode(""));
        table[44] = decode(toCharArrayForDecode(""));
        table[45] = decode(toCharArrayForDecode(""));
        table[46] = decode(toCharArrayForDecode(""));
        table[47] = decode(toCharArrayForDecode(""));
        table[48] = decode(toCharArrayForDecode(""));
        table[49] = decode(toCharArrayForDecode(""));
        table[50] = decode(toCharArrayForDecode(""));
        table[51] = decode(toCharArrayForDecode(""));
        table[52] = decode(toCharArrayForDecode(""));
        table[53] = decode(toCharArrayForDecode(""));
        table[54] = decode(toCharArrayForDecode(""));
        table[55] = decode(toCharArrayForDecode(""));
        table[56] = decode(toCharArrayForDecode(""));
        table[57] = decode(toCharArrayForDecode(""));
        table[58] = decode(toCharArrayForDecode(""));
        table[59] = decode(toCharArrayForDecode(""));
        table[60] = decode(toCharArrayForDecode(""));
        table[61] = decode(toCharArrayForDecode(""));
        table[62] = decode(toCharArrayForDecode(""));
        table[63] = decode(toCharArrayForDecode(""));
        table[64] = decode(toCharArrayForDecode(""));
        table[65] = decode(toCharArrayForDecode(""));
        table[66] = decode(toCharArrayForDecode(""));
        table[67] = decode(toCharArrayForDecode(""));
        table[68] = decode(toCharArrayForDecode(""));
        table[69] = decode(toCharArrayForDecode(""));
        table[70] = decode(toCharArrayForDecode(""));
        table[71] = decode(toCharArrayForDecode(""));
        table[72] = decode(toCharArrayForDecode(""));
        table[73] = decode(toCharArrayForDecode(""));
        table[74] = decode(toCharArrayForDecode(""));
        table[75] = decode(toCharArrayForDecode(""));
        table[76] = decode(toCharArrayForDecode(""));
        table[77] = decode(toCharArrayForDecode(""));
        table[78] = decode(toCharArrayForDecode(""));
        table[79] = decode(toCharArrayForDecode(""));
        table[80] = decode(toCharArrayForDecode(""));
        table[81] = decode(toCharArrayForDecode(""));
        table[82] = decode(toCharArrayForDecode(""));
        table[83] = decode(toCharArrayForDecode(""));
        table[84] = decode(toCharArrayForDecode(""));
        table[85] = decode(toCharArrayForDecode(""));
        table[86] = decode(toCharArrayForDecode(""));
        table[87] = decode(toCharArrayForDecode(""));
        table[88] = decode(toCharArrayForDecode(""));
        table[89] = decode(toCharArrayForDecode(""));
        table[90] = decode(toCharArrayForDecode(""));
        table[91] = decode(toCharArrayForDecode(""));
        table[92] = decode(toCharArrayForDecode(""));
        table[93] = decode(toCharArrayForDecode(""));
        table[94] = decode(toCharArrayForDecode(""));
        table[95] = decode(toCharArrayForDecode(""));
        table[96] = decode(toCharArrayForDecode(""));
        table[97] = decode(toCharArrayForDecode(""));
        table[98] = decode(toCharArrayForDecode(""));
        table[99] = decode(toCharArrayForDecode(""));
        table[100] = decode(toCharArrayForDecode(""));
        table[101] = decode(toCharArrayForDecode(""));
        table[102] = decode(toCharArrayForDecode(""));
        table[103] = decode(toCharArrayForDecode(""));
        table[104] = decode(toCharArrayForDecode(""));
        table[105] = decode(toCharArrayForDecode(""));
        table[106] = decode(toCharArrayForDecode(""));
        table[107] = decode(toCharArrayForDecode(""));
        table[108] = decode(toCharArrayForDecode(""));
        table[109] = decode(toCharArrayForDecode(""));
        table[110] = decode(toCharArrayForDecode(""));
        table[111] = decode(toCharArrayForDecode(""));
        table[112] = decode(toCharArrayForDecode(""));
        table[113] = decode(toCharArrayForDecode(""));
        table[114] = decode(toCharArrayForDecode(""));
        table[115] = decode(toCharArrayForDecode(""));
        table[116] = decode(toCharArrayForDecode(""));
        table[117] = decode(toCharArrayForDecode(""));
        table[118] = decode(toCharArrayForDecode(""));
        table[119] = decode(toCharArrayForDecode(""));
        table[120] = decode(toCharArrayForDecode(""));
        table[121] = decode(toCharArrayForDecode(""));
        // Assigned only after every entry is filled. setMode needs a fully initialized class, so
        // no instance can see a partial table.
        strings = table;
        // Starts at -1/-1 to mean no match, the same value filterTextWithFlags resets to.
        selection = new int[]{-1, -1};
    }
}
