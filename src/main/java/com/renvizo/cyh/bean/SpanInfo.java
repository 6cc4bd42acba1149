/*
 * Pairs an ImageSpan with start and end offsets, left unset by the constructor.
 */
package com.renvizo.cyh.bean;

import android.text.style.ImageSpan;

public class SpanInfo {
    public int start;
    public int end;
    public ImageSpan imageSpan;

    public SpanInfo() {}
}
