package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of a resource on the class path, unchanged.
 */
public final class ResourceStream extends InputStream {
    private final InputStream in;

    /**
     * Throws IOException when there is no such resource.
     */
    public ResourceStream(String resourcePath) throws IOException {
        in = getClass().getResourceAsStream(resourcePath);
        if (in == null)
            throw new IOException("resource not found: " + resourcePath);
    }

    public final int read() throws IOException {
        return in.read();
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public final int available() throws IOException {
        return in.available();
    }

    public final void close() throws IOException {
        in.close();
    }
}
