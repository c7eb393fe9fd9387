package unnamed;

/**
 * Pairs a string id with a transform from one TransformValue to another.
 */
public interface IdentifiedTransformer {
    String getId();
    TransformValue transform(TransformValue env);
}
