/* Reflection-based view injection behind org.xutils.x.view(), part of the xUtils 3 replacement written for this project. */
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ViewInjectorImpl implements ViewInjector {

    private interface Finder {
        View find(int id);
    }

    @Override
    public void inject(Activity activity) {
        ContentView layout = activity.getClass().getAnnotation(ContentView.class);
        if (layout != null) {
            activity.setContentView(layout.value());
        }
        inject(activity, activity::findViewById);
    }

    @Override
    public void inject(Object handler, View view) {
        inject(handler, view::findViewById);
    }

    @Override
    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView layout = fragment.getClass().getAnnotation(ContentView.class);
        if (layout == null) {
            return null;
        }
        View view = inflater.inflate(layout.value(), container, false);
        inject(fragment, view);
        return view;
    }

    /** The handler's own class and its app superclasses, up to the framework's classes. */
    private static void inject(Object handler, Finder finder) {
        // The loop starts at the handler's own class and moves up to its superclasses. So when a
        // subclass and a superclass both have an @Event for the same id, the superclass's listener
        // is set last and stays. xUtils 3 injects superclasses first, so there the subclass's
        // listener wins.
        for (Class<?> type = handler.getClass(); type != null && !type.getName().startsWith("android."); type = type.getSuperclass()) {
            inject(handler, type, finder);
        }
    }

    private static void inject(Object handler, Class<?> type, Finder finder) {
        try {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    field.set(handler, finder.find(inject.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        for (Method method : type.getDeclaredMethods()) {
            Event event = method.getAnnotation(Event.class);
            if (event == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : event.value()) {
                View view = finder.find(id);
                if (view != null) {
                    view.setOnClickListener(v -> call(method, handler, v));
                }
            }
        }
    }

    private static void call(Method method, Object handler, View v) {
        try {
            method.invoke(handler, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
