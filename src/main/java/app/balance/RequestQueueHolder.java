/*
 * Wraps one Object that is either an ArrayList or a started Volley RequestQueue; the constructor
 * chosen fixes which. The ArrayList is a growable list that absorbs arrays, collections, iterables
 * and iterators. The RequestQueue is backed by a disk cache in the app's cache directory. Each
 * method casts queue to the type of its own mode. The Context constructor records the context in a
 * static field, which getRequestQueue reads to find the cache directory.
 */
package app.balance;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds either a list of spread elements or the request queue, depending on the constructor used.
 */
public final class RequestQueueHolder
{
    /**
     * Shared by all instances and overwritten by every Context constructor. getRequestQueue needs
     * it set whenever queue is still null.
     */
    public static Context appContext;
    public static RequestQueueHolder instance;
    /**
     * An ArrayList in list mode, a RequestQueue in queue mode.
     */
    public Object queue;

    /**
     * List mode. add, addAll, size and toArray work only on holders built here; in queue mode
     * their ArrayList casts throw ClassCastException.
     */
    public RequestQueueHolder(int capacity) {
        this.queue = new ArrayList(capacity);
    }

    public RequestQueueHolder(Context context) {
        // Must come before getRequestQueue, which reads appContext to build the cache while queue
        // is still null.
        appContext = context;
        this.queue = this.getRequestQueue();
    }

    public final void add(Object element) {
        ((ArrayList) this.queue).add(element);
    }

    public final void addAll(Object value) {
        // A null value adds nothing instead of throwing.
        if (value == null) {
            return;
        }

        // Only arrays of reference types pass this test. An int[] is neither an Object[] nor
        // Iterable, so it ends in the UnsupportedOperationException below.
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            // An empty array is skipped. Otherwise the list grows once to its final size before
            // the elements are copied in.
            if (array.length > 0) {
                ((ArrayList)this.queue).ensureCapacity(((ArrayList)this.queue).size() + array.length);
                Collections.addAll((ArrayList)this.queue, array);
            }
        } else if (value instanceof Collection) {
            ((ArrayList)this.queue).addAll((Collection) value);
        } else if (value instanceof Iterable) {
            // Reached only by Iterables that are not Collections, because every Collection already
            // matched the branch above and was copied in one ArrayList.addAll call.
            Iterator iterator = ((Iterable) value).iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();
                ((ArrayList)this.queue).add(element);
            }
        } else {
            if (!(value instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + value.getClass());
            }

            // The iterator is drained, so the caller gets it back with no elements left.
            Iterator iterator = (Iterator) value;

            while(iterator.hasNext()) {
                Object element = iterator.next();
                ((ArrayList)this.queue).add(element);
            }
        }
    }

    public final com.android.volley.RequestQueue getRequestQueue() {
        // Built once, lazily; later calls return the same queue. In list mode queue is non-null,
        // so the cast on return throws ClassCastException.
        if (this.queue == null) {
            File cacheDir = appContext.getCacheDir();
            // 10 MB disk cache
            com.android.volley.toolbox.DiskBasedCache cache = new com.android.volley.toolbox.DiskBasedCache(cacheDir, 10485760);
            com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack());
            com.android.volley.RequestQueue requestQueue = new com.android.volley.RequestQueue(cache, network);
            this.queue = requestQueue;
            // start launches Volley's cache and network dispatcher threads, so requests added to
            // the returned queue are processed.
            requestQueue.start();
        }

        return (com.android.volley.RequestQueue) this.queue;
    }

    public final int size() {
        return ((ArrayList)this.queue).size();
    }

    /**
     * Follows ArrayList.toArray: an array that is large enough is filled in place, otherwise a new
     * array of the same runtime type is returned.
     */
    public final Object[] toArray(Object[] array) {
        return ((ArrayList)this.queue).toArray(array);
    }
}
