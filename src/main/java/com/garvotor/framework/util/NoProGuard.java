package com.garvotor.framework.util;

/**
 * Marker for classes whose names must stay as written (public API of the wallet).
 */
public interface NoProGuard {
}
