// Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils: @ContentView, @ViewInject, @OnClick and the
// app's own @ViewInSon, whose fields sit on BaseActivity/BaseFragment, so the class hierarchy is walked up.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInSon;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, activity);
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, view);
    }

    // source is the Activity or the root View the ids are looked up in
    private static void injectObject(final Object handler, Object source) {
        // Superclasses are searched too, stopping at framework classes; xUtils 2 reads only the
        // concrete class's own fields and methods.
        for (Class<?> c = handler.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                ViewInSon son = field.getAnnotation(ViewInSon.class);
                if (inject == null && son == null) {
                    continue;
                }
                View view = inject != null ? findView(source, inject.value(), inject.parentId())
                        : findView(source, son.value(), son.parentId());
                // a view of another type leaves the field null
                if (field.getType().isInstance(view)) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(handler, v);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                };
                for (int id : onClick.value()) {
                    View view = findView(source, id, 0);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static View findView(Object source, int id, int parentId) {
        if (parentId != 0) {
            View parent = findView(source, parentId, 0);
            return parent == null ? null : parent.findViewById(id);
        }
        return source instanceof View ? ((View) source).findViewById(id) : ((Activity) source).findViewById(id);
    }
}
