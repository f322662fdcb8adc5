import java.io.InputStream;

import javax.microedition.io.Connector;

public final class Storage {
    // "resource://x" is the class resource "/x"; any other URL is opened on the phone; null when it can't be had
    public static InputStream open(final String url) {
        try {
            if (url.startsWith("resource://")) {
                return Storage.class.getResourceAsStream(url.substring(10));
            }
            return Connector.openInputStream(url);
        } catch (Exception ex) {
            return null;
        }
    }
}
