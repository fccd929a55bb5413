/*
 * Caches Glide LoadPath objects by MultiClassKey and provides a fallback path for lookups that
 * find nothing. The fallback is built once, at class load, from a single DecodePath over Object
 * with no decoders and a UnitTranscoder.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;


import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ProcessorRegistry {
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> processors = new ArrayMap<>();


    /**
     * An AtomicReference so a key object can be swapped between threads without locking.
     */
    public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();
    public static final LoadPath<?, ?, ?> defaultProcessor;

    // Fallback processor with a single step over Object.
    static {
        List emptyList = Collections.emptyList();
        // The decode step has an empty decoder list and a UnitTranscoder, so Object is the
        // declared type at every stage.
        DecodePath step = new DecodePath(Object.class, Object.class, Object.class, emptyList, new UnitTranscoder(), null);
        Object steps = Collections.singletonList(step);
        LoadPath<?, ?, ?> processor = new LoadPath(Object.class, Object.class, Object.class, (List) steps, null);
        defaultProcessor = processor;
    }
}
