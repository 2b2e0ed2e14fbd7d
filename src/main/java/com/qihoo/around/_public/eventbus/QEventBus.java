/*
 * Delivers posted objects to methods of registered subscribers, chosen by reflection on method
 * name and parameter type. Registration finds handler methods once per class and adds one
 * Subscription per handler to a copy-on-write list. post walks that list and hands each match to
 * deliver, which picks the thread by the handler's mode. Sticky events are kept per exact class
 * and replayed to subscribers that use registerSticky. Unregistered subscriptions are skipped even
 * when a delivery was already queued.
 */
package com.qihoo.around._public.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus. One default bus plus named buses (getEventBus(name)).
 * Subscribers are registered objects; their public one-argument methods named
 * onEvent (posting thread), onEventMainThread (main thread), onEventBackgroundThread
 * (one background thread, in order; the posting thread when that is not the main thread) and
 * onEventAsync (always a pool thread) receive every posted event whose type is the
 * parameter type or a subtype of it.
 */
public class QEventBus {

    private static final String TAG = "QEventBus";
    private static final String DEFAULT_NAME = "default";
    /**
     * Buses by name, created on first request; getEventBus guards this map with the class lock.
     */
    private static final Map<String, QEventBus> sBuses = new HashMap<String, QEventBus>();
    /**
     * Shared by every bus: each onEventAsync call is run on a pool thread, so several may run at
     * once and in any order.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /** onEventBackgroundThread handlers run one after another on this thread. */
    private static final ExecutorService sBackground = Executors.newSingleThreadExecutor();
    /**
     * Handler lists per subscriber class, shared across buses; findHandlers builds a class's list
     * once and reuses it on every later register.
     */
    private static final Map<Class<?>, List<HandlerMethod>> sMethodCache =
            new ConcurrentHashMap<Class<?>, List<HandlerMethod>>();

    private enum Mode { POSTING, MAIN, BACKGROUND, ASYNC }

    private static final class HandlerMethod {
        final Method method;
        final Class<?> eventType;
        final Mode mode;

