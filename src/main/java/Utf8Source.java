/*
 * Decodes a byte stream as UTF-8 into characters for LineReader.
 */
import java.io.IOException;
import java.io.InputStream;

public class Utf8Source {
    private final InputStream in;

    public Utf8Source(final InputStream in) {
        this.in = in;
    }

    // the next character of the UTF-8 stream, -1 at its end
    public int read() throws IOException {
        int c;
        if ((c = this.in.read()) < 0x80) {
            return c;
        }
        // Lead bytes 0xE0 and up take two more bytes, others one: E2 82 AC gives
        // (2<<12)|(2<<6)|0x2C = 0x20AC.
        int more = (c >= 0xE0) ? 2 : 1;
        c &= (c >= 0xE0) ? 0x0F : 0x1F;
        while (more-- > 0) {
            c = (c << 6) | (this.in.read() & 0x3F);
        }
        return c;
    }
}
