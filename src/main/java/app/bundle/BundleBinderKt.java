package app.bundle;

import android.os.Bundle;
import android.os.IBinder;

import ph.f_2;

public final class BundleBinderKt {
    public static final void putBinder(Bundle bundle, String key, IBinder iBinder) {
        f_2.g(bundle, "bundle");
        f_2.g(key, "key");
        bundle.putBinder(key, iBinder);
    }
}
