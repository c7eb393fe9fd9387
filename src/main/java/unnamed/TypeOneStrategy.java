package unnamed;

/** Strategy 1 of AppUtils2.createStrategy. */
public final class TypeOneStrategy extends Strategy {
}
