// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext (not the real library): LiquidCore is not served by
// the package registries reachable here. This one hands every script to Mozilla Rhino (org.mozilla:rhino), so the
// form formulas and conditions the app evaluates run for real. Only the members the app calls are here.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** A JavaScript global scope: scripts evaluated in it share its global variables. */
public class JSContext {

    private final ScriptableObject scope;

    public JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /** Runs the script in this context's global scope and gives its completion value. */
    public JSValue evaluateScript(String script) {
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script == null ? "" : script, "script", 1, null);
            return new JSValue(result);
        } catch (RhinoException e) {
            throw new JSException(e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    /** Sets a global variable; maps become JS objects, lists and arrays become JS arrays. */
    public void property(String name, Object value) {
        Context cx = enter();
        try {
            ScriptableObject.putProperty(scope, name, toJs(cx, value));
        } finally {
            Context.exit();
        }
    }

    /** Reads a global variable (undefined when it was never set). */
    public JSValue property(String name) {
        Context cx = enter();
        try {
            Object value = ScriptableObject.getProperty(scope, name);
            return new JSValue(value == Scriptable.NOT_FOUND ? Undefined.instance : value);
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1); // interpreted: no bytecode generation
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private Object toJs(Context cx, Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSValue) {
            return ((JSValue) value).raw();
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            Scriptable obj = cx.newObject(scope);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                ScriptableObject.putProperty(obj, String.valueOf(e.getKey()), toJs(cx, e.getValue()));
            }
            return obj;
        }
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject json = (org.json.JSONObject) value;
            Scriptable obj = cx.newObject(scope);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = json.opt(key);
                ScriptableObject.putProperty(obj, key, toJs(cx, v == org.json.JSONObject.NULL ? null : v));
            }
            return obj;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray json = (org.json.JSONArray) value;
            Object[] items = new Object[json.length()];
            for (int i = 0; i < items.length; i++) {
                Object v = json.opt(i);
                items[i] = toJs(cx, v == org.json.JSONObject.NULL ? null : v);
            }
            return cx.newArray(scope, items);
        }
        if (value instanceof Collection) {
            Collection<?> c = (Collection<?>) value;
            Object[] items = new Object[c.size()];
            int i = 0;
            for (Object v : c) {
                items[i++] = toJs(cx, v);
            }
            return cx.newArray(scope, items);
        }
        if (value.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(value)];
            for (int i = 0; i < items.length; i++) {
                items[i] = toJs(cx, Array.get(value, i));
            }
            return cx.newArray(scope, items);
        }
        if (value instanceof NativeObject || value instanceof NativeArray || value instanceof Scriptable) {
            return value;
        }
        return Context.javaToJS(value, scope);
    }
}
