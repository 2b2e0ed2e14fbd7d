package com.qihoo.around.activity;

/**
 * Events of the search screens (LocationFloatActivity, PlaceSearchActivity).
 */
public class SearchEvents {

    /**
     * A search screen was left. Not EventMessages.ExitEvent: AroundActivity finishes the app on
     * that one.
     */
    public static class ExitEvent {
    }
}
