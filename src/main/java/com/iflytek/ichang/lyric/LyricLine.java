package com.iflytek.ichang.lyric;

import java.util.List;

/** One timed lyric line made of its words; a text colour of 0 means the line has no colours of its own. */
public class LyricLine {
    private final List<LyricWord> words;
    private final long startTime;
    private final long endTime;
    private final int textColor;
    private final int highlightColor;

    public LyricLine(List<LyricWord> words, long startTime, long endTime, int textColor, int highlightColor) {
        this.words = words;
        this.startTime = startTime;
        this.endTime = endTime;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
    }

    public String getText() {
        return getWordsText(0, words.size());
    }

    /** The text of the words [from, to), clamped to the line. */
    public String getWordsText(int from, int to) {
        StringBuilder text = new StringBuilder();
        for (int i = Math.max(from, 0); i < Math.min(to, words.size()); i++) {
            text.append(words.get(i).getText());
        }
        return text.toString();
    }

    public int getWordCount() {
        return words.size();
    }

    public LyricWord getWord(int index) {
        return index >= 0 && index < words.size() ? words.get(index) : null;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }
}
