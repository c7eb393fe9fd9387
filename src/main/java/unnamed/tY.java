package unnamed;

/** Default strategy of AppUtils2.createStrategy. */
public final class tY extends p90 {
}
