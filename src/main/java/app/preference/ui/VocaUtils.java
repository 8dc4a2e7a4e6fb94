/*
 * Static helpers that pick a data source, format the current date, compute page-indicator spacing
 * from an AnimationValue, map language codes, delete notes and read the signed-in user through
 * Firebase, resolve cursor columns, search lists by identity, and build small HTML snippets for
 * word entries. getItemSpacing chooses getDecorationStart or getDecorationEnd by orientation, and
 * each of them calls getItemOffset along the main axis. The HTML builders share findTranslation.
 * The class holds no fields.
 */
package app.preference.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.mirefen.voca.kor.test.start.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import indicator.AnimationType;
import color.ContextColors;
import dictionary.WordDefinition;
import dictionary.WordEntry;
import dictionary.WordTranslation;
import fallback.FallbackDataSource;
import html.HtmlBuilder;
import model.AnimationValue;
import model.Orientation;
import note.NoteData;
import source.DataSource;
import source.PrimaryDataSource;
import text.StringUtils;
import app.note2.NoteWord;
import app.note2.SearchedWord;

public class VocaUtils {

    public static DataSource createDataSource() {

        // A new PrimaryDataSource is built only while PrimaryDataSource.instance is null;
        // otherwise a new FallbackDataSource is built.
        DataSource adapterDataSource = PrimaryDataSource.instance == null
                ? new PrimaryDataSource()
                : new FallbackDataSource(6);


        return adapterDataSource;
    }


    public static String getTodayDate() {
        Timestamp today = new Timestamp(System.currentTimeMillis());

        // Locale.KOREA fixes the formatting symbols, but the eight-digit year-month-day string
        // follows the device's default time zone, since no zone is set.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

        return simpleDateFormat.format(today);
    }


    /**
     * Each item advances the running offset by 2*(stroke/2) + 2*radius + padding, and the start of
     * the requested item is returned. Example: stroke 4, radius 10, padding 8 give offset 2; item
     * 0 starts at 12 and item 1 at 44. An index outside 0..count-1 returns the full run, 64 for
     * two items, plus 2*radius for DROP, which gives 84.
     */
    public static int getItemOffset(AnimationValue params, int index) {
        int count = params.count;
        int radius = params.radius;
        int offset = params.stroke / 2;

        int moveOffset = 0;


        for (int i = 0; i < count; i++) {
            int startOffset = offset + radius + moveOffset;
            int endOffset = startOffset + params.padding + offset;
            if (index == i) {
                return startOffset;
            }
            moveOffset = endOffset + radius;
        }

        if (params.getAnimationType() == AnimationType.DROP) {
            moveOffset += radius * 2;
        }

        return moveOffset;
    }


    public static int getLanguageId(String code) {
        // The table is rebuilt on every call, and lookup is exact and case-sensitive, so "ru"
        // gives 10. A code not listed, including "EN", makes get return null, and unboxing that
        // null to int throws NullPointerException.
        Map<String, Integer> codes = new HashMap<>();
        codes.put("en", 1);
        codes.put("ja", 2);
        codes.put("fr", 3);
        codes.put("es", 4);
        codes.put("ar", 5);
        codes.put("mn", 6);
        codes.put("vi", 7);
        codes.put("th", 8);
        codes.put("id", 9);
        codes.put("ru", 10);


        return codes.get(code);
    }


    /**
     * Null params give 0. Horizontal uses the item's offset from getItemOffset; otherwise the
     * radius is used, tripled for DROP. paddingLeft is added either way: vertical, radius 10, DROP
     * and paddingLeft 5 give 35.
     */
    public static int getDecorationStart(AnimationValue params, int index) {

        if (params == null)
            return 0;

        int decorationSpace;

        if (params.getOrientation() == Orientation.HORIZONTAL) {
            decorationSpace = getItemOffset(params, index);
        } else {
            decorationSpace = params.radius;

            if (params.getAnimationType() == AnimationType.DROP) {
                decorationSpace *= 3;
            }
        }

        return decorationSpace + params.paddingLeft;


    }


