/*
 * Process-wide listener registry: handlers register under their own runtime class, and raise looks
 * up the class it is given and calls onEvent on each listed handler, so a raise reaches only
 * handlers whose concrete class equals that class exactly.
 */
package io.brilebex.android.sdk.event;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Events {

    private static Events sInstance;
    /**
     * The copy-on-write lists let raise iterate over a snapshot while handlers are added or
     * removed.
     */
    private final HashMap<Class, CopyOnWriteArrayList<EventHandler>> mListenerMap = new HashMap<>();

    private Events() {
    }

    public static Events get() {
        if (sInstance == null) {
            sInstance = new Events();
        }
        return sInstance;
    }

    /**
     * The first lookup of a class stores an empty list, so even raising a class with no handlers
     * leaves an entry in the map.
     */
    private CopyOnWriteArrayList<EventHandler> listenersOf(Class<? extends EventHandler> eventClass) {
        synchronized (mListenerMap) {
            CopyOnWriteArrayList<EventHandler> list = mListenerMap.get(eventClass);
            if (list != null) {
                return list;
            }
            list = new CopyOnWriteArrayList<>();
            mListenerMap.put(eventClass, list);
            return list;
        }
    }

    public void raise(Class<? extends EventHandler> eventClass) {
        raise(eventClass, null);
    }

    public <T> void raise(Class<? extends EventHandler> eventClass, T data) {
        for (EventHandler handler : listenersOf(eventClass)) {
            handler.onEvent(data);
        }
    }

    public <T extends EventHandler> void register(T handler) {
        CopyOnWriteArrayList<EventHandler> list = listenersOf(handler.getClass());
        synchronized (list) {
            // Registering the same handler twice is ignored; the check and the add share one lock,
            // so two threads cannot both add it.
            if (!list.contains(handler)) {
                list.add(handler);
            }
        }
    }

    public <T extends EventHandler> void unregister(T handler) {
        CopyOnWriteArrayList<EventHandler> list = listenersOf(handler.getClass());
        synchronized (list) {
            list.remove(handler);
        }
    }

    public void unregisterAll() {
        mListenerMap.clear();
    }

    public interface EventHandler<T> {
        void onEvent(T data);
    }

}
