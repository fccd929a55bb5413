package app.bundle;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import ph.f_2;

public final class BundleSizeKt {
    public static final void putSize(Bundle bundle, String key, Size size) {
        f_2.g(bundle, "bundle");
        f_2.g(key, "key");
        bundle.putSize(key, size);
    }

    public static final void putSizeF(Bundle bundle, String key, SizeF sizeF) {
        f_2.g(bundle, "bundle");
        f_2.g(key, "key");
        bundle.putSizeF(key, sizeF);
    }
}
