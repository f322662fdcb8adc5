public final class App {
    // the names of the four known windows of a skin
    public static final String[] windowNames = {"ListWin", "BrowseWin", "LyricWin", "EqWin"};
    /**
     * One player for the whole program; getPlayer always returns this same instance.
     */
    private static final Player player = new Player();

    public static Player getPlayer() {
        return App.player;
    }
}
