package unnamed;

public abstract class PolicyConstants {
   public static final RequestPolicy defaultPolicy;
   public static final RequestPolicy noCachePolicy;
   public static final RequestPolicy defaultFallbackPolicy;
   public static final RequestPolicy noCacheFallbackPolicy;

   static {
      defaultPolicy = new RequestPolicy((AppComponent)null, false);
      noCachePolicy = new RequestPolicy((AppComponent)null, true);
      AppComponent component = AppComponent.DEFAULT;
      defaultFallbackPolicy = new RequestPolicy(component, false);
      noCacheFallbackPolicy = new RequestPolicy(component, true);
   }
}
