public final class TTPod {
    // the product's version, compared as a String with "4000"
    public static String version = "4000";
}
