/*
 * Fills a holder's annotated fields by reflection and wires its click handlers. classes() lists
 * the holder's own class and its superclasses, most derived first. Each declared field takes its
 * value from only the first annotation present, in the order @Inject, @ResInject,
 * @PreferenceInject, and click handlers are then bound by walking that list in reverse. The
 * Activity entry point first sets the content layout and then injects against the window's decor
 * view; the other entry point injects against any given view, using that view's context for
 * resources.
 */
package com.ralrevan.base.bind;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ralrevan.base.bind.annotation.ContentView;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.PreferenceInject;
import com.ralrevan.base.bind.annotation.ResInject;
import com.ralrevan.base.bind.annotation.event.OnClick;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the annotated fields and click handlers of a holder, declared in its class or any
 * superclass below the platform classes. Views are looked up under root.
 */
public class ViewUtils {

    /**
     * Sets the @ContentView layout first when the content frame is still empty.
     */
    public static void inject(Activity activity) {
        // The content frame is read before any layout is set, so its child count can tell whether
        // the activity already called setContentView itself.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (Class<?> c : classes(activity)) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                // A frame that already has content is left as it is, so calling inject after
                // setContentView does not replace the layout.
                if (content.getChildCount() == 0)
                    activity.setContentView(contentView.value());
                // Breaking at the first annotated class means the most derived @ContentView wins;
                // a superclass annotation is never reached once a subclass declares one.
                break;
            }
        }
        // The decor view covers the whole window, so views outside the content frame can be
        // injected too.
        inject(activity, activity.getWindow().getDecorView(), activity);
    }

    public static void inject(Object holder, View root) {
        inject(holder, root, root.getContext());
    }

    private static void inject(final Object holder, View root, Context context) {
        // Most derived class first; the list is kept so the click loop below can walk the same
        // classes in reverse.
        List<Class<?>> classes = classes(holder);
        try {
            for (Class<?> c : classes) {
                for (Field field : c.getDeclaredFields()) {
                    // A lookup that yields null leaves the field untouched, so a view or
                    // preference that is not found keeps whatever the field held before.
                    Object value = null;
                    Inject inject = field.getAnnotation(Inject.class);
                    ResInject resInject = field.getAnnotation(ResInject.class);
                    PreferenceInject preferenceInject = field.getAnnotation(PreferenceInject.class);
                    if (inject != null) {
                        value = findViews(root, inject.value(), inject.parentId(), field.getType());
                    } else if (resInject != null) {
                        value = ResLoader.loadRes(resInject.type(), context, resInject.id());
                    } else if (preferenceInject != null && holder instanceof PreferenceActivity) {
                        value = ((PreferenceActivity) holder).findPreference(preferenceInject.value());
                    }
                    if (value != null) {
                        // Needed for private and protected fields; without it field.set throws
                        // IllegalAccessException, which is wrapped below.
                        field.setAccessible(true);
                        field.set(holder, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Superclasses first, so a subclass handler for the same view is the one that stays.
        for (int i = classes.size() - 1; i >= 0; i--) {
            for (final Method method : classes.get(i).getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null)
                    continue;
                // Lets private handler methods be called from the listener.
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    // Ids with no view under root are skipped silently, so a handler may list
                    // views that only some layouts contain.
                    View view = root.findViewById(id);
                    if (view == null)
                        continue;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler receives the clicked view as its only argument; a method
                            // whose parameters do not match makes Method.invoke throw
                            // IllegalArgumentException on click.
                            invoke(method, holder, v);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object holder, View view) {
        try {
            // Exceptions thrown by the handler arrive wrapped in InvocationTargetException;
            // unchecked ones are rethrown unchanged and checked ones are wrapped in a
            // RuntimeException.
            method.invoke(holder, view);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An array field gets the view of every id; any other field the first id that is found.
     */
    private static Object findViews(View root, int[] ids, int parentId, Class<?> type) {
        if (type.isArray()) {
            // Example: ids {a, b, c} on a View[] field give an array of length 3 in id order, and
            // an id that is not found leaves null in its slot.
            Object views = Array.newInstance(type.getComponentType(), ids.length);
            for (int i = 0; i < ids.length; i++)
                Array.set(views, i, findView(root, ids[i], parentId));
            return views;
        }
        // For a single field the ids act as fallbacks: the first one found under root is used, and
        // if none is found the field is left unchanged.
        for (int id : ids) {
            View view = findView(root, id, parentId);
            if (view != null)
                return view;
        }
        return null;
    }

    private static View findView(View root, int id, int parentId) {
        // parentId 0 means search the whole root; otherwise the search is confined to that parent,
        // and a missing parent yields null for every id.
        View parent = parentId == 0 ? root : root.findViewById(parentId);
        return parent == null ? null : parent.findViewById(id);
    }

    /**
     * The holder's class and its superclasses, stopping at the platform's own classes.
     */
    private static List<Class<?>> classes(Object holder) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Stops at the first class whose name starts with android., java. or javax., so fields and
        // methods of the platform base classes and everything above them are never scanned.
        for (Class<?> c = holder.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."))
                break;
            classes.add(c);
        }
        return classes;
    }
}
