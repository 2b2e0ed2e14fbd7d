package com.qihoo.around.fragment;

/**
 * Sticky event carrying a text to put into the floating search box (LocationFloatFragment removes
 * it once used).
 */
public class SearchTextEvent {
    public String text;
}
