/*
 * Builds four shared text-direction heuristics. LTR and RTL have no algorithm and fix the
 * direction. The two FIRSTSTRONG ones use AppComponent.DEFAULT and differ only in the direction
 * they fall back to when it cannot decide.
 */
package unnamed;

public abstract class TextDirectionHeuristics {
   public static final TextDirectionHeuristic LTR;
   public static final TextDirectionHeuristic RTL;
   public static final TextDirectionHeuristic FIRSTSTRONG_LTR;
   public static final TextDirectionHeuristic FIRSTSTRONG_RTL;

   static {
      LTR = new TextDirectionHeuristic(null, false);
      RTL = new TextDirectionHeuristic(null, true);
      AppComponent component = AppComponent.DEFAULT;
      FIRSTSTRONG_LTR = new TextDirectionHeuristic(component, false);
      FIRSTSTRONG_RTL = new TextDirectionHeuristic(component, true);
   }
}
