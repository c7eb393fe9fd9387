/*
 * Marker interface adding no members to TargetBase.
 */
package unnamed;

public interface ConfigurableTarget extends TargetBase { }
