/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: a node of the local
 * tree. getValue fills a model class through its no-argument constructor and its setters (or
 * public fields) named after the node's keys.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one node of a JSON tree and its key; getChildren wraps each child in turn, and getValue
 * converts the node by reflection.
 */
public class DataSnapshot {

    private final String mKey;

    private final Object mValue;

    private final String mOrderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        mKey = key;
        mValue = value;
        mOrderBy = orderBy;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JSONObject) {
            JSONObject node = (JSONObject) mValue;
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next();
                children.add(new DataSnapshot(key, node.opt(key), null));
            }
            Comparator<DataSnapshot> byKey = Comparator.comparing(DataSnapshot::getKey);
            // Keys compare as plain strings, unlike Firebase, which puts integer-like keys first
            // in numeric order; children whose order child is not a number all tie first here,
            // whereas Firebase also ranks booleans, strings and objects apart.
            children.sort(mOrderBy == null ? byKey : Comparator.comparingDouble(this::orderValue).thenComparing(byKey));
        }
        return children;
    }

    private double orderValue(DataSnapshot child) {
        Object value = child.mValue instanceof JSONObject ? ((JSONObject) child.mValue).opt(mOrderBy) : null;
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NEGATIVE_INFINITY;
    }

    public <T> T getValue(Class<T> valueType) {
        if (mValue == null || mValue == JSONObject.NULL) {
            return null;
        }
        if (!(mValue instanceof JSONObject)) {
            return valueType.cast(convert(mValue, valueType));
        }
        try {
            T result = valueType.getDeclaredConstructor().newInstance();
            JSONObject node = (JSONObject) mValue;
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next();
                set(result, key, node.get(key));
            }
            return result;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read " + mKey + " as " + valueType.getName(), e);
        }
    }

    private static void set(Object target, String key, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(target, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Field field : target.getClass().getFields()) {
            if (field.getName().equals(key)) {
                field.set(target, convert(value, field.getType()));
                return;
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        return value;
    }
}
