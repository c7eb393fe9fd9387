package unnamed;

/** State of a shape background (Material MaterialShapeDrawableState): b overlay, l parent elevation. */
public class XH {
    public Vo b;
    public float l;
}
