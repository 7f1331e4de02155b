package com.bellelor.android.superapp.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits text into tokens for pinyin sorting: each Chinese character becomes a PINYIN token whose
 * target is its pinyin in capitals without tones ("北" gives "BEI"); runs of Latin letters and
 * digits become one LATIN token, runs of anything else one UNKNOWN token, both with the text
 * itself as source and target. Serves superapp.utils.PinYin and cityselected.PinYin.
 * The readings come from the platform's ICU Han-Latin transliteration; where that is not
 * available, Chinese characters come out as UNKNOWN tokens.
 */
public class HanziToPinyin3 {

    private static HanziToPinyin3 sInstance;

    /**
     * Null when transliteration is unavailable. mTried keeps the lookup from being retried.
     */
    private Transliterator mTransliterator;
    private boolean mTried;

    public static class Token {
        public static final String SEPARATOR = " ";

        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }

        /** LATIN, PINYIN or UNKNOWN. */
        public int type;
        /** The original text. */
        public String source;
        /** The pinyin for PINYIN tokens, else the original text. */
        public String target;
    }

    private HanziToPinyin3() {
    }

    public static synchronized HanziToPinyin3 getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin3();
        }
        return sInstance;
    }

    private synchronized Transliterator transliterator() {
        // Looked up once. A failure, including a missing android.icu class, is caught as Throwable
        // and remembered.
        if (!mTried) {
            mTried = true;
            try {
                // Han-Latin gives pinyin with tone marks, and Latin-ASCII strips them, so 北
                // becomes "bei" before upper-casing.
                mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (Throwable e) {
                mTransliterator = null;
            }
        }
        return mTransliterator;
    }

    private static boolean isHan(char c) {
        // Checked per char, so characters outside the BMP (surrogate pairs) never count as Han and
        // land in UNKNOWN runs.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static boolean isLatin(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }

    /** The tokens of input in order; empty for null or empty input. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.UNKNOWN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isHan(c)) {
                // A Han character closes any pending run and always forms its own token: "ab北c"
                // gives LATIN "ab", PINYIN "BEI", LATIN "c".
                addRun(tokens, run, runType);
                tokens.add(hanToken(c));
                continue;
            }
            int type = isLatin(c) ? Token.LATIN : Token.UNKNOWN;
            // A switch between letters/digits and other characters closes the run.
            if (run.length() > 0 && type != runType) {
                addRun(tokens, run, runType);
            }
            runType = type;
            run.append(c);
        }
        addRun(tokens, run, runType);
        return tokens;
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new Token(type, text, text));
            run.setLength(0);
        }
    }

    private Token hanToken(char c) {
        String source = String.valueOf(c);
        Transliterator t = transliterator();
        if (t != null) {
            String latin;
            // The shared transliterator is used only under the instance lock.
            synchronized (this) {
                latin = t.transliterate(source);
            }
            if (latin != null) {
                latin = latin.trim();
                // An empty result, or one equal to the input, means no reading was found, and the
                // character becomes UNKNOWN.
                if (latin.length() > 0 && !latin.equals(source)) {
                    // Locale.US keeps the upper-casing independent of the device locale.
                    return new Token(Token.PINYIN, source, latin.toUpperCase(Locale.US));
                }
            }
        }
        return new Token(Token.UNKNOWN, source, source);
    }
}
