import javax.microedition.lcdui.Graphics;

public final class Settings {
    /**
     * viewMode indexes the View menu, so 2 checks "Landscape", its third item.
     */
    public static int viewMode = 0;
    public static int shuffle = 0;
    public static int playMode = 0;
    public static int flags = 0;
    public static int lyricAlign = Graphics.HCENTER;
    // n > 0: built-in preset n-1; n < 0: own preset -n-1
    public static int eqPreset = 1;
    public static boolean showTime = true;
    public static boolean showLyrics = true;
    public static boolean lyricsOff = false;
    public static boolean lyricWrap = true;
    public static boolean lyricBold = false;
    public static boolean lyricItalic = false;
    public static boolean lyricShow = false;
    // the 18 hotkeys (MIDP key codes, | 0x10000 when held down, 0 for none)
    public static int[] hotkeys = {'5', '0', '4', '6', 0, '*', '#', 0, 0, '1', '7', '3', '9', '2', '8', 0, 0, 0};
    // the user's own equalizer presets, null for an empty slot
    public static String[] eqValues = new String[4];
    public static String rootPath = "file:///e/TTPod/";
    /**
     * A leading "/" marks a built-in language, which Strings.load reads from the "lang" resource
     * folder.
     */
    public static String langFile = "/en.lng";
    public static String skinFile = "/default/";
}
