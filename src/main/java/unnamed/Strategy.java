package unnamed;

/** Strategy type returned by AppUtils2.createStrategy (library copy). */
public abstract class Strategy {
}
