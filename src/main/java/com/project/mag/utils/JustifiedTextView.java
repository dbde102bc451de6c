package com.project.mag.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * TextView that justifies its lines by filling them with hair spaces
 */
public class JustifiedTextView extends AppCompatTextView {

    public List<String> justifiedLines = new ArrayList<>();
    public List<String> currentWords = new ArrayList<>();
    public List<String> justifiedWords = new ArrayList<>();
    public String lastText = "";

    public int availableWidth;

    public Random r = new Random();

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!lastText.equals(getText().toString())) {

            ViewGroup.LayoutParams lp = this.getLayoutParams();
            String text = getText().toString();
            availableWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
            if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && availableWidth > 0 && !text.isEmpty()) {
                for (String strnext : text.split(" ")) {
                    boolean hasLF = false;
                    if (strnext.contains("\n") || strnext.contains("\r")) {
                        hasLF = true;
                    }
                    if (!fitsWidth(strnext, currentWords, true)) {

                        List<String> justifyList = justifiedLines;
                        List<String> words = currentWords;

                        justifiedWords.clear();
                        if (words.size() > 1) {
                            for (String word : words) {
                                justifiedWords.add(word);
                                justifiedWords.add(" ");
                            }
                            // Insert hair spaces at random gaps until the line is full
                            while (fitsWidth("\u200a", justifiedWords, false)) {
                                justifiedWords.add(r.nextInt(justifiedWords.size() - 2) + 1, "\u200a");
                            }
                        }
                        justifyList.add(getLineFromWords(justifiedWords, false));
                        currentWords.clear();
                    }
                    addWord(strnext, hasLF);
                }
                if (currentWords.size() > 0) {
                    justifiedLines.add(getLineFromWords(currentWords, true));
                }
                lastText = getLineFromWords(justifiedLines, false);
                if (!lastText.isEmpty()) {
                    setText(lastText);
                    justifiedLines.clear();
                    currentWords.clear();
                }
                return;
            }
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Add a word to the current line
     * @param word Word to add
     * @param hasLF Has line feed in the end ?
     */
    public final void addWord(String word, boolean hasLF) {
        currentWords.add(word);
        if (hasLF) {
            StringBuilder buffer = new StringBuilder();
            for (String lineWord : currentWords) {
                buffer.append(lineWord);
                if (!lineWord.contains("\n") && !lineWord.contains("\r")) buffer.append(" ");
            }
            justifiedLines.add(buffer.toString());
            currentWords.clear();
        }
    }

    /**
     * Check if adding the word to the string fits the viewWidth
     * @param word Word to check to add
     * @param words The string where we want to add the word to
     * @param withSpaces Should it be with space or not ?
     */
    public final boolean fitsWidth(String word, List<String> words, boolean withSpaces) {
        String newLine = getLineFromWords(words, withSpaces);
        newLine += word;
        return getPaint().measureText(newLine) < availableWidth;
    }

    /**
     * Add all words to one string, with or/without spaces
     * @param withSpaces Should it be with space or not ?
     */
    public final String getLineFromWords(List<String> words, boolean withSpaces) {
        StringBuilder buffer = new StringBuilder();
        for (String word : words) {
            buffer.append(word);
            if (withSpaces) buffer.append(" ");
        }
        return buffer.toString();
    }
}
