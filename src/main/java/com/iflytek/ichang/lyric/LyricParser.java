package com.iflytek.ichang.lyric;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads karaoke lyrics, one line per row: {@code [00:12.00]<00:12.00>word<00:12.50>word<00:13.00>}. A word lasts
 * until the next time tag, so a line ends with a bare tag. An optional {@code {#text,#highlight}} after the line's
 * tag gives the line its colours. Rows that are not such a line (titles, malformed rows) are skipped.
 */
public class LyricParser {
    private static final String TIME = "(\\d+):(\\d+(?:\\.\\d+)?)";
    private static final Pattern LINE = Pattern.compile("\\[" + TIME
            + "\\](?:\\{(#\\p{XDigit}{6}),(#\\p{XDigit}{6})\\})?((?:<" + TIME + ">[^<]*)+)");
    private static final Pattern WORD = Pattern.compile("<" + TIME + ">([^<]*)");

    /** With defaultPlayMode the lines keep the view's colours. Returns null when the text holds no line. */
    public List<LyricLine> parse(Reader reader, boolean defaultPlayMode) throws IOException {
        List<LyricLine> lines = new ArrayList<LyricLine>();
        BufferedReader in = new BufferedReader(reader);
        for (String row; (row = in.readLine()) != null; ) {
            Matcher line = LINE.matcher(row.trim());
            if (!line.matches()) {
                continue;
            }
            List<LyricWord> words = new ArrayList<LyricWord>();
            Matcher word = WORD.matcher(line.group(5));
            long start = 0;
            String text = "";
            while (word.find()) {
                long time = time(word.group(1), word.group(2));
                if (!text.isEmpty()) {
                    words.add(new LyricWord(text, start, time));
                }
                start = time;
                text = word.group(3);
            }
            if (words.isEmpty() || !text.isEmpty()) {
                continue;
            }
            boolean colours = !defaultPlayMode && line.group(3) != null;
            lines.add(new LyricLine(words, time(line.group(1), line.group(2)), start,
                    colours ? Color.parseColor(line.group(3)) : 0, colours ? Color.parseColor(line.group(4)) : 0));
        }
        return lines.isEmpty() ? null : lines;
    }

    private static long time(String minutes, String seconds) {
        return Math.round((Integer.parseInt(minutes) * 60 + Double.parseDouble(seconds)) * 1000);
    }
}
