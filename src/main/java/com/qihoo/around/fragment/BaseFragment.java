/*
 * Reports each lifecycle and menu callback it overrides as an event object posted on an event bus.
 * Every override builds the matching LifecycleEvent subclass from the callback's arguments and
 * hands it to dispatchEvent. dispatchEvent stamps the event with this fragment and its runtime
 * class name and posts it on the QEventBus bus for that name. Only then does the override call the
 * framework's own method, so listeners see each event before the default handling runs.
 * Subscribers therefore find a fragment's events by its class name. The event types are inner
 * classes holding the arguments; callbackClass is only stored and returned.
 */
package com.qihoo.around.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.qihoo.around._public.eventbus.QEventBus;

public class BaseFragment extends Fragment {
    /**
     * Stored by the setter and returned by the getter; nothing else in this class reads it.
     */
    private Class<? extends BaseFragment> callbackClass = null;

    /**
     * Uses the runtime class name, so a subclass's events go to the bus named after the subclass,
     * such as com.qihoo.around.fragment.AroundMovieFragment. The event's tag and fragment are
     * filled in here, not by the event constructors.
     */
    private void dispatchEvent(LifecycleEvent event) {
        String tag = this.getClass().getName();
        if (!TextUtils.isEmpty(tag)) {
            event.fragment = this;
            event.tag = tag;
            QEventBus.getEventBus(tag).post(event);
        }
    }

    /**
     * Returns false here, and handleBackPressed returns this same value, so by default a back
     * press is not consumed; a subclass may override either method.
     */
    public boolean isEventsEnabled() {
        return false;
    }

    /** The back key as the activity asks it: true when this fragment consumed the press. */
    public boolean handleBackPressed() {
        return isEventsEnabled();
    }

