package unnamed;

/** Default strategy of AppUtils2.createStrategy. */
public final class DefaultStrategy extends Strategy {
}
