/*
 * Empty common supertype that lets the history and suggestion row beans share one element type.
 */
package com.qihoo.around.bean.historyandrelative;

public abstract class BaseItem {
}