        HandlerMethod(Method method, Class<?> eventType, Mode mode) {
            this.method = method;
            this.eventType = eventType;
            this.mode = mode;
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final HandlerMethod handler;
        /**
         * Cleared by unregister and checked in invoke, so deliveries queued on the main or
         * background thread before unregistering are dropped instead of reaching a removed
         * subscriber.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, HandlerMethod handler) {
            this.subscriber = subscriber;
            this.handler = handler;
        }
    }

    /**
     * Bound to the main looper, so MAIN deliveries posted from other threads run on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so post can iterate without locking while register and unregister change the
     * list; each iteration sees a snapshot.
     */
    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();
    /**
     * Holds at most one sticky event per exact class: a new postSticky of the same class replaces
     * the old one.
     */
    private final Map<Class<?>, Object> mStickyEvents = new ConcurrentHashMap<Class<?>, Object>();

    public static QEventBus getEventBus() {
        return getEventBus(DEFAULT_NAME);
    }

    /**
     * A null name maps to the default bus, so getEventBus(null) and getEventBus() return the same
     * instance.
     */
    public static synchronized QEventBus getEventBus(String name) {
        if (name == null) {
            name = DEFAULT_NAME;
        }
        QEventBus bus = sBuses.get(name);
        if (bus == null) {
            bus = new QEventBus();
            sBuses.put(name, bus);
        }
        return bus;
    }

    public void register(Object subscriber) {
        register(subscriber, false);
    }

    public void registerSticky(Object subscriber) {
        register(subscriber, true);
    }

    private void register(Object subscriber, boolean sticky) {
        if (subscriber == null) {
            return;
        }
        // Collects the new subscriptions so sticky replay can run after the lock is released.
        List<Subscription> added = new ArrayList<Subscription>();
        synchronized (this) {
            // A subscriber that already holds any subscription is left as is, so registering twice
            // does not double deliveries. The check and the additions share the bus lock with
            // unregister.
            if (isRegistered(subscriber)) {
                return;
            }
            // Adds one subscription per handler method. A class with no handlers adds nothing, so
            // isRegistered stays false for it.
            for (HandlerMethod handler : findHandlers(subscriber.getClass())) {
                Subscription subscription = new Subscription(subscriber, handler);
                mSubscriptions.add(subscription);
                added.add(subscription);
            }
        }
        // Replay runs outside the lock, so a handler may itself register or post. Each new
        // subscription receives every stored sticky event it accepts; a handler for a supertype
        // receives the stored events of all its subtypes.
        if (sticky) {
            for (Subscription subscription : added) {
                for (Object event : mStickyEvents.values()) {
                    if (subscription.handler.eventType.isInstance(event)) {
                        deliver(subscription, event);
                    }
                }
            }
        }
    }

    /**
     * Compares by identity, so two equal but distinct objects are separate registrations.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> removed = new ArrayList<Subscription>();
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber == subscriber) {
                // Marked inactive before removal, so runnables already queued with this
                // subscription skip it.
                subscription.active = false;
                removed.add(subscription);
            }
        }
        mSubscriptions.removeAll(removed);
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        // Iterates a snapshot, so a handler that registers or unregisters during delivery does not
        // change the current post. Subscriptions are visited in registration order.
        for (Subscription subscription : mSubscriptions) {
            // isInstance matches the parameter type and every subtype, and for an interface
            // parameter any implementing class.
            if (subscription.handler.eventType.isInstance(event)) {
                deliver(subscription, event);
            }
        }
    }

    public void postSticky(Object event) {
        if (event == null) {
            return;
        }
        // Stored under the runtime class, so getStickyEvent finds it only when asked for that
        // exact class, not a supertype.
        mStickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        // The key is always the stored event's own class, so the cast cannot fail; the result is
        // null when no event of exactly that class is stored.
        return eventType.cast(mStickyEvents.get(eventType));
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return eventType.cast(mStickyEvents.remove(eventType));
    }

    public boolean removeStickyEvent(Object event) {
        if (event == null) {
            return false;
        }
        Class<?> type = event.getClass();
        // Removes only when the stored event of that class equals the given one, so an older
        // reference cannot remove a newer sticky event.
        if (event.equals(mStickyEvents.get(type))) {
            mStickyEvents.remove(type);
            return true;
        }
        return false;
    }

    public void removeAllStickyEvents() {
        mStickyEvents.clear();
    }

    private void deliver(final Subscription subscription, final Object event) {
        // Decided on the calling thread before the switch; for sticky replay, that is the thread
        // that called registerSticky.
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Runnable call = new Runnable() {
            @Override
            public void run() {
                invoke(subscription, event);
            }
        };
        switch (subscription.handler.mode) {
            // On the main thread the handler runs at once. Otherwise it is queued on the main
            // looper and may run after post has returned.
            case MAIN:
                if (onMain) {
                    call.run();
                } else {
                    mMainHandler.post(call);
                }
                break;
            // From the main thread, handlers go to the single background thread in submission
            // order; from any other thread they run inline on the poster.
            case BACKGROUND:
                if (onMain) {
                    sBackground.execute(call);
                } else {
                    call.run();
                }
                break;
            case ASYNC:
                sExecutor.execute(call);
                break;
            // POSTING handlers run synchronously on the caller's thread.
            default:
                call.run();
                break;
        }
    }

    /**
     * A handler that throws does not stop the delivery to the others: the failure is logged, as
     * event buses do.
     */
    private static void invoke(Subscription subscription, Object event) {
        // Skips subscriptions that were unregistered after this delivery was queued.
        if (!subscription.active) {
            return;
        }
        try {
            subscription.handler.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // getCause is the exception the handler itself threw, not the reflective wrapper.
            Log.e(TAG, "Could not dispatch " + event.getClass().getName() + " to "
                    + subscription.subscriber.getClass().getName() + "." + subscription.handler.method.getName(),
                    e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Handler not accessible: " + subscription.handler.method, e);
        }
    }

    private static List<HandlerMethod> findHandlers(Class<?> type) {
        List<HandlerMethod> cached = sMethodCache.get(type);
        if (cached != null) {
            return cached;
        }
        List<HandlerMethod> handlers = new ArrayList<HandlerMethod>();
        Set<String> seen = new LinkedHashSet<String>();
        // Walks up from the subscriber class, stopping at Object or at the first class whose name
        // starts with java. or android., so framework superclasses are never scanned.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                Mode mode = modeOf(method.getName());
                int mod = method.getModifiers();
                // Only public, non-static methods with one parameter and one of the four names
                // qualify. Bridge and synthetic methods are skipped so a generic override is not
                // registered twice.
                if (mode == null || !Modifier.isPublic(mod) || Modifier.isStatic(mod)
                        || method.isBridge() || method.isSynthetic()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                // The single parameter type sets which events a handler accepts. A class may
                // declare same-named handlers with different parameter types, and each one
                // registers.
                Class<?> eventType = method.getParameterTypes()[0];
                // an overriding method in a subclass wins over the one it overrides
                if (!seen.add(method.getName() + '>' + eventType.getName())) {
                    continue;
                }
                // Lets invoke call public methods declared in classes that are not public.
                method.setAccessible(true);
                handlers.add(new HandlerMethod(method, eventType, mode));
            }
        }
        // Two threads racing here may both build a list; the later put wins, and both lists are
        // built by the same rules from the same class.
        sMethodCache.put(type, handlers);
        return handlers;
    }

    /**
     * Returns null for any other name, which findHandlers treats as not a handler.
     */
    private static Mode modeOf(String name) {
        if ("onEvent".equals(name)) {
            return Mode.POSTING;
        } else if ("onEventMainThread".equals(name)) {
            return Mode.MAIN;
        } else if ("onEventBackgroundThread".equals(name)) {
            return Mode.BACKGROUND;
        } else if ("onEventAsync".equals(name)) {
            return Mode.ASYNC;
        }
        return null;
    }
}
