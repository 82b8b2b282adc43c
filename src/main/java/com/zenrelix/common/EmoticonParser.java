/*
 * Replaces emoticon text codes in a piece of text with inline drawable images. A static map,
 * filled once at class load, links a literal-match pattern for each code to its drawable.
 * addSmileys runs every pattern over a Spannable copy of the text and attaches an ImageSpan to
 * each match. HashMap iteration order is unspecified, so where codes overlap, the span check
 * decides the outcome rather than the order of the list below.
 */
package com.zenrelix.common;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.Log;

import com.zenrelix.period.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmoticonParser {
	public static final Spannable.Factory factory = Spannable.Factory.getInstance();
    /**
     * Pattern does not override equals, so every addSmiley call adds a separate entry. Several
     * codes share one drawable, such as upper- and lower-case variants.
     */
    public static final HashMap<Pattern, Integer> smileyMap = new HashMap<Pattern, Integer>();

    static {
        addSmiley(smileyMap, ":)"  , R.drawable.smile1);
        addSmiley(smileyMap, ":-)" , R.drawable.smile1);
        addSmiley(smileyMap, ":D"  , R.drawable.smile2);
        addSmiley(smileyMap, ":$"  , R.drawable.smile3);
        addSmiley(smileyMap, ";)"  , R.drawable.smile4);
        addSmiley(smileyMap, ":*"  , R.drawable.smile5);
        addSmiley(smileyMap, ";P"  , R.drawable.smile6);
        // The surrounding spaces are part of this code, so it matches only between spaces, and its
        // image covers those spaces too.
        addSmiley(smileyMap, " xP ", R.drawable.smile7);
        addSmiley(smileyMap, ":P"  , R.drawable.smile8);
        addSmiley(smileyMap, ";p"  , R.drawable.smile6);
        addSmiley(smileyMap, " xp ", R.drawable.smile7);
        addSmiley(smileyMap, ":p"  , R.drawable.smile8);
        addSmiley(smileyMap, ":("  , R.drawable.smile9);
        addSmiley(smileyMap, "-.-" , R.drawable.smile10);
        addSmiley(smileyMap, "x("  , R.drawable.smile11);
        addSmiley(smileyMap, ":'(" , R.drawable.smile12);
        addSmiley(smileyMap, ":'D" , R.drawable.smile13);
        addSmiley(smileyMap, ":'O" , R.drawable.smile14);
        addSmiley(smileyMap, "X'(" , R.drawable.smile15);
        addSmiley(smileyMap, ":O"  , R.drawable.smile16);
        addSmiley(smileyMap, ":@"  , R.drawable.smile17);
        addSmiley(smileyMap, ":<"  , R.drawable.smile18);
        addSmiley(smileyMap, ":S"  , R.drawable.smile19);
        addSmiley(smileyMap, ":s"  , R.drawable.smile19);
        addSmiley(smileyMap, "xD"  , R.drawable.smile20);
        addSmiley(smileyMap, "back)" , R.drawable.smile21);
        addSmiley(smileyMap, "3:)" , R.drawable.smile22);
        addSmiley(smileyMap, "3:(" , R.drawable.smile23);
        addSmiley(smileyMap, ":I"  , R.drawable.smile24);
        addSmiley(smileyMap, ":/"  , R.drawable.smile25);
        addSmiley(smileyMap, "O:)" , R.drawable.smile26);
        addSmiley(smileyMap, "(like)" , R.drawable.smile27);
        addSmiley(smileyMap, "(dislike)" , R.drawable.smile28);
        addSmiley(smileyMap, "<3"   , R.drawable.smile29);
        addSmiley(smileyMap, "(in love)" , R.drawable.smile30);
		addSmiley(smileyMap, "(cat)" , R.drawable.smile31);
    }
    
    public static void addSmiley(HashMap<Pattern, Integer> map, String smiley, int resource) {
        // Pattern.quote makes the code match literally, so characters such as ), ( and * are not
        // read as regex syntax.
        map.put(Pattern.compile(Pattern.quote(smiley)), resource);
    }
    
	public static Spannable addSmileys(final Context context, final CharSequence text) {
        Spannable spannable = factory.newSpannable(text);
        try {
            for (Map.Entry<Pattern, Integer> entry: smileyMap.entrySet()) {
                // ImageSpans leave the underlying characters in place, so patterns run later still
                // match against the original text.
                Matcher matcher = entry.getKey().matcher(spannable);
                while (matcher.find()) {
                    boolean set = true;
                    // Image spans wholly inside this match are removed so the longer code wins,
                    // while any overlapping span that reaches outside the match blocks it. For
                    // example, if 3:) already spans 0–3, a later :) at 1–3 is skipped; if :) came
                    // first, 3:) replaces it.
                    ImageSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                    for (ImageSpan span: spans) {
                        if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                            spannable.removeSpan(span);
                        } else {
                            set = false;
                            break;
                        }
                    }
                    if (set) {
                        spannable.setSpan(new ImageSpan(context, entry.getValue()),
                          matcher.start(), matcher.end(),
                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        catch (Exception e) {
            // The error is logged and reported, and the spannable is returned with whatever spans
            // were set before the failure.
            Log.e("Emoticons", "addSmiles err", e);
			CrashReporter.recordException(e);
        }
        return spannable;
    }
}
