import java.io.IOException;
import java.io.InputStream;

public final class Strings {
    // the texts of the language in use: line n of its .lng file is texts[n]
    public static String[] texts;

    // loads the language named as Settings.langFile names it: "/x.lng" is built in, anything else a file:/// URL
    public static boolean load(final String lang) {
        final InputStream in;
        if ((in = Storage.open(lang.startsWith("/") ? "resource://lang" + lang : lang)) == null) {
            return false;
        }
        // At most 327 lines are kept, and a shorter file leaves the rest null.
        final String[] array = new String[327];
        final LineReader lineReader = new LineReader(new Utf8Source(in));
        try {
            // The loop stops at the end of the file or when the array is full, whichever comes
            // first.
            for (int i = 0; i < array.length && (array[i] = lineReader.readLine()) != null; ++i) {
            }
            // texts is replaced only after a complete read, so a failed load keeps the previous
            // language.
            Strings.texts = array;
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
    }
}
