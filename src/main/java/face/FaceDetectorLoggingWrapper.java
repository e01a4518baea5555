/*
 * Holds a thick-or-thin flag and a zzka model info, and on each zza call assembles them into a new
 * pb_2.
 */
package face;

import com.google.android.gms.internal.mlkit_vision_face.b9;
import com.google.android.gms.internal.mlkit_vision_face.jb_2;
import com.google.android.gms.internal.mlkit_vision_face.m8_2;
import com.google.android.gms.internal.mlkit_vision_face.pb_2;
import com.google.android.gms.internal.mlkit_vision_face.zzjz;
import com.google.android.gms.internal.mlkit_vision_face.zzka;

public final class FaceDetectorLoggingWrapper implements jb_2 {
    public final boolean thick;
    public final zzka modelInfo;

    public FaceDetectorLoggingWrapper(boolean thick, zzka modelInfo) {
        this.thick = thick;
        this.modelInfo = modelInfo;
    }

    @Override
    public final pb_2 zza() {
        boolean thick = this.thick;
        zzka modelInfo = this.modelInfo;
        m8_2 builder = new m8_2();
        // The flag picks zzjz.TYPE_THICK when true and zzjz.TYPE_THIN when false.
        builder.e(thick ? zzjz.TYPE_THICK : zzjz.TYPE_THIN);
        b9 modelInfoBuilder = new b9();
        // The model info goes through a fresh b9 builder before its result is set on the outer
        // builder.
        modelInfoBuilder.b(modelInfo);
        builder.h(modelInfoBuilder.c());
        return pb_2.d(builder);
    }
}
