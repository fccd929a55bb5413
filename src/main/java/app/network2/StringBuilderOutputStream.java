/*
 * Collects written bytes in buffer as one char per byte, with no charset decoding.
 */
package app.network2;

import java.io.OutputStream;

public final class StringBuilderOutputStream extends OutputStream {

    public StringBuilder buffer = new StringBuilder();

    @Override
    public void write(int b) {
        buffer.append((char) b);
    }

}
