/*
 * Filters keystrokes for a masked date or time input field and converts between the field's edit
 * text and WDDate or WDHeure values. Setup calls setMaskType first, because it sets withTime, and
 * then setMaskFormat, which splits the format into a per-slot tokens list and a template handed to
 * the MaskedText editState. During editing, filterText sends each typed character through
 * filterChar to a per-token format method. That method accepts, pads or refuses the character and
 * moves cursorPosition and selectionEnd, which getMatchStart and getMatchEnd report. The edited
 * text is then parsed back into currentDate and currentTime, and buildValueString writes them in
 * the maskType layout to the InputField through modifValeurInterne; setValueWithMask goes the
 * other way, parsing a stored value and rendering the display with formatValueFrom unless a
 * PendingValue has taken over formatting.
 */
package fr.pcsoft.wdjava.ui.datemask;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;
import fr.pcsoft.wdjava.ui.champs.LayoutContext;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Instances hold state and are bound to one InputField: tokens, the offsets, the cursor fields and
 * the parsed values are shared by all methods, so each method assumes the tokens and editState
 * left by the latest setMaskFormat call.
 */
public class DateTimeMask
  implements TextFilter {
  /**
   * Layout codes kept in maskType: they decide how setValueWithMask slices a stored value and how
   * buildValueString writes one back; MASK_TYPE_NONE passes the edit text through unparsed.
   */
  public static final int    MASK_TYPE_NONE = 0;

  public static final int    MASK_TYPE_YYYYMMDD = 1;

  public static final int    MASK_TYPE_YYMMDD = 2;

  public static final int    MASK_TYPE_YYYY_MM_DD = 3;

  public static final int    MASK_TYPE_DDMMYYYY = 4;

  public static final int    MASK_TYPE_DDMMYY = 5;

  public static final int    MASK_TYPE_MMDDYYYY = 6;

  public static final int    MASK_TYPE_MMDDYY = 7;

  public static final int    MASK_TYPE_DATETIME = 8;

  public static final int    MASK_TYPE_HHMM = 9;

  public static final int    MASK_TYPE_HHMMSS = 10;

  public static final int    MASK_TYPE_HHMMSSCC = 11;

  public static final int    MASK_TYPE_HH_MM_SS = 12;

  public static final int    MASK_TYPE_DD_MM_YYYY = 13;

  public static final int    MASK_TYPE_DATETIME_MS = 14;

  /**
   * Kinds of MaskToken; tokenizeMask picks one for each recognised pattern and filterChar
   * dispatches on it to choose the validating format method.
   */
  private static final int    TOKEN_YEAR = 0;

  private static final int    TOKEN_YEAR_SHORT = 1;

  private static final int    TOKEN_MONTH_NAME = 2;

  private static final int    TOKEN_MONTH_ABBREV = 3;

  private static final int    TOKEN_MONTH = 4;

  private static final int    TOKEN_MONTH_SHORT = 5;

  private static final int    TOKEN_DAY_NAME = 6;

  private static final int    TOKEN_DAY_ABBREV = 7;

  private static final int    TOKEN_DAY = 8;

  private static final int    TOKEN_DAY_SHORT = 9;

  /**
   * The time codes rise in the order hour, short hour, minute, second, centisecond, and
   * buildValueString depends on that order: it compares maxTimeTokenType with TOKEN_MINUTE,
   * TOKEN_SECOND, TOKEN_CENTISECOND and TOKEN_MILLISECOND to find which time parts the mask lacks.
   */
  private static final int    TOKEN_HOUR = 10;

  private static final int    TOKEN_HOUR_SHORT = 11;

  private static final int    TOKEN_MINUTE = 12;

  private static final int    TOKEN_SECOND = 13;

  private static final int    TOKEN_CENTISECOND = 14;

  private static final int    TOKEN_TENTH_SECOND = 15;

  private static final int    TOKEN_AM_PM = 16;

  private static final int    TOKEN_MILLISECOND = 17;

  /**
   * Marks an unfilled slot in editState's text: parseDateValue and parseTimeValue treat a slice
   * containing it as incomplete, formatMonthToken and formatDayToken refuse a second digit while
   * the first slot still holds it, and formatValueFrom writes it for time parts when no time is
   * set.
   */
  public static final char   PLACEHOLDER_CHAR  = '\u005F';

  private static final int    BASE_YEAR         = 1900;

  private static final int    MAX_YEAR          = 2089;

  /**
   * Special format values compared in setMaskFormat: TIME_MASK_LABEL, DATE_ONLY_LABEL and
   * DATE_TIME_LABEL swap in project-wide formats from WDProjet, while DATE_MASK_LABEL switches the
   * instance to PendingValue formatting.
   */
  public static final String  TIME_MASK_LABEL   = rethrowFree(prepareChars(""));

  public static final String  DATE_MASK_LABEL   = rethrowFree(prepareChars(""));

  public static final String  DATE_ONLY_LABEL   = rethrowFree(prepareChars(""));

  public static final String  DATE_TIME_LABEL   = rethrowFree(prepareChars(""));

  /**
   * Table of interned constants, 83 entries indexed 0 to 82, used by position for patterns,
   * labels, regexes and digit bounds throughout the class; every use names an index, so inserting
   * or removing an entry shifts the meaning of every later index.
   */
  private static final String labels[]          = {
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")),
    rethrowFree(prepareChars("")), rethrowFree(prepareChars("")), rethrowFree(prepareChars("")) };

  /**
   * The installed mask format: formatValueFrom walks it, isDateValid, isDateTimeMask and
   * hasAmPmMarker read it, and toString returns it.
   */
  private String                    text="";
  /**
   * Template built by tokenizeMask and trimmed to the token span before setMaskFormat passes it to
   * editState.setMask.
   */
  private StringBuffer              textBuffer=new StringBuffer("");

  /**
   * dateMode is fixed by the constructor; withTime is set by setMaskType for the two date-time
   * layouts and lets a date format also produce hour, minute, second, centisecond and AM/PM
   * tokens.
   */
  private boolean                   dateMode=true;
  private boolean                   withTime=false;
  private final int                 startIndex = 0;
  /**
   * One entry for each character of the trimmed template: the MaskToken owning that slot, repeated
   * across all its slots, or null for a literal; filterChar indexes it directly by edit position.
   */
  private ArrayList                 tokens = new ArrayList();

  /**
   * Untrimmed index of the first token's first slot, -1 until appendToken meets a token;
   * textOffset is the matching position in textBuffer.
   */
  private int                       tokenOffset = -1;

  private int                       textOffset = -1;

  /**
   * Exclusive end of the most recent token in the untrimmed list, with lastTextEnd as its
   * counterpart in textBuffer; tokenizeMask cuts both lists there.
   */
  private int                       lastTokenEnd = -1;

  private int                       lastTextEnd = -1;

  /**
   * Position reported by getMatchStart; the format methods and skipToken set it to where the next
   * keystroke should land.
   */
  private int                       cursorPosition = 0;

  /**
   * Selection end reported by getMatchEnd: usually one slot past cursorPosition, or the full
   * length of the next token after skipToken, so the next keystroke overwrites it.
   */
  private int                       selectionEnd = 0;

  /**
   * Value parsed from the edit text or from a stored value; null means the part has no value, and
   * buildValueString and formatValueFrom then produce an empty string for that mode.
   */
  private WDDate                    currentDate = null;

  private WDHeure                   currentTime = null;

  /**
   * MASK_TYPE code for the stored-value layout, set apart from the display format in text.
   */
  private int                       maskType = MASK_TYPE_YYYYMMDD;

  /**
   * Set from hasAmPmMarker after tokenizing; lets A and P through filterChar and turns on 12-hour
   * handling in formatHourToken, parseTimeValue and setValueWithMask.
   */
  private boolean                   ampmEnabled = false;

  /**
   * When true, month-name patterns become slotless name tokens; when false, tokenizeMask turns
   * them into numeric two-slot month tokens and formatValueFrom adds month digits to raw for them.
   */
  private boolean                   hasSeconds = false;

  /**
   * Highest date TOKEN_ code met while tokenizing, -1 when the format has none.
   */
  private int                       maxDateTokenType;

  /**
   * Highest time TOKEN_ code met while tokenizing; buildValueString reads it to decide which time
   * parts get filler instead of real values.
   */
  private int                       maxTimeTokenType;

  /**
   * Set by setMaskFormat for DATE_MASK_LABEL; while set, formatValueFrom returns PendingValue's
   * output and buildValueString turns off its filler.
   */
  private PendingValue              pendingValue = null;

  /**
   * Set when setMaskFormat substituted the project's date-only or time format; exposed through
   * isOverride.
   */
  private boolean                   overrideFlag=false;

  /**
   * Receives the serialised value through modifValeurInterne; setValueText also reads it as a
   * LayoutContext.
   */
  private InputField                valueField;

  /**
   * Edit text with placeholders: filterText writes into it, the parsers read it and
   * formatValueFrom resets its value; null in PendingValue mode and after clear.
   */
  private MaskedText                editState;

  /**
   * Binds the mask to its field and picks the default layout, YYYYMMDD for dates or HHMMSS for
   * times; tokens stays empty until setMaskFormat runs, so until then filterChar refuses every
   * character through its position check.
   */
  public DateTimeMask(InputField inputField, boolean isDateMask) {
    maxDateTokenType=-1;
    maxTimeTokenType=-1;
    dateMode=isDateMask;
    valueField = inputField;
    if (dateMode) {
      maskType = MASK_TYPE_YYYYMMDD;
    }
    else {
      maskType = MASK_TYPE_HHMMSS;
    }
    editState = new MaskedText();
  }

  // Checks a typed character against the token found at the given position
  private String filterChar(char c, int position) {
    String result;
    // Positions count from the first token's slot in the trimmed list, so anything outside that
    // list is refused with an empty result.
    if (position >= 0 && position < tokens.size()) {
      MaskToken token = (MaskToken)tokens.get(position);
      // Typing one of the three separators inserts nothing: skipToken moves the cursor to the next
      // different token and labels[4] is returned, a value filterText recognises and does not
      // write into editState.
      if (c != '/' && c != ' ' && c != ':') {
        // Only digits reach the token handlers, plus A or P in either case when the format has an
        // AM/PM marker; anything else gets an empty result, which filterText treats as a refusal.
        if (!Character.isDigit(c)) {
          if (!ampmEnabled) {
            return "";
          }
          if (Character.toUpperCase(c) != 'P' && Character.toUpperCase(c) != 'A') {
            return "";
          }
        }
        if (token == null) {
          result = "";
        }
        else {
          // The format methods treat slotIndex 0 as the token's first character; position is
          // relative to the trimmed tokens list, so tokenOffset is added back before the token's
          // offset is subtracted, the reverse of the offset arithmetic in parseDateValue.
          int slotIndex = tokenOffset + position - token.getOffset();
          switch (token.getType()) {
            case TOKEN_YEAR:
              result = formatYearToken(c, token, position, slotIndex);
              break;
            case TOKEN_YEAR_SHORT:
              result = formatShortYearToken(c, token, position, slotIndex);
              break;
            case TOKEN_MONTH:
            case TOKEN_MONTH_SHORT:
              result = formatMonthToken(c, token, position, slotIndex);
              break;
            case TOKEN_DAY:
            case TOKEN_DAY_SHORT:
              result = formatDayToken(c, token, position, slotIndex);
              break;
            case TOKEN_HOUR:
            case TOKEN_HOUR_SHORT:
              result = formatHourToken(c, token, position, slotIndex);
              break;
            case TOKEN_MINUTE:
            case TOKEN_SECOND:
              result = formatMinuteOrSecondToken(c, token, position, slotIndex);
              break;
            case TOKEN_CENTISECOND:
              result = formatCentisecondToken(c, token, position, slotIndex);
              break;
            case TOKEN_AM_PM:
              result = formatAmPmToken(c, token, position, slotIndex);
              break;
            case TOKEN_MILLISECOND:
              result = formatMillisecondToken(c, token, position, slotIndex);
              break;
            default:
              result = "";
              break;
          }
        }
      }
      else {
        skipToken(position, token);
        result = labels[4];
      }
    }
    else {
      result = "";
    }
    return result;
  }

  /**
   * Gives the canonical label for a MASK_TYPE code, and the YYYYMMDD label for unknown codes. For
   * the eight date-only and four time-only types, the label is the first spelling parseMaskType
   * tests for the same type, so it maps back as long as toUpperCase leaves the label unchanged.
   */
  public static String maskTypeLabel(int TypeMasque) {
    String sLib;
    switch (TypeMasque) {
      case MASK_TYPE_NONE :
        sLib="";
        break;
      case MASK_TYPE_YYYYMMDD :
        sLib = labels[49];
        break;
      case MASK_TYPE_YYYY_MM_DD:
        sLib = labels[56];
        break;
      case MASK_TYPE_YYMMDD:
        sLib = labels[55];
        break;
      case MASK_TYPE_DDMMYYYY:
        sLib = labels[46];
        break;
      case MASK_TYPE_DD_MM_YYYY:
        sLib = labels[48];
        break;
      case MASK_TYPE_DDMMYY:
        sLib = labels[51];
        break;
      case MASK_TYPE_MMDDYYYY:
        sLib = labels[47];
        break;
      case MASK_TYPE_MMDDYY:
        sLib = labels[54];
        break;
      case MASK_TYPE_DATETIME:
        sLib = labels[72];
        break;
      case MASK_TYPE_HHMM:
        sLib = labels[66];
        break;
      case MASK_TYPE_HHMMSS:
        sLib = labels[63];
        break;
      case MASK_TYPE_HHMMSSCC:
        sLib = labels[53];
        break;
      case MASK_TYPE_HH_MM_SS:
        sLib = labels[44];
        break;
      case MASK_TYPE_DATETIME_MS:
        sLib = labels[71];
        break;
      default:
        sLib=labels[49];
    }
    return sLib;
  }

  /**
   * Fallbacks for parseDateValue, read from a newly constructed WDDate.
   */
  private String currentYearString() {
    return new WDDate().getYear();
  }

  private String currentMonthString() {
    return new WDDate().getMonth();
  }

  /**
   * Appends one mask element to the untrimmed tokens list and textBuffer: null for a literal
   * character, or a token repeated once per slot. It also raises maxDateTokenType or
   * maxTimeTokenType and records where the first token starts and the latest one ends, which
   * tokenizeMask uses for trimming. The four name token types fall into no case of the second
   * switch, so they add neither slots nor text.
   */
  private void appendToken(MaskToken token, char curChar) {
    if (token != null) {
      switch (token.getType()) {
        case TOKEN_YEAR:
        case TOKEN_YEAR_SHORT:
        case TOKEN_MONTH_NAME:
        case TOKEN_MONTH_ABBREV:
        case TOKEN_MONTH:
        case TOKEN_MONTH_SHORT:
        case TOKEN_DAY_NAME:
        case TOKEN_DAY_ABBREV:
        case TOKEN_DAY:
        case TOKEN_DAY_SHORT:
          maxDateTokenType=Math.max(maxDateTokenType,token.getType());
          break;
        case TOKEN_HOUR:
        case TOKEN_HOUR_SHORT:
        case TOKEN_MINUTE:
        case TOKEN_SECOND:
        case TOKEN_CENTISECOND:
        case TOKEN_MILLISECOND:
          maxTimeTokenType=Math.max(maxTimeTokenType,token.getType());
          break;
      }
    }
    // A literal takes one null slot so that the positions in tokens stay aligned with the
    // template's characters.
    if (token == null) {
      tokens.add(null);
      if (isMaskSpecialChar(curChar)) {
        textBuffer.append("").append(curChar);
      }
      else {
        textBuffer.append(curChar);
      }
    }
    else {
      switch (token.getType()) {
        case TOKEN_YEAR:
          // Only the first token of a format sets the start offsets, which is why setMaskFormat
          // resets them to -1 before tokenizing.
          if (tokenOffset == -1) {
            tokenOffset = tokens.size();
            textOffset = textBuffer.length();
          }
          // Ends are exclusive: a four-slot year starting at index 0 gives lastTokenEnd 4, and a
          // later two-slot token at index 5 moves it to 7.
          lastTokenEnd = tokens.size()+token.getLength();
          lastTextEnd = textBuffer.length()+token.getLength();
          // setTokenIndex receives the untrimmed index of the token's first slot, before the
          // token's own entries are added.
          token.setTokenIndex(tokens.size());
          // The same token object fills all four year slots, so every position maps back to it and
          // parseDateValue can skip the repeats.
          tokens.add(token);
          tokens.add(token);
          tokens.add(token);
          tokens.add(token);
          textBuffer.append(labels[10]);
          break;
        case TOKEN_YEAR_SHORT:
        case TOKEN_MONTH:
        case TOKEN_DAY:
        case TOKEN_HOUR:
        case TOKEN_MINUTE:
        case TOKEN_SECOND:
        case TOKEN_CENTISECOND:
        case TOKEN_MILLISECOND:
          if (tokenOffset == -1) {
            tokenOffset = tokens.size();
            textOffset = textBuffer.length();
          }
          lastTokenEnd = tokens.size() + token.getLength();
          lastTextEnd = textBuffer.length() + token.getLength();
          token.setTokenIndex(tokens.size());
          // General case: one slot and one template character for each unit of the token's length.
          for (int i = 0; i < token.getLength(); i++) {
            tokens.add(token);
            textBuffer.append("");
          }
          break;
        case TOKEN_MONTH_SHORT:
        case TOKEN_DAY_SHORT:
        case TOKEN_HOUR_SHORT:
          if (tokenOffset == -1) {
            tokenOffset = tokens.size();
            textOffset = textBuffer.length();
          }
          lastTokenEnd = tokens.size()+token.getLength();
          lastTextEnd = textBuffer.length()+token.getLength();
          token.setTokenIndex(tokens.size());
          // Short tokens come from a single pattern letter but still take two slots, like their
          // full forms.
          tokens.add(token);
          tokens.add(token);
          textBuffer.append(labels[9]);
          break;
        case TOKEN_AM_PM:
          if (tokenOffset == -1) {
            tokenOffset = tokens.size();
            textOffset = textBuffer.length();
          }
          lastTokenEnd = tokens.size()+token.getLength();
          lastTextEnd = textBuffer.length()+token.getLength();
          token.setTokenIndex(tokens.size());
          tokens.add(token);
          tokens.add(token);
          textBuffer.append(labels[8]);
          break;
      }
    }
  }

  /**
   * Characters that appendToken sends through its separate append path when they appear as
   * literals in the format.
   */
  private boolean isMaskSpecialChar(char c) {
    boolean special=false;
    switch (c) {
      case '*':
      case '?':
      case '\'':
      case '#':
      case 'H':
      case 'U':
      case 'A':
      case 'L':
        special=true;
        break;
    }
    return special;
  }

  /**
   * Maps a mask type name, compared after toUpperCase, to a MASK_TYPE code; most types accept two
   * spellings from labels, the four time-only types one. An unrecognised name is logged with
   * labels[65] and falls back to MASK_TYPE_YYYYMMDD, and a null name throws from toUpperCase.
   */
  public static int parseMaskType(String type) {
    type = type.toUpperCase();
    int maskType=MASK_TYPE_YYYYMMDD;
    if (type.equals(""))
      maskType=MASK_TYPE_NONE;
    else if (type.equals(labels[49]) || type.equals(labels[45]))
      maskType= MASK_TYPE_YYYYMMDD;
    else if (type.equals(labels[55]) || type.equals(labels[64]))
      maskType= MASK_TYPE_YYMMDD;
    else if (type.equals(labels[56]) || type.equals(labels[52]))
      maskType= MASK_TYPE_YYYY_MM_DD;
    else if (type.equals(labels[46]) || type.equals(labels[60]))
      maskType= MASK_TYPE_DDMMYYYY;
    else if (type.equals(labels[48]) || type.equals(labels[68]))
      maskType= MASK_TYPE_DD_MM_YYYY;
    else if (type.equals(labels[51]) || type.equals(labels[62]))
      maskType= MASK_TYPE_DDMMYY;
    else if (type.equals(labels[47]) || type.equals(labels[58]))
      maskType= MASK_TYPE_MMDDYYYY;
    else if (type.equals(labels[54]) || type.equals(labels[57]))
      maskType= MASK_TYPE_MMDDYY;
    else if (type.equals(labels[50]) || type.equals(labels[59]))
      maskType= MASK_TYPE_DATETIME;
    else if (type.equals(labels[67])|| type.equals(labels[61]))
      maskType= MASK_TYPE_DATETIME_MS;
    else if (type.equals(labels[66]))
      maskType= MASK_TYPE_HHMM;
    else if (type.equals(labels[63]))
      maskType= MASK_TYPE_HHMMSS;
    else if (type.equals(labels[53]))
      maskType= MASK_TYPE_HHMMSSCC;
    else if (type.equals(labels[44]))
      maskType= MASK_TYPE_HH_MM_SS;
    else
      DebugLog.log(labels[65]);
    return maskType;
  }

  /**
   * True for the two layouts that carry both a date and a time; setMaskType stores the result in
   * withTime.
   */
  private boolean isDateAndTimeType() {
    return maskType==MASK_TYPE_DATETIME || maskType==MASK_TYPE_DATETIME_MS;
  }

  /**
   * Splits the format into tokens one pattern at a time through appendToken, then trims tokens and
   * textBuffer to the span from the first token's first slot to the last token's last slot and
   * returns that template. Which patterns count as tokens depends on dateMode, withTime and
   * hasSeconds, and any unmatched character becomes a literal.
   */
  private String tokenizeMask(String formatString) {
    StringCharacterIterator sci = new StringCharacterIterator(formatString);
    char currentChar = sci.first();
    for (; sci.getIndex() < sci.getEndIndex(); currentChar = sci.next()) {
      switch (currentChar) {
        case 'A':
          if (dateMode) {
            // indexOf(p, i)==i tests whether pattern p starts at the current index; the branches
            // with the larger advance come first, and setIndex skips the rest of the matched
            // pattern except one character, which the loop's next() consumes.
            if (formatString.indexOf(labels[30], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_YEAR, 4);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (formatString.indexOf(labels[27], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_YEAR_SHORT, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (withTime && formatString.indexOf(labels[1], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_AM_PM, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else {
              appendToken(null,'A');
              break;
            }
          }
          else if (formatString.indexOf(labels[1], sci.getIndex()) == sci.getIndex()) {
            MaskToken token = new MaskToken(this, "", 0, TOKEN_AM_PM, 2);
            appendToken(token, currentChar);
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            appendToken(null,'A');
            break;
          }
        case 'C':
          // In a date-only mask C, S and H are plain literals, mirrored by formatValueFrom.
          if (dateMode && !withTime) {
            appendToken(null,currentChar);
            break;
          }
          // The millisecond pattern, which consumes three characters, is tested before the
          // centisecond one, which consumes two.
          if (formatString.indexOf(labels[31], sci.getIndex()) == sci.getIndex()) {
            MaskToken token = new MaskToken(this, "", 0, TOKEN_MILLISECOND, 3);
            appendToken(token, currentChar);
            sci.setIndex(sci.getIndex() + 2);
            break;
          }
          else if (formatString.indexOf(labels[35], sci.getIndex()) == sci.getIndex()) {
            MaskToken token = new MaskToken(this, "", 0, TOKEN_CENTISECOND, 2);
            appendToken(token, currentChar);
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            appendToken(null,currentChar);
            break;
          }
        case 'D':
        case 'd':
          if (dateMode) {
            if (formatString.indexOf(labels[25], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[40], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[79], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY_NAME, 0);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (formatString.indexOf(labels[16], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[38], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[82], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY_ABBREV, 0);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (formatString.indexOf(labels[36], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (formatString.indexOf("", sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY_SHORT, 2);
              appendToken(token, currentChar);
              break;
            }
            else {
              appendToken(null,currentChar);
              break;
            }
          }
          else {
            appendToken(null,currentChar);
            break;
          }
        case 'M':
        case 'm':
          if (dateMode) {
            // With hasSeconds false a long or abbreviated month pattern still becomes a numeric
            // two-slot month, which keeps the slots in line with the digits formatValueFrom puts
            // into raw.
            if (formatString.indexOf(labels[20], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[18], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[80], sci.getIndex()) == sci.getIndex()) {
              MaskToken token;
              if (!hasSeconds) {
                token = new MaskToken(this, "", 0, TOKEN_MONTH, 2);
              }
              else {
                token = new MaskToken(this, "", 0, TOKEN_MONTH_NAME, 0);
              }
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (formatString.indexOf(labels[26], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[29], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[77], sci.getIndex()) == sci.getIndex()) {
              MaskToken token;
              if (!hasSeconds) {
                token = new MaskToken(this, "", 0, TOKEN_MONTH, 2);
              }
              else {
                token = new MaskToken(this, "", 0, TOKEN_MONTH_ABBREV, 0);
              }
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (formatString.indexOf(labels[11], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_MONTH, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (formatString.indexOf(labels[39], sci.getIndex()) == sci.getIndex() && withTime) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_MINUTE, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (formatString.indexOf("", sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_MONTH_SHORT, 2);
              appendToken(token, currentChar);
              break;
            }
            else {
              appendToken(null,currentChar);
              break;
            }
          }
          else {
            // Time mode reads either spelling as minutes.
            if (formatString.indexOf(labels[11], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[39], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_MINUTE, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else {
              appendToken(null,currentChar);
              break;
            }
          }
        case 'Y':
          if (dateMode) {
            if (formatString.indexOf(labels[13], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_YEAR, 4);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (formatString.indexOf(labels[37], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_YEAR_SHORT, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else {
              appendToken(null,'Y');
              break;
            }
          }
          else {
            appendToken(null,'Y');
            break;
          }
        case 'S':
          if (dateMode && !withTime) {
            appendToken(null,currentChar);
            break;
          }
          if (formatString.indexOf(labels[28], sci.getIndex()) == sci.getIndex()) {
            MaskToken token = new MaskToken(this, "", 0, TOKEN_SECOND, 2);
            appendToken(token, currentChar);
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            appendToken(null,currentChar);
            break;
          }
        case 'H':
          if (dateMode && !withTime) {
            appendToken(null,'H');
            break;
          }
          // H followed by labels[12] gives a full hour and skips one more character; a lone H
          // gives a short hour token that consumes only itself but still takes two slots.
          if (formatString.indexOf(labels[12], sci.getIndex()) == sci.getIndex()) {
            MaskToken token = new MaskToken(this, "", 0, TOKEN_HOUR, 2);
            appendToken(token, currentChar);
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            MaskToken token = new MaskToken(this, "", 0, TOKEN_HOUR_SHORT, 2);
            appendToken(token, currentChar);
            break;
          }
        case 'J':
        case 'j':
          if (dateMode) {
            if (formatString.indexOf(labels[33], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[23], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[78], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY_NAME, 0);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (formatString.indexOf(labels[19], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[24], sci.getIndex()) == sci.getIndex() || formatString.indexOf(labels[81], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY_ABBREV, 0);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (formatString.indexOf(labels[22], sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY, 2);
              appendToken(token, currentChar);
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (formatString.indexOf("", sci.getIndex()) == sci.getIndex()) {
              MaskToken token = new MaskToken(this, "", 0, TOKEN_DAY_SHORT, 2);
              appendToken(token, currentChar);
              break;
            }
            else {
              appendToken(null,currentChar);
              break;
            }
          }
          else {
            appendToken(null,currentChar);
            break;
          }
        default:
          appendToken(null,currentChar);
          break;
      }
    }
    // A format without any token leaves both bounds at 0, so the trimmed tokens list and template
    // come out empty.
    if (tokenOffset==-1) {
      tokenOffset=0;
      textOffset=0;
    }
    if (lastTokenEnd==-1) {
      lastTokenEnd=0;
      lastTextEnd=0;
    }
    // Literals before the first token and after the last one are dropped, so position 0 in
    // filterText is the first token's first slot; two leading literal characters before a year
    // give tokenOffset 2, and the trimmed list starts at the year.
    tokens=new ArrayList(tokens.subList(tokenOffset,lastTokenEnd));
    textBuffer=new StringBuffer(textBuffer.toString().substring(textOffset, lastTextEnd));
    return textBuffer.toString();
  }

  /**
   * Whether input is long enough for maskType: 8 characters for the five types that keep the
   * default, 14 for MASK_TYPE_DATETIME and 17 for MASK_TYPE_DATETIME_MS; MASK_TYPE_NONE and
   * unknown types accept any length.
   */
  private boolean hasMinimumLength(String input) {
    int length=8;
    switch (maskType) {
      case MASK_TYPE_NONE:
        length=0;
        break;
      case MASK_TYPE_YYYYMMDD:
      case MASK_TYPE_DDMMYYYY:
      case MASK_TYPE_MMDDYYYY:
      case MASK_TYPE_HHMMSSCC:
      case MASK_TYPE_HH_MM_SS:
        break;
      case MASK_TYPE_YYMMDD:
        length=6;
        break;
      case MASK_TYPE_YYYY_MM_DD:
        length=10;
        break;
      case MASK_TYPE_DDMMYY:
        length=6;
        break;
      case MASK_TYPE_MMDDYY:
        length=6;
        break;
      case MASK_TYPE_DATETIME:
        length=14;
        break;
      case MASK_TYPE_HHMM:
        length=4;
        break;
      case MASK_TYPE_HHMMSS:
        length=6;
        break;
      case MASK_TYPE_DD_MM_YYYY:
        length=10;
        break;
      case MASK_TYPE_DATETIME_MS:
        length=17;
        break;
      default:
        length=0;
    }
    return input.length()>=length;
  }

  public boolean isDateValid() {
    // Regex test of the format against labels[41]; together with isDateTimeMask it sets hasSeconds
    // in setMaskFormat, before tokenizing.
    return text.matches(labels[41]);
  }

  public boolean isDateTimeMask() {
    return text.matches(labels[76]);
  }

  // XOR-decodes an obfuscated string constant
  private static String rethrowFree(char chars[]) {
    // Each character is XORed in place with one of five keys chosen by i%5, so the output depends
    // on position as well as on value; interning lets equal constants share a single String
    // instance.
    int length=chars.length;
    for (int i=0; length>i; ++i) {
      char current=chars[i];
      int key;
      switch(i%5) {
        case 0:
          key=85;
          break;
        case 1:
          key=14;
          break;
        case 2:
          key=49;
          break;
        case 3:
          key=14;
          break;
        default:
          key=76;
      }
      chars[i] = (char)(key ^ current);
    }
    return new String(chars).intern();
  }

  private static char[] prepareChars(String value) {
    // toCharArray returns a new array, which rethrowFree then overwrites; a one-character value
    // gets an extra XOR with 0x4c first.
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4c;
    }
    return chars;
  }

  /**
   * Selection end left by the last filter call, paired with cursorPosition from getMatchStart.
   */
  @Override
  public int getMatchEnd() {
    return selectionEnd;
  }

  /**
   * Only the first slot of the AM/PM token takes input: A or a writes labels[1], P or p writes
   * labels[0], and skipToken moves past the token; digits and any later slot are refused with an
   * empty result.
   */
  public String formatAmPmToken(char c, MaskToken token, int position, int slotIndex) {
      if (slotIndex == 0) {
        if (Character.toUpperCase(c)=='A') {

          skipToken(position,token);
          return labels[1];
        }
        else if (Character.toUpperCase(c)=='P') {

          skipToken(position,token);
          return labels[0];
        }
        else {
          return "";
        }
      }
      else {
        return "";
      }
  }

  /**
   * Shared validator for numeric tokens: lowerBound and upperBound give a bound character for each
   * slot at slotIndex, and the digits typed so far must not exceed upperBound as a number. Returns
   * the text to write, possibly two characters, or an empty string to refuse, and moves the cursor
   * for the next keystroke. Any exception, such as a slotIndex past the end of a bound string, is
   * swallowed and refuses the character.
   */
  public String formatRangeToken(char c, MaskToken token, int position, int slotIndex, String lowerBound, String upperBound) {
    String result="";
    try {
      int maskTokenLength = token.getLength();
      char lower = lowerBound.charAt(slotIndex);
      char upper = upperBound.charAt(slotIndex);
      // Given bounds "00" and "59", typing 4 in the first slot is within '0'..'5', so it is kept
      // and the cursor moves to the second slot with one character selected.
      if (slotIndex == 0) {
        if (c >= lower && c <= upper) {
          cursorPosition=position+1;
          selectionEnd=cursorPosition+1;
          result=c+"";
        }
        else if (maskTokenLength==1) {
          result="";
        }
        else {
          // A first digit outside the slot's range is taken as the token's second digit:
          // lowerBound's first character goes in front and the cursor leaves the pair. With "00"
          // and "59", typing 7 gives "07" and skipToken moves on; on a three-slot token the cursor
          // lands on the third slot instead.
          if (maskTokenLength>2) {
            cursorPosition=position+2;
            selectionEnd=cursorPosition+1;
          }
          else {
            skipToken(position,token);
          }
          result=lowerBound.charAt(0)+""+c;
        }
      }
      else {
        // For later slots, the digits already in editState from the token's first slot up to this
        // one are joined with c and passed through StringUtils.pad with the token length before
        // the comparison: with upperBound "23" and a first digit 2, typing 5 forms 25 and is
        // refused, while 3 forms 23 and is kept.
        if (Integer.parseInt(StringUtils.pad(editState.getFormattedText().substring(position-slotIndex, position)+c, maskTokenLength, "")) > Integer.parseInt(upperBound)) {
          return "";
        }
        // The cursor advances one slot while slots remain; after the last slot skipToken jumps to
        // the next token.
        if (slotIndex+1<maskTokenLength) {
          cursorPosition=position+1;
          selectionEnd=cursorPosition+1;
        }
        else {
          skipToken(position,token);
        }
        return c+"";
      }
    }
    catch(Exception e) {

    }
    return result;
  }

  /**
   * Validates a four-slot year. A first digit 1 or 2 is kept as typed and the cursor moves one
   * slot; 0 gets labels[69] in front and 3 to 9 get labels[70], with the cursor jumping to
   * index+3, the token's last slot. Later slots accept whatever filterChar let through, advancing
   * one slot at a time until slot 3 ends the token.
   */
  public String formatYearToken(char c, MaskToken token, int index, int slotIndex) {
    if (slotIndex == 0) {
      switch (c) {
        case '2':
        case '1':
          cursorPosition=index+1;
          selectionEnd=cursorPosition+1;
          return c+"";
        case '0':
          cursorPosition=index+3;
          selectionEnd=cursorPosition+1;
          return labels[69]+c;
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          cursorPosition=index+3;
          selectionEnd=cursorPosition+1;
          return labels[70]+c;
      }
    }
    if (slotIndex < 3) {
      cursorPosition=index+1;
      selectionEnd=cursorPosition+1;
    }
    else {
      skipToken(index,token);
    }
    return c+"";
  }

  /**
   * Moves the cursor to the first slot at or after tokenIndex that belongs to a different token,
   * stepping over literal null slots, and selects that token's whole length. With tokens
   * [Y,Y,Y,Y,null,M,M], tokenIndex 3 and the year token, a month token of length 2 gives cursor 5
   * and selection end 7.
   */
  private void skipToken(int tokenIndex, MaskToken token) {
    int index;
    for (index = tokenIndex; index < tokens.size(); index++) {
      MaskToken nextToken = (MaskToken)tokens.get(index);
      if (nextToken!=null&&nextToken!=token) {
        cursorPosition=index;
        selectionEnd=cursorPosition+nextToken.getLength();
        break;
      }
    }
    // index equals the list size only when the scan found no other token; cursor and selection end
    // then both sit at tokenIndex plus the token's length.
    if (index==tokens.size()) {
      cursorPosition=tokenIndex+token.getLength();
      selectionEnd=tokenIndex+token.getLength();
    }
  }

  /**
   * Validates a two-slot month, and also short hour tokens in 12-hour masks. A first digit 0 or 1
   * waits for a second digit; any other first character is kept alone and the cursor skips to the
   * next token, so typing 4 gives a one-digit month. A second digit must make the pair fall in
   * 1..12, so 1 then 3 and 0 then 0 are both refused.
   */
  public String formatMonthToken(char c, MaskToken token, int position, int slotIndex) {
    try {
      if (slotIndex==0) {
        if (c=='0'||c=='1') {
          cursorPosition=position+1;
          selectionEnd=cursorPosition+1;
          return c+"";
        }
        else {

          skipToken(position,token);
          return c+"";
        }
      }
      else {
        // The first digit is read back at token.getOffset()-tokenOffset, the token's first slot in
        // the trimmed edit text.
        char m=editState.getFormattedText().charAt(token.getOffset()-tokenOffset);
        if (m!=PLACEHOLDER_CHAR) {
          int currentValue=Integer.parseInt(m+""+c);
          if (currentValue>0&&currentValue<=12) {
            skipToken(position,token);
            return c+"";
          }
          else {
            return "";
          }
        }
        else {
          // While the first slot still holds the placeholder, nothing is written and the cursor
          // stays on this slot.
          cursorPosition=position;
          selectionEnd=position;
          return "";
        }
      }
    }
    catch(Exception e) {

    }
    cursorPosition=position;
    selectionEnd=position;
    return "";
  }

  /**
   * Milliseconds use the three-slot range labels[7] to labels[6] through formatRangeToken.
   */
  public String formatMillisecondToken(char c, MaskToken token, int position, int slotIndex) {
    return formatRangeToken(c,token,position,slotIndex,labels[7],labels[6]);
  }

  /**
   * Same scheme as formatMonthToken: first digits 0 to 3 wait for a second digit, other first
   * digits stand alone, and a two-digit day must fall in 1..31, so 3 then 5 forms 35 and is
   * refused. The limit is 31 whatever the month.
   */
  public String formatDayToken(char c, MaskToken token, int position, int slotIndex) {
    String result="";
    try {
      if (slotIndex==0) {
        if (c=='1'||c=='2'||c=='3'||c=='0') {
          cursorPosition=position+1;
          selectionEnd=cursorPosition+1;
          result=c+"";
        }
        else {

          skipToken(position,token);
          result=c+"";
        }
      }
      else {
        char d=editState.getFormattedText().charAt(token.getOffset()-tokenOffset);
        if (d!=PLACEHOLDER_CHAR) {
          int currentValue=Integer.parseInt(d+""+c);
          if (currentValue>0&&currentValue<=31) {
            skipToken(position,token);
            result=c+"";
          }
          else {
            result="";
          }
        }
        else {
          result="";
        }
      }
    }
    catch(Exception e) {

    }
    return result;
  }

  /**
   * With an AM/PM marker a short hour uses the month rule 1..12 and a full hour the range
   * labels[75] to labels[2]; without one, the range labels[3] to labels[74] applies.
   */
  public String formatHourToken(char c, MaskToken token, int position, int slotIndex) {
    if (ampmEnabled) {
      if (token.getType()==TOKEN_HOUR_SHORT) {
        return formatMonthToken(c,token,position,slotIndex);
      }
      return formatRangeToken(c,token,position,slotIndex,labels[75],labels[2]);
    }
    else {
      return formatRangeToken(c,token,position,slotIndex,labels[3],labels[74]);
    }
  }

  /**
   * Minutes and seconds share the range labels[3] to labels[43].
   */
  public String formatMinuteOrSecondToken(char c, MaskToken token, int position, int slotIndex) {
    return formatRangeToken(c,token,position,slotIndex,labels[3],labels[43]);
  }

  /**
   * Centiseconds and, below, short years share the range labels[3] to labels[5].
   */
  public String formatCentisecondToken(char c, MaskToken token, int position, int slotIndex) {
    return formatRangeToken(c,token,position,slotIndex,labels[3],labels[5]);
  }

  public String formatShortYearToken(char c, MaskToken token, int position, int slotIndex) {
    return formatRangeToken(c,token,position,slotIndex,labels[3],labels[5]);
  }

  /**
   * Renders the display text by walking a format and replacing each recognised pattern with the
   * matching part of currentDate or currentTime, while collecting numeric parts into raw, which
   * becomes editState's value so the edit slots line up with what is shown. With a source mask,
   * the source's format is walked and the source's editState receives raw, but the values come
   * from this instance.
   */
  public String formatValueFrom(DateTimeMask source) {
    if (source != null) {
      // A source with a PendingValue first has this instance's own format rendered by the call
      // with null, which refreshes this editState, and then its pending text is returned; without
      // one, the same refresh runs before the source's format is walked.
      if (source.pendingValue != null) {
        formatValueFrom(null);
        return formatPending(source.pendingValue);
      }
      formatValueFrom(null);
    }
    if (pendingValue != null) {
      return formatPending(pendingValue);
    }
    // With no value for the current mode, the edit state is emptied and nothing is shown; past
    // this point currentDate is set in date mode and currentTime in time mode, which the unguarded
    // calls below rely on.
    if ((dateMode&&currentDate==null)||(!dateMode&&currentTime==null)) {
      if (editState != null) {
        editState.setValue("");
      }
      return "";
    }
    StringBuffer result=new StringBuffer();
    StringBuffer raw=new StringBuffer();
    String source_value;
    if (source!=null) {
      source_value=source.toString();
    }
    else {
      source_value=text;
    }
    // The last test of each name group runs against upperCased, while the earlier two match the
    // format as written, so the letter case in the format chooses between capitalised, upper-case
    // and unchanged names.
    String upperCased=source_value.toUpperCase();
    StringCharacterIterator sci = new StringCharacterIterator(source_value);
    char currentChar = sci.first();
    for (; sci.getIndex() < sci.getEndIndex(); currentChar = sci.next()) {
      switch (currentChar) {
        case 'J':
        case 'j':
          if (dateMode) {
            // Day names are display-only and add nothing to raw, matching tokenizeMask, whose name
            // tokens take no slots.
            if (source_value.indexOf(labels[23], sci.getIndex()) == sci.getIndex()) {
              result.append(StringUtils.capitalize(currentDate.getDayName()));
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[34], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getDayName().toUpperCase());
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (upperCased.indexOf(labels[33], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getDayName());
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[24], sci.getIndex()) == sci.getIndex()) {
              String output=StringUtils.capitalize(currentDate.getShortDayName());
              // A trailing period on the short name is dropped only when it is the first period in
              // it: "ab." becomes "ab", while "a.b." stays as it is.
              if (output.indexOf('.')==output.length()-1) {
                output=output.substring(0,output.length()-1);
              }
              result.append(output);
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (source_value.indexOf(labels[15], sci.getIndex()) == sci.getIndex()) {
              String output=currentDate.getShortDayName().toUpperCase();
              if (output.indexOf('.')==output.length()-1) {
                output=output.substring(0,output.length()-1);
              }
              result.append(output);
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (upperCased.indexOf(labels[19], sci.getIndex()) == sci.getIndex()) {
              String output=currentDate.getShortDayName();
              if (output.indexOf('.')==output.length()-1) {
                output=output.substring(0,output.length()-1);
              }
              result.append(output);
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (source_value.indexOf(labels[22], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getDay());
              raw.append(currentDate.getDay());
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (source_value.indexOf("", sci.getIndex()) == sci.getIndex()) {
              // For the one-letter day pattern, a value below 10 is shown as the second character
              // of getDay(), so "07" shows as "7", while raw still gets the full getDay() string.
              if (Integer.parseInt(currentDate.getDay())<10) {
                result.append(currentDate.getDay().charAt(1));
              }
              else {
                result.append(currentDate.getDay());
              }
              raw.append(currentDate.getDay());
              break;
            }
            else {
              result.append(currentChar);
              break;
            }
          }
          else {
            result.append(currentChar);
            break;
          }
        case 'd':
        case 'D':
          if (dateMode) {
            if (source_value.indexOf(labels[40], sci.getIndex()) == sci.getIndex()) {
              result.append(StringUtils.capitalize(currentDate.getDayName()));
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[17], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getDayName().toUpperCase());
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (upperCased.indexOf(labels[25], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getDayName());
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[38], sci.getIndex()) == sci.getIndex()) {
              result.append(StringUtils.capitalize(currentDate.getShortDayName()));
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (source_value.indexOf(labels[21], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getShortDayName().toUpperCase());
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (upperCased.indexOf(labels[16], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getShortDayName());
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (source_value.indexOf(labels[36], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getDay());
              raw.append(currentDate.getDay());
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (source_value.indexOf("", sci.getIndex()) == sci.getIndex()) {
              if (Integer.parseInt(currentDate.getDay())<10) {
                result.append(currentDate.getDay().charAt(1));
              }
              else {
                result.append(currentDate.getDay());
              }
              raw.append(currentDate.getDay());
              break;
            }
            else {
              result.append(currentChar);
              break;
            }
          }
          else {
            result.append(currentChar);
            break;
          }
        case 'M':
        case 'm':
          if (dateMode) {
            if (source_value.indexOf(labels[18], sci.getIndex()) == sci.getIndex()) {
              result.append(StringUtils.capitalize(currentDate.getMonthName()));
              // A month name adds month digits to raw only when hasSeconds is false, which is
              // exactly when tokenizeMask turned the same pattern into a numeric two-slot month;
              // with hasSeconds true the pattern became a slotless name token.
              if (!hasSeconds) {
                raw.append(currentDate.getMonth());
              }
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[14], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getMonthName().toUpperCase());
              if (!hasSeconds) {
                raw.append(currentDate.getMonth());
              }
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (upperCased.indexOf(labels[20], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getMonthName());
              if (!hasSeconds) {
                raw.append(currentDate.getMonth());
              }
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[29], sci.getIndex()) == sci.getIndex()) {
              String output=StringUtils.capitalize(currentDate.getShortMonthName());
              if (output.indexOf('.')==output.length()-1) {
                output=output.substring(0,output.length()-1);
              }
              result.append(output);
              if (!hasSeconds) {
                raw.append(currentDate.getMonth());
              }
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (source_value.indexOf(labels[32], sci.getIndex()) == sci.getIndex()) {
              String output=currentDate.getShortMonthName().toUpperCase();
              if (output.indexOf('.')==output.length()-1) {
                output=output.substring(0,output.length()-1);
              }
              result.append(output);
              if (!hasSeconds) {
                raw.append(currentDate.getMonth());
              }
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (upperCased.indexOf(labels[26], sci.getIndex()) == sci.getIndex()) {
              String output=currentDate.getShortMonthName();
              if (output.indexOf('.')==output.length()-1) {
                output=output.substring(0,output.length()-1);
              }
              result.append(output);
              if (!hasSeconds) {
                raw.append(currentDate.getMonth());
              }
              sci.setIndex(sci.getIndex() + 2);
              break;
            }
            else if (source_value.indexOf(labels[11], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getMonth());
              raw.append(currentDate.getMonth());
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (source_value.indexOf(labels[39], sci.getIndex()) == sci.getIndex() && withTime) {
              if (currentTime == null) {
                result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
              }
              else {
                result.append(currentTime.getMinutes());
                raw.append(currentTime.getMinutes());
              }
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else if (source_value.indexOf("", sci.getIndex()) == sci.getIndex()) {
              if (Integer.parseInt(currentDate.getMonth())<10) {
                result.append(currentDate.getMonth().charAt(1));
              }
              else {
                result.append(currentDate.getMonth());
              }
              raw.append(currentDate.getMonth());
              break;
            }
            else {
              result.append(currentChar);
              break;
            }
          }
          else {
            // In time mode the minute pattern is matched against upperCased, and currentTime is
            // known to be set here.
            if (upperCased.indexOf(labels[11], sci.getIndex()) == sci.getIndex()) {
              result.append(currentTime.getMinutes());
              raw.append(currentTime.getMinutes());
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else {
              result.append(currentChar);
              break;
            }
          }
        case 'Y':
          if (dateMode) {
            if (source_value.indexOf(labels[13], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getYear());
              raw.append(currentDate.getYear());
              sci.setIndex(sci.getIndex() + 3);
              break;
            }
            else if (source_value.indexOf(labels[37], sci.getIndex()) == sci.getIndex()) {
              result.append(currentDate.getYear().substring(2, 4));
              raw.append(currentDate.getYear().substring(2, 4));
              sci.setIndex(sci.getIndex() + 1);
              break;
            }
            else {
              result.append('Y');
              break;
            }
          }
          else {
            result.append(currentChar);
            break;
          }
        case 'S':
          if (dateMode && !withTime) {
            result.append('S');
            break;
          }
          if (source_value.indexOf(labels[28], sci.getIndex()) == sci.getIndex()) {
            // Placeholders cover a date-time format that has no time yet; reaching the else branch
            // means currentTime is set, since time mode returned early without one.
            if (withTime && currentTime == null) {
              result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
            }
            else {
              result.append(currentTime.getSeconds());
              raw.append(currentTime.getSeconds());
            }
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            result.append('S');
            break;
          }
        case 'H':
          if (dateMode && !withTime) {
            result.append('H');
            break;
          }
          if (source_value.indexOf(labels[12], sci.getIndex()) == sci.getIndex()) {
            if (withTime && currentTime == null) {
              result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
            }
            else {
              result.append(currentTime.getHours());
              raw.append(currentTime.getHours());
            }
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            if (withTime && currentTime == null) {
              result.append(PLACEHOLDER_CHAR);
              break;
            }
            if (Integer.parseInt(currentTime.getHours())<10) {
              result.append(currentTime.getHours().charAt(1));
            }
            else {
              result.append(currentTime.getHours());
            }
            raw.append(currentTime.getHours());
            break;
          }
        case 'A':
          // An A counts as the AM/PM marker only when time parts are allowed and labels[1] starts
          // here; otherwise in date mode it may start a year pattern, and in time mode it is
          // copied as a literal while raw gets labels[1].
          if ((dateMode && !withTime) || source_value.indexOf(labels[1], sci.getIndex()) != sci.getIndex()) {
            if (dateMode) {
              if (source_value.indexOf(labels[30], sci.getIndex()) == sci.getIndex()) {
                result.append(currentDate.getYear());
                raw.append(currentDate.getYear());
                sci.setIndex(sci.getIndex() + 3);
                break;
              }
              else if (source_value.indexOf(labels[27], sci.getIndex()) == sci.getIndex()) {
                result.append(currentDate.getYear().substring(2,4));
                raw.append(currentDate.getYear().substring(2,4));
                sci.setIndex(sci.getIndex() + 1);
                break;
              }
              else {
                result.append('A');
                break;
              }
            }
            else {
              result.append('A');
              raw.append(labels[1]);
              break;
            }
          }
          else {
            // The marker shows labels[1] when getAmPm() equals it and labels[0] for any other
            // value.
            if (withTime && currentTime == null) {
              result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
            }
            else if (currentTime.getAmPm().equals(labels[1])) {
              result.append(labels[1]);
              raw.append(labels[1]);
            }
            else if (currentTime.getAmPm().equals(labels[0])) {
              result.append(labels[0]);
              raw.append(labels[0]);
            }
            else {
              result.append(labels[0]);
              raw.append(labels[0]);
            }
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
        case 'C':
          if (dateMode && !withTime) {
            result.append('C');
            break;
          }
          // As in tokenizeMask the millisecond pattern is tested before the centisecond one, which
          // shows the first two characters of getMilliseconds().
          if (source_value.indexOf(labels[31], sci.getIndex()) == sci.getIndex()) {
            if (withTime && currentTime == null) {
              result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
            }
            else {
              result.append(currentTime.getMilliseconds());
              raw.append(currentTime.getMilliseconds());
            }
            sci.setIndex(sci.getIndex() + 2);
            break;
          }
          else if (source_value.indexOf(labels[35], sci.getIndex()) == sci.getIndex()) {
            if (withTime && currentTime == null) {
              result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
            }
            else {
              result.append(currentTime.getMilliseconds().substring(0, 2));
              raw.append(currentTime.getMilliseconds().substring(0, 2));
            }
            sci.setIndex(sci.getIndex() + 1);
            break;
          }
          else {
            result.append('C');
            break;
          }
        default:
          result.append(currentChar);
          break;
      }
    }
    // raw goes to the editState of the mask whose format was walked.
    if (source != null && source.editState != null) {
      source.editState.setValue(raw.toString());
    }
    else if (editState != null) {
      editState.setValue(raw.toString());
    }
    return result.toString();
  }

  /**
   * Hands PendingValue the joined strings of currentDate.getString() and currentTime.getString(),
   * each added only when present and allowed by dateMode or withTime; with both missing, it
   * formats an empty string.
   */
  private final String formatPending(PendingValue pending) {
    String dateString="";
    String timeString="";
    if (dateMode&&currentDate!=null) {
      dateString=currentDate.getString();
    }
    if (withTime&&currentTime!=null) {
      timeString=currentTime.getString();
    }
    return pending.format(dateString+timeString);
  }

  /**
   * Entry point for each edit of the field: input is the inserted text and start..end is the
   * replaced range of the edit text. Empty input is a deletion written straight into editState;
   * non-empty input is judged by its first character alone. After a change the text is parsed back
   * into currentDate and currentTime and buildValueString's result is stored through
   * modifValeurInterne. source_object must be a DateTimeMask or null; any exception, a failed cast
   * included, returns an empty string.
   */
  @Override
  public String filterText(InputField inputField, String input, int start, int end, TextFilter source_object) {
    try {
      if (input.equals("")) {
        editState.fillFrom(start, end, input);
        if (dateMode) {
          currentDate=parseDateValue(editState.getFormattedText());
          if (withTime) {
            // Date-time masks parse the same edit text twice, once for the date tokens and once
            // for the time tokens.
            currentTime=parseTimeValue(editState.getFormattedText());
          }
        }
        else {
          currentTime=parseTimeValue(editState.getFormattedText());
        }
        valueField.modifValeurInterne(buildValueString(true, (DateTimeMask)source_object));
        // After a deletion the cursor goes to getFilledLength() with nothing selected.
        cursorPosition=editState.getFilledLength();
        selectionEnd=editState.getFilledLength();
      }
      else {
        // Preset so that a handler that does not move the cursor leaves it at the insertion point.
        cursorPosition=start;
        selectionEnd=start;
        String filtered=filterChar(input.charAt(0), start);
        // Refused: cursor and selection go back to what the InputField currently shows.
        if (filtered.equals("")) {
          cursorPosition=inputField.getDebutSelection();
          selectionEnd=inputField.getFinSelection();
        }
        else if (!filtered.equals(labels[4])) {
          editState.fillFrom(start, end, filtered);
          if (dateMode) {
            currentDate=parseDateValue(editState.getFormattedText());
            if (withTime) {
              currentTime=parseTimeValue(editState.getFormattedText());
            }
          }
          else {
            currentTime=parseTimeValue(editState.getFormattedText());
          }
          valueField.modifValeurInterne(buildValueString(true, (DateTimeMask)source_object));
        }
      }
    }
    catch (Exception e) {
      return "";
    }
    return editState.getFormattedText();
  }

  @Override
  public String filterTextWithFlags(InputField inputField, String currentText, int insertPos, int selectionEnd, boolean isInsert, boolean keepSelection, TextFilter source_object) {
    // Returns null for any arguments; this filter handles edits through filterText.
    return null;
  }

  /**
   * Returns false in every case.
   */
  @Override
  public boolean isAccepting() {
    return false;
  }

  public int getZero() {
    return 0;
  }

  @Override
  public int getMatchStart() {
    // Cursor position left by the last filter call, paired with selectionEnd from getMatchEnd.
    return cursorPosition;
  }

  /**
   * Rebuilds a WDDate from edit text laid out like the trimmed tokens: each token's slice is read,
   * a complete slice is taken as is and a half-typed month or day keeps its first digit. A missing
   * month or year comes from currentMonthString or currentYearString, so a text that yields only a
   * day gives a date in the current month and year. Any exception, such as text shorter than a
   * slice needs, leaves the result null.
   */
  public WDDate parseDateValue(String text) {
    WDDate result=null;
    try {
      String year="";
      String day="";
      String month="";
      Iterator iterator=tokens.iterator();
      while(iterator.hasNext()) {
        MaskToken token = (MaskToken)iterator.next();
        String value;
        if (token==null) {
          continue;
        }
        // The slice starts at token.getOffset()-tokenOffset, turning the token's untrimmed offset
        // into a position in the trimmed text.
        value = text.substring(token.getOffset()-tokenOffset, token.getOffset()-tokenOffset+token.getLength());
        switch(token.getType()) {
          case TOKEN_YEAR:
            // A full year is taken; with only the last slot empty the first three digits are kept;
            // a placeholder anywhere else leaves year empty.
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              year=value;
            }
            else if (value.indexOf(PLACEHOLDER_CHAR)==3) {
              year=value.substring(0,3)+"";
            }
            // tokens holds the same token once per slot, so the other three year entries are
            // consumed here to read the token only once; two-slot tokens skip one entry.
            iterator.next();
            iterator.next();
            iterator.next();
            break;
          case TOKEN_YEAR_SHORT:
            // A short year gets labels[69] in front, and only when both digits are present.
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              year=labels[69]+value;
            }
            iterator.next();
            break;
          case TOKEN_MONTH:
          case TOKEN_MONTH_SHORT:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              month=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              month=""+value.charAt(0);
            }
            iterator.next();
            break;
          case TOKEN_DAY:
          case TOKEN_DAY_SHORT:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              day=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              day=""+value.charAt(0);
            }
            iterator.next();
            break;
        }
      }
      if (day.equals("")) {
        if (this.text.indexOf("")!=-1) {
          return null;
        }
        day=labels[75];
      }
      // Missing parts fall back to the values of a newly constructed WDDate.
      if (month.equals("")) {
        month=currentMonthString();
      }
      if (year.equals("")) {
        year=currentYearString();
      }
      // The date is built from the joined year, month and day strings.
      result=new WDDate(year+month+day);
    }
    catch(Exception err) {

    }
    return result;
  }

  /**
   * Rebuilds a WDHeure from the edit text: an hour is required, minutes, seconds and centiseconds
   * default to labels[3], and milliseconds come from a millisecond token or from centiseconds
   * times ten. Unlike parseDateValue it visits every slot entry and reads the same token once per
   * slot; the repeated reads assign the same strings. Any exception gives null.
   */
  public WDHeure parseTimeValue(String text) {
    WDHeure result=null;
    try {
      String hours="";
      String minutes="";
      String seconds="";
      String centiseconds="";
      String milliseconds="";
      String ampm="";
      // Text shorter than the slot list cannot hold every token's slice.
      if (text.length()<tokens.size()) {
        return null;
      }
      Iterator iterator=tokens.iterator();
      while(iterator.hasNext()) {
        MaskToken token = (MaskToken)iterator.next();
        String value;
        if (token==null) {
          continue;
        }
        // A half-typed hour, minute, second or centisecond keeps its first digit alone.
        value = text.substring(token.getOffset()-tokenOffset, token.getOffset()-tokenOffset+token.getLength());
        switch(token.getType()) {
          case TOKEN_HOUR:
          case TOKEN_HOUR_SHORT:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              hours=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              hours=""+value.charAt(0);
            }
            try {
              // With an AM/PM marker the hour is folded onto the 12-hour clock: 0 becomes
              // labels[2] and 15 becomes 3; an hour that does not parse empties hours, which leads
              // to a null result.
              if (ampmEnabled&&!hours.equals("")) {
                int intHours=Integer.parseInt(hours);
                if (intHours==0) {
                  hours=labels[2];
                }
                else if (intHours>12) {
                  intHours -= 12;
                  hours=intHours+"";
                }
              }
            }
            catch(Exception err) {
              hours="";
            }
            break;
          case TOKEN_MINUTE:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              minutes=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              minutes=""+value.charAt(0);
            }
            break;
          case TOKEN_SECOND:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              seconds=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              seconds=""+value.charAt(0);
            }
            break;
          case TOKEN_CENTISECOND:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              centiseconds=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              centiseconds=""+value.charAt(0);
            }
            break;
          case TOKEN_MILLISECOND:
            if (value.indexOf(PLACEHOLDER_CHAR)==-1) {
              milliseconds=value;
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR&&value.charAt(1)==PLACEHOLDER_CHAR) {
              milliseconds=labels[3]+value.charAt(0);
            }
            else if (value.charAt(0)!=PLACEHOLDER_CHAR) {
              milliseconds=""+value.charAt(0)+value.charAt(1);
            }
            break;
          case TOKEN_AM_PM:
            // Anything other than an exact labels[1] or labels[0] leaves the AM/PM part empty.
            if (value.equals(labels[1])) {
              ampm=labels[1];
            }
            else if (value.equals(labels[0])) {
              ampm=labels[0];
            }
            else {
              ampm="";
            }
            break;
        }
      }
      // Without an hour there is no time value, however many other parts were typed.
      if (hours.equals("")) {
        return null;
      }
      else {
        if (minutes.equals("")) {
          minutes=labels[3];
        }
        if (seconds.equals("")) {
          seconds=labels[3];
        }
        if (centiseconds.equals("")) {
          centiseconds=labels[3];
        }
        result=new WDHeure(hours+minutes+seconds);
      }
      result.setAmPm(ampm);
      // With centiseconds "45" and no millisecond token, setMilliseconds gets 450.
      int decimals;
      if (!milliseconds.equals("")) {
        decimals=Integer.parseInt(milliseconds);
      }
      else {
        decimals=Integer.parseInt(centiseconds)*10;
      }
      result.setMilliseconds(decimals);
    }
    catch(Exception e) {
      result=null;
    }
    return result;
  }

  /**
   * Writes currentDate and currentTime in the stored-value layout chosen by maskType, the same
   * layouts setValueWithMask reads. With convertTime true, time parts finer than the deepest time
   * token of the mask are written as filler, labels[3] or labels[7] for milliseconds, instead of
   * currentTime's values. Returns an empty string while the value for the mode is missing.
   */
  private String buildValueString(boolean useFormatMode, DateTimeMask source) {

    boolean convertTime = useFormatMode;
    int lastTimeToken = maxTimeTokenType;
    // A different source mask supplies the deepest time token; a PendingValue on that source, or
    // on this instance when no other source is given, turns the filler off.
    if (source!=null&&source!=this) {
      if (source.pendingValue!=null) {
        convertTime = false;
      }
      else {
        lastTimeToken=source.maxTimeTokenType;
      }
    }
    else if (pendingValue!=null) {
      convertTime=false;
    }
    StringBuffer raw=new StringBuffer("");
    if ((dateMode&&currentDate==null)) {
      return "";
    }
    if (!dateMode&&currentTime==null) {
      return "";
    }
    String hours="";
    // Hours return to 24-hour form by getAmPm(): with labels[0], 3 becomes 15 and 12 stays 12;
    // with labels[1], 12 becomes labels[3]; a parse failure keeps getHours() unchanged.
    if (currentTime!=null) {
      hours=currentTime.getHours();
      try {
        if (currentTime.getAmPm().equals(labels[0])) {
          int intHours=Integer.parseInt(currentTime.getHours());
          if (intHours<12) {
            intHours+=12;
            hours=""+intHours;
          }
        }
        else if (currentTime.getAmPm().equals(labels[1])) {
          if (Integer.parseInt(currentTime.getHours())==12) {
            hours=labels[3];
          }
        }
      }
      catch(Exception e){
      }
    }
    // Date layouts read currentDate without a check, which the early return makes safe only in
    // date mode.
    switch(maskType) {
      case MASK_TYPE_NONE:
        raw.append(editState.getFormattedText());
        break;
      case MASK_TYPE_YYYYMMDD:
        raw.append(currentDate.getYear()).append(currentDate.getMonth()).append(currentDate.getDay());
        break;
      case MASK_TYPE_YYMMDD:
        raw.append(currentDate.getYear().substring(2, 4)).append(currentDate.getMonth()).append(currentDate.getDay());
        break;
      case MASK_TYPE_YYYY_MM_DD:
        raw.append(currentDate.getYear()).append('-').append(currentDate.getMonth()).append('-').append(currentDate.getDay());
        break;
      case MASK_TYPE_DDMMYYYY:
        raw.append(currentDate.getDay()).append(currentDate.getMonth()).append(currentDate.getYear());
        break;
      case MASK_TYPE_DDMMYY:
        raw.append(currentDate.getDay()).append(currentDate.getMonth()).append(currentDate.getYear().substring(2, 4));
        break;
      case MASK_TYPE_MMDDYYYY:
        raw.append(currentDate.getMonth()).append(currentDate.getDay()).append(currentDate.getYear());
        break;
      case MASK_TYPE_MMDDYY:
        raw.append(currentDate.getMonth()).append(currentDate.getDay()).append(currentDate.getYear().substring(2, 4));
        break;
      case MASK_TYPE_DD_MM_YYYY:
        raw.append(currentDate.getDay()).append('-').append(currentDate.getMonth()).append('-').append(currentDate.getYear());
        break;
      case MASK_TYPE_HH_MM_SS:
        raw.append(hours).append(':');
        // A mask whose only time token is TOKEN_HOUR (10) has maxTimeTokenType 10, below
        // TOKEN_MINUTE (12) and TOKEN_SECOND (13), so with convertTime both minutes and seconds
        // are filler.
        if (lastTimeToken<TOKEN_MINUTE&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getMinutes());
        }
        raw.append(':');
        if (lastTimeToken<TOKEN_SECOND&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getSeconds());
        }
        break;
      case MASK_TYPE_HHMMSSCC:
        raw.append(hours);
        if (lastTimeToken<TOKEN_MINUTE&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getMinutes());
        }
        if (lastTimeToken<TOKEN_SECOND&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getSeconds());
        }
        if (lastTimeToken<TOKEN_CENTISECOND&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          // Centiseconds are the first two characters of getMilliseconds().
          raw.append(currentTime.getMilliseconds().substring(0, 2));
        }
        break;
      case MASK_TYPE_HHMMSS:
        raw.append(hours);
        if (lastTimeToken<TOKEN_MINUTE&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getMinutes());
        }
        if (lastTimeToken<TOKEN_SECOND&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getSeconds());
        }
        break;
      case MASK_TYPE_HHMM:
        raw.append(hours);
        if (lastTimeToken<TOKEN_MINUTE&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getMinutes());
        }
        break;
      case MASK_TYPE_DATETIME:
      case MASK_TYPE_DATETIME_MS:
        raw.append(currentDate.getYear()).append(currentDate.getMonth()).append(currentDate.getDay());
        // A date-time value without a time gets labels[42] after the date digits.
        if (currentTime==null) {
          raw.append(labels[42]);
          break;
        }
        raw.append(hours);
        if (lastTimeToken<TOKEN_MINUTE&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getMinutes());
        }
        if (lastTimeToken<TOKEN_SECOND&&convertTime) {
          raw.append(labels[3]);
        }
        else {
          raw.append(currentTime.getSeconds());
        }
        // Only MASK_TYPE_DATETIME_MS adds milliseconds, written as labels[7] when the mask has no
        // millisecond token and convertTime is on.
        if (maskType==MASK_TYPE_DATETIME_MS) {
          if (lastTimeToken<TOKEN_MILLISECOND&&convertTime) {
            raw.append(labels[7]);
          }
          else {
            raw.append(currentTime.getMilliseconds());
          }
        }
        break;
    }
    return raw.toString();
  }

  /**
   * Loads a stored value and returns the field's resulting string; valueField must also be a
   * LayoutContext, or the cast throws.
   */
  public String setValueText(String value, boolean byUser) {
    setValueWithMask(value, byUser, null);
    return ((LayoutContext)valueField).getString();
  }

  /**
   * Parses a stored value in the maskType layout into currentDate or currentTime, stores
   * buildValueString(byUser, insertMask) in the field and returns formatValueFrom(insertMask);
   * byUser becomes buildValueString's filler switch. Values that are too short leave the value
   * null. The packed layouts keep only the leading digits through extractDigits, while the
   * separated layouts read fixed positions.
   */
  public String setValueWithMask(String value, boolean byUser, DateTimeMask insertMask) {
    // Both values are cleared first so nothing from an earlier value survives a partial parse.
    currentTime=null;
    currentDate=null;
    switch(maskType) {
      case MASK_TYPE_NONE:
        if (dateMode) {
          editState.setValue(value);
          currentDate=parseDateValue(editState.getFormattedText());
        }
        else {
          editState.setValue(value);
          currentTime=parseTimeValue(editState.getFormattedText());
        }
        break;
      case MASK_TYPE_YYYYMMDD:
        // Packed year-month-day needs eight leading digits, otherwise the date stays null.
        value = extractDigits(value);
        if (value.length()<8) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        currentDate.setYear(Integer.parseInt(value.substring(0, 4)));
        currentDate.setMonth(Integer.parseInt(value.substring(4, 6)));
        currentDate.setDay(Integer.parseInt(value.substring(6, 8)));
        break;
      case MASK_TYPE_YYMMDD:
        value = extractDigits(value);
        if (value.length()<6) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        // Two-digit years are put in the 2000s: 45 becomes 2045.
        currentDate.setYear(Integer.parseInt(value.substring(0, 2))+2000);
        currentDate.setMonth(Integer.parseInt(value.substring(2, 4)));
        currentDate.setDay(Integer.parseInt(value.substring(4, 6)));
        break;
      case MASK_TYPE_YYYY_MM_DD:
        // Reads positions 0-3, 5-6 and 8-9, ignoring whatever stands at 4 and 7; a part that does
        // not parse drops the whole date.
        if (value.length()<10) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        try {
          currentDate.setYear(Integer.parseInt(value.substring(0, 4)));
          currentDate.setMonth(Integer.parseInt(value.substring(5, 7)));
          currentDate.setDay(Integer.parseInt(value.substring(8, 10)));
        }
        catch(Exception e) {
          currentDate=null;
        }
        break;
      case MASK_TYPE_DDMMYYYY:
        value = extractDigits(value);
        // Partial values are accepted: two or three digits set only the day, four to seven add the
        // month, and the year is set only from eight digits; unset parts keep the values of the
        // new WDDate.
        if (value.length()<2) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        currentDate.setDay(Integer.parseInt(value.substring(0, 2)));
        if (value.length()<4) {
          break;
        }
        currentDate.setMonth(Integer.parseInt(value.substring(2, 4)));
        if (value.length()>=8) {
          currentDate.setYear(Integer.parseInt(value.substring(4, 8)));
        }
        break;
      case MASK_TYPE_DDMMYY:
        value = extractDigits(value);
        if (value.length()<2) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        currentDate.setDay(Integer.parseInt(value.substring(0, 2)));
        if (value.length()<4) {
          break;
        }
        currentDate.setMonth(Integer.parseInt(value.substring(2, 4)));
        if (value.length()>=6) {
          currentDate.setYear(Integer.parseInt(value.substring(4, 6))+2000);
        }
        break;
      case MASK_TYPE_MMDDYYYY:
        value = extractDigits(value);
        // Month-first layouts need month and day together; the year is added only when all its
        // digits are present.
        if (value.length()<4) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        currentDate.setMonth(Integer.parseInt(value.substring(0, 2)));
        currentDate.setDay(Integer.parseInt(value.substring(2, 4)));
        if (value.length()>=8) {
          currentDate.setYear(Integer.parseInt(value.substring(4, 8)));
        }
        break;
      case MASK_TYPE_MMDDYY:
        value = extractDigits(value);
        if (value.length()<4) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        currentDate.setMonth(Integer.parseInt(value.substring(0, 2)));
        currentDate.setDay(Integer.parseInt(value.substring(2, 4)));
        if (value.length()>=6) {
          currentDate.setYear(Integer.parseInt(value.substring(4, 6))+2000);
        }
        break;
      case MASK_TYPE_DATETIME:
      case MASK_TYPE_DATETIME_MS:
        value = extractDigits(value);
        // Digits 0-7 are the date, 8-9 the hour, 10-11 minutes, 12-13 seconds and, for
        // MASK_TYPE_DATETIME_MS, 14-16 milliseconds; each missing tail part is set to 0.
        if (value.length()<8) {
          currentDate=null;
        }
        else {
          currentDate=new WDDate();
          currentDate.setYear(Integer.parseInt(value.substring(0, 4)));
          currentDate.setMonth(Integer.parseInt(value.substring(4, 6)));
          currentDate.setDay(Integer.parseInt(value.substring(6, 8)));
        }
        if (value.length()<10) {
          currentTime=null;
          break;
        }
        currentTime=new WDHeure();
        // With an AM/PM marker the 24-hour digits are folded: 00 becomes 12 with labels[1], 12
        // stays 12 with labels[0], 18 becomes 6 with labels[0], and 9 stays 9 with labels[1].
        if (ampmEnabled) {
          int hours=Integer.parseInt(value.substring(8, 10));
          if (hours==0) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[1]);
          }
          else if (hours==12) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[0]);
          }
          else if (hours>12) {
            currentTime.setHours(hours-12);
            currentTime.setAmPm(labels[0]);
          }
          else {
            currentTime.setHours(hours);
            currentTime.setAmPm(labels[1]);
          }
        }
        else {
          currentTime.setHours(Integer.parseInt(value.substring(8, 10)));
        }
        // Once a tail part is missing, the remaining finer parts are zeroed and parsing stops.
        if (value.length()<12) {
          currentTime.setMinutes(0);
          currentTime.setSeconds(0);
          break;
        }
        currentTime.setMinutes(Integer.parseInt(value.substring(10, 12)));
        if (value.length()<14) {
          currentTime.setSeconds(0);
          break;
        }
        currentTime.setSeconds(Integer.parseInt(value.substring(12, 14)));
        if (maskType==MASK_TYPE_DATETIME_MS) {
          if (value.length()<17) {
            currentTime.setMilliseconds(0);
            break;
          }
          currentTime.setMilliseconds(Integer.parseInt(value.substring(14, 17)));
        }
        break;
      case MASK_TYPE_HHMM:
        value = extractDigits(value);
        if (value.length()<2) {
          currentTime=null;
          break;
        }
        currentTime=new WDHeure();
        if (ampmEnabled) {
          int hours=Integer.parseInt(value.substring(0, 2));
          if (hours==0) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[1]);
          }
          else if (hours==12) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[0]);
          }
          else if (hours>12) {
            currentTime.setHours(hours-12);
            currentTime.setAmPm(labels[0]);
          }
          else {
            currentTime.setHours(hours);
            currentTime.setAmPm(labels[1]);
          }
        }
        else {
          currentTime.setHours(Integer.parseInt(value.substring(0, 2)));
        }
        // "1830" gives 18 and 30, but "18:30" yields only "18" from extractDigits, so the minutes
        // fall back to 0.
        if (value.length()>=4) {
          currentTime.setMinutes(Integer.parseInt(value.substring(2, 4)));
        }
        else {
          currentTime.setMinutes(0);
        }
        currentTime.setSeconds(0);
        currentTime.setMilliseconds(0);
        break;
      case MASK_TYPE_HHMMSS:
        value = extractDigits(value);
        if (value.length()<2) {
          currentTime=null;
          break;
        }
        currentTime=new WDHeure();
        if (ampmEnabled) {
          int hours=Integer.parseInt(value.substring(0, 2));
          if (hours==0) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[1]);
          }
          else if (hours==12) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[0]);
          }
          else if (hours>12) {
            currentTime.setHours(hours-12);
            currentTime.setAmPm(labels[0]);
          }
          else {
            currentTime.setHours(hours);
            currentTime.setAmPm(labels[1]);
          }
        }
        else {
          currentTime.setHours(Integer.parseInt(value.substring(0, 2)));
        }
        if (value.length()>=4) {
          currentTime.setMinutes(Integer.parseInt(value.substring(2, 4)));
          if (value.length()>=6) {
            currentTime.setSeconds(Integer.parseInt(value.substring(4, 6)));
          }
          else {
            currentTime.setSeconds(0);
          }
        }
        else {
          currentTime.setMinutes(0);
          currentTime.setSeconds(0);
        }
        currentTime.setMilliseconds(0);
        break;
      case MASK_TYPE_HHMMSSCC:
        value = extractDigits(value);
        if (value.length()<2) {
          currentTime=null;
          break;
        }
        currentTime=new WDHeure();
        if (ampmEnabled) {
          int hours=Integer.parseInt(value.substring(0, 2));
          if (hours==0) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[1]);
          }
          else if (hours==12) {
            currentTime.setHours(12);
            currentTime.setAmPm(labels[0]);
          }
          else if (hours>12) {
            currentTime.setHours(hours-12);
            currentTime.setAmPm(labels[0]);
          }
          else {
            currentTime.setHours(hours);
            currentTime.setAmPm(labels[1]);
          }
        }
        else {
        currentTime.setHours(Integer.parseInt(value.substring(0, 2)));
        }
        if (value.length()<4) {
          currentTime.setMinutes(0);
          currentTime.setSeconds(0);
          currentTime.setMilliseconds(0);
        }
        else {
          currentTime.setMinutes(Integer.parseInt(value.substring(2, 4)));
          if (value.length()<6) {
            currentTime.setSeconds(0);
            currentTime.setMilliseconds(0);
          }
          else {
            currentTime.setSeconds(Integer.parseInt(value.substring(4, 6)));
            if (value.length()<8) {
              currentTime.setMilliseconds(0);
            }
            else {
              // Two centisecond digits become milliseconds by multiplying by ten: 45 gives 450.
              currentTime.setMilliseconds(Integer.parseInt(value.substring(6, 8)+"")*10);
            }
          }
        }
        break;
      case MASK_TYPE_HH_MM_SS:
        // Reads positions 0-1, 3-4 and 6-7 without extractDigits; a part that does not parse drops
        // the whole time.
        if (value.length()<2) {
          currentTime=null;
          break;
        }
        try {
          currentTime=new WDHeure();
          if (ampmEnabled) {
            int hours=Integer.parseInt(value.substring(0, 2));
            if (hours==0) {
              currentTime.setHours(12);
              currentTime.setAmPm(labels[1]);
            }
            else if (hours==12) {
              currentTime.setHours(12);
              currentTime.setAmPm(labels[0]);
            }
            else if (hours>12) {
              currentTime.setHours(hours-12);
              currentTime.setAmPm(labels[0]);
            }
            else {
              currentTime.setHours(hours);
              currentTime.setAmPm(labels[1]);
            }
          }
          else {
            currentTime.setHours(Integer.parseInt(value.substring(0, 2)));
          }
          if (value.length()<5) {
            currentTime.setMinutes(0);
            currentTime.setSeconds(0);
          }
          else {
            currentTime.setMinutes(Integer.parseInt(value.substring(3, 5)));
            if (value.length()<8) {
              currentTime.setSeconds(0);
            }
            else {
              currentTime.setSeconds(Integer.parseInt(value.substring(6, 8)));
            }
          }
          currentTime.setMilliseconds(0);
        }
        catch (Exception e) {
          currentTime=null;
        }
        break;
      case MASK_TYPE_DD_MM_YYYY:
        // Reads positions 0-1, 3-4 and 6-9; as with the packed day-first layout, a short value
        // sets only the day, or the day and month.
        if (value.length()<2) {
          currentDate=null;
          break;
        }
        currentDate=new WDDate();
        currentDate.setDay(Integer.parseInt(value.substring(0, 2)));
        if (value.length()<5) {
          break;
        }
        currentDate.setMonth(Integer.parseInt(value.substring(3, 5)));
        if (value.length()>=10) {
          currentDate.setYear(Integer.parseInt(value.substring(6, 10)));
        }
        break;
    }
    // The field's stored value is updated before the display text is built from the same parsed
    // values.
    valueField.modifValeurInterne(buildValueString(byUser, insertMask));
    return formatValueFrom(insertMask);
  }

  public WDDate getDateValue() {
    return currentDate;
  }

  /**
   * Installs a format: special values are replaced by the project's WDProjet formats,
   * DATE_MASK_LABEL switches to PendingValue mode without tokenizing, and any other string is
   * tokenized into tokens and a template for editState. withTime must already be set by
   * setMaskType, since it chooses the project format and lets tokenizeMask create time tokens in
   * date mode.
   */
  @Override
  public void setMaskFormat(String maskFormat) {
    // Clears earlier tokenizer output; StringBuffer.equals compares identity, so this block runs
    // on every call.
    if (!textBuffer.equals("")) {
      textBuffer = new StringBuffer();
      tokens.clear();
    }
    maxDateTokenType=-1;
    // The -1 markers let appendToken recognise the first token of the new format; stale offsets
    // would make tokenizeMask trim the new lists at old positions.
    tokenOffset=textOffset=lastTokenEnd=lastTextEnd=-1;
    maxTimeTokenType=-1;
    // labels[73] picks the project's date, time or combined format to suit withTime and dateMode.
    if (maskFormat.equals(labels[73])) {
      if (withTime) {
        maskFormat = WDProjet.getInstance().getFormatMasqueDate()+" "+WDProjet.getInstance().getFormatMasqueHeure();
      }
      else if (dateMode) {
        maskFormat = WDProjet.getInstance().getFormatMasqueDate();
      }
      else {
        maskFormat = WDProjet.getInstance().getFormatMasqueHeure();
      }
    }
    else if (maskFormat.equals(DATE_ONLY_LABEL)) {
      maskFormat = WDProjet.getInstance().getFormatMasqueDate();
      overrideFlag=true;
    }
    else if (maskFormat.equals(TIME_MASK_LABEL)) {
      maskFormat = WDProjet.getInstance().getFormatMasqueHeure();
      overrideFlag=true;
    }
    else if (maskFormat.equals(DATE_TIME_LABEL)) {
      // In the combined format, labels[11] in the time part is rewritten to labels[39], because in
      // date mode tokenizeMask would read labels[11] as a month before it tests labels[39] as
      // minutes.
      maskFormat = WDProjet.getInstance().getFormatMasqueDate()+" "+StringUtils.replace(WDProjet.getInstance().getFormatMasqueHeure(), labels[11], labels[39]);
    }
    else if (maskFormat.equals(DATE_MASK_LABEL)) {
      // In this mode there is no edit state; formatValueFrom and buildValueString go through
      // pendingValue instead.
      editState=null;
      pendingValue=new PendingValue();
      return;
    }
    // text must be set before the regex checks, and hasSeconds before tokenizing, because
    // tokenizeMask reads hasSeconds to choose between numeric month tokens and name tokens.
    text=maskFormat;
    hasSeconds = isDateTimeMask()||isDateValid();
    String format=tokenizeMask(maskFormat);
    editState.setMask(format);
    // ampmEnabled is derived from the installed format once tokenizing has finished.
    ampmEnabled=hasAmPmMarker();
  }

  /**
   * Sets the stored-value layout and withTime; call it before setMaskFormat, since both the
   * project format choice and time tokens in date mode depend on withTime.
   */
  public void setMaskType(String type) {
    maskType=parseMaskType(type);
    withTime=isDateAndTimeType();
  }

  /**
   * Returns the installed format; formatValueFrom reads another mask's format through this method.
   */
  @Override
  public String toString() {
    return text;
  }

  public WDHeure getTimeValue() {
    return currentTime;
  }

  /**
   * True when labels[1] occurs in the format, unless the character two places after its first
   * occurrence is 'M', in which case it returns false without looking at later occurrences.
   */
  private boolean hasAmPmMarker() {
    int indexOfAM = text.indexOf(labels[1]);
    if (indexOfAM!=-1&&indexOfAM!=text.length()-2&&text.charAt(indexOfAM+2)=='M') {
      return false;
    }
    return indexOfAM!=-1;
  }

  /**
   * Returns the leading run of digits and stops at the first non-digit: "12:30" gives "12" and
   * "a12" gives an empty string.
   */
  public String extractDigits(String value) {
    StringBuffer newValue = new StringBuffer("");
    for (int i=0;i<value.length();i++) {
      char currentChar=value.charAt(i);
      if (!Character.isDigit(currentChar)) {
        return newValue.toString();
      }
      else {
        newValue.append(currentChar);
      }
    }
    return newValue.toString();
  }

  /**
   * True once setMaskFormat has substituted the project's date-only or time format; nothing shown
   * resets it.
   */
  public final boolean isOverride() {
    return overrideFlag;
  }

  /**
   * Edit text held by editState, placeholders included; needs editState, which is null after clear
   * and in PendingValue mode.
   */
  public String getRawText() {
    return editState.getFormattedText();
  }

  /**
   * Releases references; the instance must not be used afterwards, since most methods dereference
   * the fields set to null here.
   */
  @Override
  public void clear() {
    text=null;
    textBuffer=null;
    if (tokens!=null) {
      tokens.clear();
      tokens=null;
    }
    currentDate=null;
    currentTime=null;
    valueField=null;
    if (editState!=null) {
      editState.clear();
      editState=null;
    }
  }
}
