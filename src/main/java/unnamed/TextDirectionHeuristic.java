package unnamed;

/** A text-direction heuristic: the algorithm (null = none) and the default when it cannot decide. */
public final class TextDirectionHeuristic {
    public final AppComponent algorithm;
    public final boolean defaultIsRtl;

    public TextDirectionHeuristic(AppComponent algorithm, boolean defaultIsRtl) {
        this.algorithm = algorithm;
        this.defaultIsRtl = defaultIsRtl;
    }
}
