package com.tencent.qav.ui;

/**
 * Shows the duration that a DurationCalculate counts, as text, each second. The call screens of
 * two versions name it updateStatusText and setStatusText: the first hands on to the second.
 */
public interface IDurationCalculate {
    default void updateStatusText(String text) {
        setStatusText(text);
    }

    default void setStatusText(String text) {
    }
}
