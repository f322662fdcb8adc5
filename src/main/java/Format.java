public final class Format {
    // the label of a hotkey after an item's title: a MIDP key code ('0'-'9', '*', '#'),
    // | 0x10000 when held down, 0 for none; every caller passes false and it changes nothing here
    public static String format(final int key, final boolean full) {
        final char c;
        // Only the low 16 bits carry the character, so a key of 0 or 0x10000 alone gives "".
        if ((c = (char) (key & 0xFFFF)) == 0) {
            return "";
        }
        // For example, '6' | 0x10000 gives "(hold 6)" and '5' gives "(5)".
        return ((key & 0x10000) != 0) ? "(hold " + c + ")" : "(" + c + ")";
    }
}
