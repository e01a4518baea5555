// Stand-in for LiquidCore's org.liquidplayer.javascript.JSException (not the real library): LiquidCore is not served
// here. Thrown by the JSContext stand-in when Rhino rejects or fails a script.
package org.liquidplayer.javascript;

/** A script's syntax or run-time error. */
public class JSException extends RuntimeException {
    public JSException(String message, Throwable cause) {
        super(message, cause);
    }
}
