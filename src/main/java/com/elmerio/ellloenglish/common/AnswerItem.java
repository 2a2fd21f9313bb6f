package com.elmerio.ellloenglish.common;

/** An answer of the older quiz screen; correct is 1 for the right answer. */
public class AnswerItem {
    private final String title;
    private final int correct;
    private boolean checked;

    public AnswerItem(String title, int correct) {
        this.title = title;
        this.correct = correct;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Whether this is the right answer. */
    public boolean compare() {
        return correct == 1;
    }
}
