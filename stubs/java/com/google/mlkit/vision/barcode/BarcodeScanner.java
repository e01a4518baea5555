// Stand-in for ML Kit's BarcodeScanner, not the real one: these machines have no ML Kit models, so
// every image is scanned to an empty list of barcodes.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public class BarcodeScanner implements Closeable {
    private final BarcodeScannerOptions options;
    private boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) return Tasks.forException(new IllegalStateException("BarcodeScanner is closed"));
        return Tasks.forResult(Collections.<Barcode>emptyList());
    }

    @Override
    public void close() {
        closed = true;
    }
}
