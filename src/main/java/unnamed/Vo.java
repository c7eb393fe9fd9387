package unnamed;

/** Elevation overlay settings of a shape background (Material ElevationOverlayProvider); a = enabled. */
public class Vo {
    public boolean a;
}