    /**
     * Mirrors getDecorationStart: horizontal uses the radius, tripled for DROP, and vertical uses
     * getItemOffset; paddingTop is added, and null params give 0.
     */
    public static int getDecorationEnd(AnimationValue params, int index) {

        if (params == null)
            return 0;

        int decorationSpace;

        if (params.getOrientation() == Orientation.HORIZONTAL) {
            decorationSpace = params.radius;

            if (params.getAnimationType() == AnimationType.DROP) {
                decorationSpace *= 3;
            }
        } else {
            decorationSpace = getItemOffset(params, index);
        }

        return decorationSpace + params.paddingTop;
    }


    public static void deleteNote(NoteData noteData) {

        // Removes the node at data/notes/<id>. The returned task is not kept, so this returns
        // before the delete finishes and any failure goes unreported here.
        FirebaseDatabase.getInstance().getReference().child("data")
                .child("notes")
                .child(noteData.getId())
                .removeValue();
    }


    public static int dpToPx(final int dp) {
        // Uses the system display metrics rather than a Context's, and the cast truncates: at
        // density 1.5, 3 dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        // Try regular approach first
        int index = cursor.getColumnIndex(columnName);
        // getColumnIndex returns -1 for an absent name. The fallback asks for the backtick-quoted
        // form, "`word`" for "word", and getColumnIndexOrThrow throws IllegalArgumentException if
        // that is absent too.
        if (index >= 0) {
            return index;
        }

        // If that fails, try with backticks
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }


    /**
     * Both branches end in getItemOffset along the main axis: horizontal adds paddingLeft through
     * getDecorationStart, and vertical adds paddingTop through getDecorationEnd.
     */
    public static int getItemSpacing(AnimationValue params, int index) {
        if (params == null) {
            return 0;
        }

        return params.getOrientation() == Orientation.HORIZONTAL ? getDecorationStart(params, index) : getDecorationEnd(params, index);
    }


