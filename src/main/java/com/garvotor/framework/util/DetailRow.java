package com.garvotor.framework.util;

import java.io.Serializable;

/**
 * One label/value line of a detail screen.
 */
public class DetailRow implements Serializable {

    public String label;
    public String value;

    public DetailRow(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
