package com.sellanex.flashlight.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: each register call gets its own stream under a tag, and post hands a value
 * to every stream registered under that tag.
 */
public class RxBus {

    private static RxBus instance;

    /**
     * One subject per register call under each tag. The map is guarded by this object's lock, and
     * the lists are copy-on-write so post can iterate them without it.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new HashMap<>();

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag, Class<T> type) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        Subject<Object, Object> subject = PublishSubject.create();
        list.add(subject);
        // The cast is unchecked: any value posted under the tag reaches this stream, whatever T
        // says.
        return (Observable<T>) (Observable<?>) subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // Removal by the returned observable works because it is the subject itself. A tag
            // whose last stream leaves is dropped from the map.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    /**
     * Values posted under a tag that nothing has registered are dropped.
     */
    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list;
        // Only the lookup holds the lock. Delivery runs outside it, over a copy-on-write list that
        // later register or unregister calls leave intact.
        synchronized (this) {
            list = subjects.get(tag);
        }
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