    /**
     * Matches by reference (==), not equals, so an equal but distinct object is not found. A miss
     * and an empty list both return 0, the same value as a match at the first position.
     */
    public static int indexOfWord(ArrayList<SearchedWord> list, SearchedWord targetWord) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == targetWord)
                return i;

        }

        return 0;

    }


    /**
     * The same identity search as indexOfWord, over NoteWord lists; a miss gives 0.
     */
    public static int indexOfDefinition(ArrayList<NoteWord> list, NoteWord targetDefinition) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == targetDefinition)
                return i;

        }

        return 0;

    }


    /**
     * The two Chinese variants get fixed labels. Any other code goes through Locale, whose display
     * name is written in that language itself, so "fr" gives "français".
     */
    public static String getLanguageDisplayName(String languageCode) {
        if ("zh-CN".equals(languageCode)) {
            return "中文(简体)";
        } else if ("zh-TW".equals(languageCode)) {
            return "中文(繁體)";
        } else {
            Locale locale = new Locale(languageCode);
            return locale.getDisplayName(locale);
        }
    }


    public static String buildWordHtml(Context context, WordEntry newEntry, int userLanguageCode) {

        String result = "";

        if (newEntry.getPronunciation() != null && !newEntry.getPronunciation().equals("")) {
            // toHexString of an ARGB color gives eight hex digits when alpha is at least 0x10, and
            // substring(2, 8) drops the alpha pair to leave RRGGBB; for example, ff9e9e9e becomes
            // 9e9e9e.
            result = HtmlBuilder.start("", "<font color='#")
                    .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_500)).substring(2, 8))
                    .append("'>" + "<small>[")
                    .append(newEntry.getPronunciation())
                    .append("]</small></font><br>")
                    .toString();
        }


        if (null != newEntry.getPartNameInEnglish() && !newEntry.getPartNameInEnglish().equals("none")) {
            result = HtmlBuilder.start(result, "<font color='#")
                    .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_500)).substring(2, 8))
                    .append("'><small>")
                    .append(newEntry.getPartName())
                    .append(" ")
                    .append(newEntry.getPartNameInEnglish())
                    .append("</small></font><br>")
                    .toString();
        }

        // At most three definitions are rendered; a shorter list lowers the cap, and an empty one
        // leaves only the header lines.
        int limitation = 3;
        if (newEntry.getDefinitions().size() < 3) {
            limitation = newEntry.getDefinitions().size();
        }

        for (int i = 0; i < limitation; i++) {

            // Each rendered definition needs a translation for userLanguageCode, because the
            // result of findTranslation is used directly on the next line.
            WordTranslation newTranslation = findTranslation(newEntry.getDefinitions().get(i), userLanguageCode);

            result = HtmlBuilder.start(result, "<big>")
                    .append(newTranslation.getWordTranslation())
                    .append("</big>")
                    .toString();


            // Separators go only between items: three definitions read t0<br>t1<br>t2, and a
            // single one gets no <br>.
            if (limitation != 1 && i != limitation - 1) {
                result = StringUtils.concat(result, "<br>");
            }

        }

        return result;

    }


    public static String getStackTraceString(Throwable tr) {
        // 网络不可用导致的异常不输出堆栈
        Throwable t = tr;
        // The whole cause chain is checked, so an UnknownHostException wrapped at any depth also
        // yields an empty string.
        while (null != t) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();

        }

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }


    public static String getCurrentUserId() {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        if (mAuth.getCurrentUser() != null)

            return mAuth.getCurrentUser().getUid();

        else
            return null;

    }


    /**
     * Renders the translated word large, then the original definition and its translation on
     * separate grey lines; the definition needs a translation for userLanguageCode.
     */
    public static String buildDefinitionHtml(Context context, WordDefinition definition, int userLanguageCode) {
        WordTranslation wordTranslation = findTranslation(definition, userLanguageCode);
        return HtmlBuilder.start("", "<big>")
                .append(wordTranslation.getWordTranslation())
                .append("</big><br><font color='#")
                .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_500)).substring(2, 8))
                .append("'>")
                .append(definition.getDefinition())
                .append("</font><br><font color='#")
                .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_500)).substring(2, 8))
                .append("'>")
                .append(wordTranslation.getDefinitionTranslation())
                .append("</font>")
                .toString();
    }

    /**
     * A linear scan that returns the first translation whose language id equals the code, or null
     * when none match or the list is empty.
     */
    public static WordTranslation findTranslation(WordDefinition definition, int userLanguageCode) {
        for (int i = 0; i < definition.getTranslations().size(); i++) {

            int result = definition.getTranslations().get(i).getLanguageId();
            if (result == userLanguageCode) {
                return definition.getTranslations().get(i);
            }
        }

        return null;
    }


    /**
     * 构建发音、词性及来源对应的HTML。
     */
    public static String buildPronunciationHtml(Context context, WordEntry entry) {
        String pronunciationString = "";
        // Unlike buildWordHtml, only null is tested here, so an empty pronunciation still produces
        // an empty bracket pair.
        if (entry.getPronunciation() != null) {
            pronunciationString = HtmlBuilder.start(pronunciationString, "<font color='#")
                    .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_500)).substring(2, 8))
                    .append("'>" + "<small>[")
                    .append(entry.getPronunciation())
                    .append("]</small></font><br>")
                    .toString();
        }
        // The part line is always appended, followed by a source line in a lighter grey with
        // doubled small tags.
        return HtmlBuilder.start(HtmlBuilder.start(pronunciationString, "<font color='#")
                .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_500)).substring(2, 8))
                .append("'>" + "<small>")
                .append(entry.getPartName())
                .append(" ")
                .append(entry.getPartNameInEnglish())
                .append("</small></font><br>")
                .toString(), "<font color='#")
                .append(Integer.toHexString(ContextColors.getColor(context, R.color.grey_400)).substring(2, 8))
                .append("'>" + "<small><small>source: ")
                .append(entry.getReference())
                .append("</small></small></font>")
                .toString();
    }


    /**
     * GONE also frees the layout's space, which INVISIBLE would keep.
     */
    public static void setVisibleOrGone(LinearLayout layout, boolean boolValue) {
        layout.setVisibility(boolValue ? View.VISIBLE : View.GONE);
    }


}
