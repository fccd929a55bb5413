/*
 * Glide encoder that copies an InputStream into a file through a byte buffer borrowed from an
 * ArrayPool and returned afterwards. The pool field is typed Object because the int constructor
 * stores a main-looper Handler or a list there instead, while encode casts it back to ArrayPool.
 */
package app.background;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public final class StreamEncoder implements com.bumptech.glide.load.Encoder<Object> {
    public final Object pool;

    public StreamEncoder(com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool) {
        this.pool = pool;
    }

    /**
     * Any value other than 2 makes a main-looper Handler; 2 makes an empty list. Only the com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
     * constructor gives a pool that encode can use.
     */
    public StreamEncoder(int mode) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (mode != 2) {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler;
            // API 28 and later offer Handler.createAsync directly; older releases reach the
            // Handler(Looper, Callback, boolean) constructor reflectively with async set to true.
            if (Build.VERSION.SDK_INT >= 28) {
                handler = Handler.createAsync(mainLooper);
            } else {
                try {
                    handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class).newInstance(mainLooper, null, Boolean.TRUE);
                } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                    handler = new Handler(mainLooper);
                } catch (InvocationTargetException e2) {
                    Throwable cause = e2.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
            this.pool = handler;
            return;
        }
        this.pool = new ArrayList<>();
    }

    @Override
    public final boolean encode(Object data, File file, com.bumptech.glide.load.Options options) {
        InputStream inputStream = (InputStream) data;
        // The buffer is borrowed from the pool and must go back; the finally block returns it on
        // success and on failure.
        byte[] buffer = (byte[]) ((com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) this.pool).get(com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        OutputStream output = null;
        boolean success = false;
        try {
            output = new FileOutputStream(file);
            while (true) {
                // read returns the count it filled, and only that many bytes are written, so a
                // 100-byte final chunk writes exactly 100 bytes.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            // Closing inside the try means an error while closing is caught and reported as false;
            // the second close in finally ignores its own IOException.
            output.close();
            success = true;
        } catch (IOException e) {
            // An IOException while opening, reading, writing or closing leaves success false, so
            // the caller gets false instead of an exception.
            Log.isLoggable("StreamEncoder", Log.DEBUG);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e2) {
                }
            }
            ((com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) this.pool).put(buffer);
        }
        return success;
    }
}
