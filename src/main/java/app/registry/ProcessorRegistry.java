package app.registry;

import collection.KeyMap;

import lookup.Key;

import pipeline.Processor;
import pipeline.Step;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ProcessorRegistry {
    public final KeyMap<Key, Processor<?, ?, ?>> processors = new KeyMap<>();


    public final AtomicReference<Key> currentKey = new AtomicReference<>();
    public static final Processor<?, ?, ?> defaultProcessor;

    // Fallback processor with a single step over Object.
    static {
        List emptyList = Collections.emptyList();
        Step step = new Step(Object.class, Object.class, Object.class, emptyList, new androidx.window.layout.d_2(), null);
        Object steps = Collections.singletonList(step);
        Processor<?, ?, ?> processor = new Processor(Object.class, Object.class, Object.class, (List) steps, null);
        defaultProcessor = processor;
    }
}
