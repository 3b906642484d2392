// Stand-in for PictureSelector 2.x's com.luck.picture.lib.rxbus2.RxBus: an event bus on RxJava 2. A
// registered object's @Subscribe methods receive every posted event whose type fits their parameter, on
// the thread the annotation names, until the object unregisters.
package com.luck.picture.lib.rxbus2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscribers = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        if (event != null) bus.onNext(event);
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) return;
        CompositeDisposable disposables = new CompositeDisposable();
        for (Method method : findSubscribeMethods(subscriber.getClass())) {
            Class<?> type = method.getParameterTypes()[0];
            Observable<Object> events = bus.filter(type::isInstance);
            if (method.getAnnotation(Subscribe.class).threadMode() == ThreadMode.MAIN) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(event -> invoke(subscriber, method, event)));
        }
        subscribers.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriber == null ? null : subscribers.remove(subscriber);
        if (disposables != null) disposables.dispose();
    }

    private static List<Method> findSubscribeMethods(Class<?> cls) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    found.add(m);
                }
            }
        }
        return found;
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }
}
