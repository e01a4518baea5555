/*
 * Keeps one process-wide RenderScript context and uses it to blur bitmaps with the intrinsic blur
 * script. init must run before getInstance or blur, and later init calls are ignored.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Provide blur functions
 */
public class BlurKit {

    private static BlurKit instance;
    private static RenderScript renderScript;

    public static BlurKit getInstance() {
        // Throws until init has run once.
        if (instance != null) return instance;
        else throw new RuntimeException("BlurKit not initialized!");
    }

    public static void init(Context context) {
        if (instance != null) return;

        instance = new BlurKit();
        // The application context is used so the long-lived RenderScript holds no reference to a
        // shorter-lived caller context.
        renderScript = RenderScript.create(context.getApplicationContext());
    }

    public Bitmap blur(Bitmap overlay, int radius) {

        // output is the same bitmap as overlay, so the input pixels are overwritten in place and
        // that bitmap is returned.
        Bitmap output = overlay;

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, overlay);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // The intrinsic blur accepts only radii above 0 and up to 25 and throws otherwise.
        script.setRadius(radius);
        script.setInput(tmpIn);
        script.forEach(tmpOut);
        tmpOut.copyTo(output);
        tmpIn.destroy();
        tmpOut.destroy();
        script.destroy();

        return output;
    }
}
