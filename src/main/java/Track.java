/**
 * A named entry in the player's track list, fixed once built.
 */
public class Track {
    private final String name;

    public Track(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