    /**
     * As in every override below, the event is posted before the framework method runs, with the
     * callback's arguments copied into it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        dispatchEvent(new ActivityCreatedEvent(savedInstanceState));
        super.onActivityCreated(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchEvent(new ActivityResultEvent(requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAttach(Activity activity) {
        dispatchEvent(new AttachEvent(activity));
        super.onAttach(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        dispatchEvent(new ConfigurationChangedEvent(newConfig));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The event is posted first, but the returned value still comes from the framework method, so
     * a listener cannot change it.
     */
    public boolean onContextItemSelected(MenuItem item) {
        dispatchEvent(new ContextItemSelectedEvent(item));
        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        dispatchEvent(new CreateEvent(savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    /**
     * Posts the transition arguments; the animation returned is whatever the framework method
     * returns.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        dispatchEvent(new CreateAnimationEvent(transit, enter, nextAnim));
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        dispatchEvent(new CreateContextMenuEvent(menu, v, menuInfo));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        dispatchEvent(new CreateOptionsMenuEvent(menu, inflater));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * A subclass that overrides this without calling super, as AroundMovieFragment does, posts no
     * CreateViewEvent.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dispatchEvent(new CreateViewEvent(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Posted before super runs, so listeners still see the fragment before its own teardown.
     */
    public void onDestroy() {
        dispatchEvent(new DestroyEvent());
        super.onDestroy();
    }

    public void onDestroyOptionsMenu() {
        dispatchEvent(new DestroyOptionsMenuEvent());
        super.onDestroyOptionsMenu();
    }

    public void onDestroyView() {
        dispatchEvent(new DestroyViewEvent());
        super.onDestroyView();
    }

    public void onDetach() {
        dispatchEvent(new DetachEvent());
        super.onDetach();
    }

    /**
     * Posts the new hidden state before the framework handles it.
     */
    public void onHiddenChanged(boolean hidden) {
        dispatchEvent(new HiddenChangedEvent(hidden));
        super.onHiddenChanged(hidden);
    }

    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        dispatchEvent(new InflateEvent(activity, attrs, savedInstanceState));
        super.onInflate(activity, attrs, savedInstanceState);
    }

    public void onLowMemory() {
        dispatchEvent(new LowMemoryEvent());
        super.onLowMemory();
    }

    /**
     * As with context items, listeners are told first, and the framework method decides the
     * returned value.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        dispatchEvent(new OptionsItemSelectedEvent(item));
        return super.onOptionsItemSelected(item);
    }

    public void onOptionsMenuClosed(Menu menu) {
        dispatchEvent(new OptionsMenuClosedEvent(menu));
        super.onOptionsMenuClosed(menu);
    }

    public void onPause() {
        dispatchEvent(new PauseEvent());
        super.onPause();
    }

    public void onPrepareOptionsMenu(Menu menu) {
        dispatchEvent(new PrepareOptionsMenuEvent(menu));
        super.onPrepareOptionsMenu(menu);
    }

    public void onResume() {
        dispatchEvent(new ResumeEvent());
        super.onResume();
    }

    /**
     * Listeners receive the same outState bundle that the framework method then writes into.
     */
    public void onSaveInstanceState(Bundle outState) {
        dispatchEvent(new SaveInstanceStateEvent(outState));
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        dispatchEvent(new StartEvent());
        super.onStart();
    }

    public void onStop() {
        dispatchEvent(new StopEvent());
        super.onStop();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        dispatchEvent(new ViewCreatedEvent(view, savedInstanceState));
        super.onViewCreated(view, savedInstanceState);
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        dispatchEvent(new ViewStateRestoredEvent(savedInstanceState));
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Base of all posted events. tag holds the fragment's class name and fragment holds the
     * sender; dispatchEvent sets both. Because it is a non-static inner class, each event also
     * keeps a reference to the fragment instance that created it.
     */
    public class LifecycleEvent {
        public String tag;
        public Fragment fragment;

        public LifecycleEvent() {
        }
    }

    /**
     * Carries the bundle given to onActivityCreated, which is null when there is no saved state.
     */
    public class ActivityCreatedEvent extends LifecycleEvent {
        public Bundle savedInstanceState;

        public ActivityCreatedEvent(Bundle savedInstanceState) {
            super();
            this.savedInstanceState = savedInstanceState;
        }
    }

    /**
     * Holds the request code, result code and result intent as onActivityResult received them.
     */
    public class ActivityResultEvent extends LifecycleEvent {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
            super();
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Carries the activity the fragment is being attached to.
     */
    public class AttachEvent extends LifecycleEvent {
        public Activity activity;

        public AttachEvent(Activity activity) {
            super();
            this.activity = activity;
        }
    }

    /**
     * Carries the configuration passed to onConfigurationChanged.
     */
    public class ConfigurationChangedEvent extends LifecycleEvent {
        public Configuration newConfig;

        public ConfigurationChangedEvent(Configuration newConfig) {
            super();
            this.newConfig = newConfig;
        }
    }

    public class ContextItemSelectedEvent extends LifecycleEvent {
        public MenuItem item;

        public ContextItemSelectedEvent(MenuItem item) {
            super();
            this.item = item;
        }
    }

    public class CreateEvent extends LifecycleEvent {
        public Bundle savedInstanceState;

        public CreateEvent(Bundle savedInstanceState) {
            super();
            this.savedInstanceState = savedInstanceState;
        }
    }

    /**
     * Holds the transition id, whether the fragment is entering, and the next animation resource,
     * as passed to onCreateAnimation.
     */
    public class CreateAnimationEvent extends LifecycleEvent {
        public int transit;
        public boolean enter;
        public int nextAnim;

        public CreateAnimationEvent(int transit, boolean enter, int nextAnim) {
            super();
            this.transit = transit;
            this.enter = enter;
            this.nextAnim = nextAnim;
        }
    }

    /**
     * Holds the menu being built, the view it was opened for and that view's extra menu info.
     */
    public class CreateContextMenuEvent extends LifecycleEvent {
        public ContextMenu menu;
        public View v;
        public ContextMenuInfo menuInfo;

        public CreateContextMenuEvent(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
            super();
            this.menu = menu;
            this.v = v;
            this.menuInfo = menuInfo;
        }
    }

    public class CreateOptionsMenuEvent extends LifecycleEvent {
        public Menu menu;
        public MenuInflater inflater;

        public CreateOptionsMenuEvent(Menu menu, MenuInflater inflater) {
            super();
            this.menu = menu;
            this.inflater = inflater;
        }
    }

    /**
     * Keeps the inflater and the saved state; the container argument is accepted but not stored.
     */
    public class CreateViewEvent extends LifecycleEvent {
        public LayoutInflater inflater;
        public Bundle savedInstanceState;

        public CreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super();
            this.inflater = inflater;
            this.inflater = inflater;
            this.savedInstanceState = savedInstanceState;
        }
    }

    /**
     * Events with no arguments, such as this one, carry only the tag and fragment that
     * dispatchEvent sets.
     */
    public class DestroyEvent extends LifecycleEvent {
        public DestroyEvent() {
            super();
        }
    }

    public class DestroyOptionsMenuEvent extends LifecycleEvent {
        public DestroyOptionsMenuEvent() {
            super();
        }
    }

    public class DestroyViewEvent extends LifecycleEvent {
        public DestroyViewEvent() {
            super();
        }
    }

    public class DetachEvent extends LifecycleEvent {
        public DetachEvent() {
            super();
        }
    }

    /**
     * hidden is true when the fragment has just been hidden and false when it is shown again.
     */
    public class HiddenChangedEvent extends LifecycleEvent {
        public boolean hidden;

        public HiddenChangedEvent(boolean hidden) {
            super();
            this.hidden = hidden;
        }
    }

    /**
     * Holds the activity, the layout attributes and the saved state from onInflate.
     */
    public class InflateEvent extends LifecycleEvent {
        public Activity activity;
        public AttributeSet attrs;
        public Bundle savedInstanceState;

        public InflateEvent(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
            super();
            this.activity = activity;
            this.attrs = attrs;
            this.savedInstanceState = savedInstanceState;
        }
    }

    public class LowMemoryEvent extends LifecycleEvent {
        public LowMemoryEvent() {
            super();
        }
    }

    public class OptionsItemSelectedEvent extends LifecycleEvent {
        public MenuItem item;

        public OptionsItemSelectedEvent(MenuItem item) {
            super();
            this.item = item;
        }
    }

    /**
     * Carries the options menu that was closed.
     */
    public class OptionsMenuClosedEvent extends LifecycleEvent {
        public Menu menu;

        public OptionsMenuClosedEvent(Menu menu) {
            super();
            this.menu = menu;
        }
    }

    public class PauseEvent extends LifecycleEvent {
        public PauseEvent() {
            super();
        }
    }

    /**
     * Carries the options menu about to be shown, so listeners can look at it before the framework
     * method runs.
     */
    public class PrepareOptionsMenuEvent extends LifecycleEvent {
        public Menu menu;

        public PrepareOptionsMenuEvent(Menu menu) {
            super();
            this.menu = menu;
        }
    }

    public class ResumeEvent extends LifecycleEvent {
        public ResumeEvent() {
            super();
        }
    }

    /**
     * outState is the live bundle, so anything a listener puts into it is saved with the fragment.
     */
    public class SaveInstanceStateEvent extends LifecycleEvent {
        public Bundle outState;

        public SaveInstanceStateEvent(Bundle outState) {
            super();
            this.outState = outState;
        }
    }

    public class StartEvent extends LifecycleEvent {
        public StartEvent() {
            super();
        }
    }

    public class StopEvent extends LifecycleEvent {
        public StopEvent() {
            super();
        }
    }

    /**
     * Holds the newly created view and the saved state passed to onViewCreated.
     */
    public class ViewCreatedEvent extends LifecycleEvent {
        public View view;
        public Bundle savedInstanceState;

        public ViewCreatedEvent(View view, Bundle savedInstanceState) {
            super();
            this.view = view;
            this.savedInstanceState = savedInstanceState;
        }
    }

    public class ViewStateRestoredEvent extends LifecycleEvent {
        public Bundle savedInstanceState;

        public ViewStateRestoredEvent(Bundle savedInstanceState) {
            super();
            this.savedInstanceState = savedInstanceState;
        }
    }

    /**
     * Accepts any BaseFragment subclass; null is allowed and is the initial value.
     */
    public void setCallbackClass(Class<? extends BaseFragment> callbackClass) {
        this.callbackClass = callbackClass;
    }

    public Class<? extends BaseFragment> getCallbackClass() {
        return callbackClass;
    }

}
