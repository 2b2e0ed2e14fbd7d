package com.qihoo.around;

/**
 * Attribute sets of the detail widgets (res/values/views.xml).
 */
public final class WidgetR {

    public static final class Styleable {
        /** 0: the sections to show, separated by '|'. */
        public static final int[] InnerWidget = R.styleable.InnerWidget;
    }
}
