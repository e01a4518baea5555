// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue (not the real library): LiquidCore is not served by
// the package registries reachable here. It wraps a value that Mozilla Rhino computed in a JSContext stand-in, with
// only the members the app calls, and JavaScript's own conversions.
package org.liquidplayer.javascript;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/** A value computed by a script. */
public class JSValue {

    private final Object value;

    JSValue(Object value) {
        this.value = value;
    }

    Object raw() {
        return value;
    }

    public boolean isUndefined() {
        return Undefined.isUndefined(value);
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isString() {
        return value instanceof CharSequence;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    /** JavaScript's ToNumber: NaN where the value is no number. */
    public Double toNumber() {
        return Context.toNumber(value);
    }

    /** JavaScript's ToBoolean (truthiness). */
    public Boolean toBoolean() {
        return Context.toBoolean(value);
    }

    /** JSON text of the value (undefined gives "undefined"). */
    public String toJSON() {
        if (isUndefined()) {
            return "undefined";
        }
        Context cx = JSContext.enter();
        try {
            ScriptableObject scope = cx.initSafeStandardObjects();
            Object json = NativeJSON.stringify(cx, scope, value, null, null);
            return Undefined.isUndefined(json) ? "undefined" : String.valueOf(json);
        } finally {
            Context.exit();
        }
    }

    /** JavaScript's ToString: 3 gives "3", undefined gives "undefined". */
    @Override
    public String toString() {
        if (value instanceof Wrapper) {
            return String.valueOf(((Wrapper) value).unwrap());
        }
        if (value instanceof ConsString) {
            return value.toString();
        }
        Context cx = JSContext.enter();
        try {
            return Context.toString(value);
        } finally {
            Context.exit();
        }
    }
}
