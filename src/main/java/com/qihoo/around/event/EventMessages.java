/*
 * Collects the payload classes posted on the app's event bus; subscribers choose a handler by the
 * event's class, so each field-less marker class carries its meaning by type alone. Value events
 * wrap one or two public fields set at construction. The routing code reads LocationFloatEvent,
 * FragmentEvent and NavigationTarget.
 */
package com.qihoo.around.event;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norbelix.mobile.lbs.location.QHLocation;

/**
 * 事件定义
 */
public class EventMessages {
    /**
     * Field-less marker events: posting a new instance is the whole message.
     */
    public static class InitEvent{}
    public static class ResetEvent{}
    public static class DismissEvent{}
    public static class ZoomEvent{}
    public static class HideEvent{}
    public static class UpdateEvent{}
    public static class GreetEvent{}
    public static class FinishEvent{}
    public static class ViewEvent{}

    /**
     * HomeChecker posts HOME as a sticky event, so a subscriber that registers afterwards still
     * receives it.
     */
    public enum NavigationTarget {
        HOME,
        EXIT
    }
    public static class ExitEvent{}
    public static class MenuEvent{}
    public static class JumpEvent{}

    /**
     * EventRouter opens the location float with this event; a null context makes it start the
     * activity from its own held activity.
     */
    public static class LocationFloatEvent {
        public Context context;
        public String query;

        /**
         * Defaults query to an empty string, whereas the one-string constructor keeps whatever is
         * passed, null included.
         */
        public LocationFloatEvent() {
            query = "";
        }

        public LocationFloatEvent(String query) {
            this.query = query;
        }

        public LocationFloatEvent(Context context, String query) {
            this.context = context;
            this.query = query;
        }
    }

    public static class StringEvent {
        public String text;

        public StringEvent(String text) {
            this.text = text;
        }
    }

    public static class NameEvent {
        public String name;

        public NameEvent(String name) {
            this.name = name;
        }
    }

    public static class LevelEvent {
        public int level;

        public LevelEvent(int level) {
            this.level = level;
        }
    }

    public static class IndexEvent {
        public int index;

        public IndexEvent(int index) {
            this.index = index;
        }
    }

    /**
     * Names a fragment class to show; the dispatch code always passes addToBack as false.
     */
    public static class FragmentEvent {
        public Class<? extends Fragment> fragmentClass;
        public boolean addToBackStack;

        public FragmentEvent(Class<? extends Fragment> fragmentClass, boolean addToBack) {
            this.fragmentClass = fragmentClass;
            this.addToBackStack = addToBack;
        }
    }


    public static class BooleanEvent {
        public boolean flag;

        public BooleanEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * The boxed Boolean can hold null besides true and false; no unit for timestamp is fixed here.
     */
    public static class TimedFlagEvent {
        public Boolean enabled;
        public long timestamp;

        public TimedFlagEvent(Boolean enabled, long timestamp) {
            this.enabled = enabled;
            this.timestamp = timestamp;
        }
    }

    /**
     * There is no constructor, so both flags start false and can only be set after creation.
     */
    public static class FlagsEvent {
        public boolean first;
        public boolean second;
    }

    public static class IntentEvent{
        public int requestCode;
        public Intent data;

        public IntentEvent(int requestCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    public static class TitleEvent {
        public String title, url;
        /**
         * Defaults to false, but the only constructor always sets it.
         */
        public boolean useMyTitle = false;

        public TitleEvent(boolean useMyTitle, String title, String url) {
            this.useMyTitle = useMyTitle;
            this.title = title;
            this.url = url;
        }
    }

    /**
     * Sticky: a location fix has been stored with its address (AccountSession), for whoever shows
     * the address; removed by the one that shows it.
     */
    public static class LocationUpdateEvent {
        public QHLocation location;

        public LocationUpdateEvent(QHLocation location) {
            this.location = location;
        }
    }

    /** The stored address changed without a new fix (a place was picked): show it again. */
    public static class RefreshEvent {}

    /**
     * Carries a Runnable for a subscriber to run; nothing here decides which thread runs it.
     */
    public static class RunnableEvent {
        public Runnable runnable;
        public RunnableEvent(Runnable r) {
            runnable = r;
        }
    }

    public static class LabeledValue {
        public String label;
        public int count;

        public LabeledValue(String label, int count) {
            this.label = label;
            this.count = count;
        }
    }
}
