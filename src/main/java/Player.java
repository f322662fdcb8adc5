import java.util.Vector;

public class Player {
    /**
     * The order matters: Settings.eqPreset n picks presets[n-1], so 3 checks "Rock".
     */
    private static final String[] presets = {"Normal", "Pop", "Rock", "Jazz", "Classical", "Dance", "Bass"};
    // the skin's windows: no skin engine here, so empty until they are added
    private final Vector tracks = new Vector();

    public Vector getTracks() {
        return this.tracks;
    }

    // the names of the built-in equalizer presets
    public String[] getPresets() {
        return Player.presets;
    }
}
