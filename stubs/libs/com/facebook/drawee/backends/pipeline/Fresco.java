// Stand-in for Fresco (com.facebook.drawee.backends.pipeline.Fresco): nothing to set up here.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context) {
    }
}
