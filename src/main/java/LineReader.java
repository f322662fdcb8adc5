/*
 * Reads a Utf8Source one character at a time and cuts it into lines for Strings.load.
 */
import java.io.IOException;

public class LineReader {
    private final Utf8Source source;

    public LineReader(final Utf8Source source) {
        this.source = source;
    }

    // the next line without its "\n" or "\r\n", null at the end
    public String readLine() throws IOException {
        final StringBuffer line = new StringBuffer();
        int c;
        while ((c = this.source.read()) >= 0 && c != '\n') {
            line.append((char) c);
        }
        int n = line.length();
        // Null only when the end comes before any character: "a\n" gives "a", then null.
        if (c < 0 && n == 0) {
            return null;
        }
        if (n > 0 && line.charAt(n - 1) == '\r') {
            line.setLength(n - 1);
        }
        return line.toString();
    }
}
