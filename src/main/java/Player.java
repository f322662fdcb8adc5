import java.util.Vector;

public class Player {
    // the skin's windows: no skin engine here, so empty until they are added
    private final Vector tracks = new Vector();

    public Vector getTracks() {
        return this.tracks;
    }
}
