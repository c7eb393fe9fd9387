/*
 * Base class for image load targets: every load and lifecycle callback has an empty default, so
 * subclasses override only what they need, while onBitmapLoaded and drawImage must be written by
 * them. The current ImageRequest is kept in a public field, set by setRequest and returned by
 * getRequest.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget implements LifecycleCallback {
   public ImageRequest currentRequest;

   @Override
   public void onBitmapLoadedEmpty() {
   }

   public ImageRequest getRequest() {
      return this.currentRequest;
   }

   @Override
   public final void onDestroy() {
   }

   public void onPrepareLoad(Drawable drawable) {
   }

   public void onBitmapFailed(Drawable drawable) {
   }

   @Override
   public void onPrepareStarted() {
   }

   public abstract void onBitmapLoaded(Object resource, TransitionEffect transition);

   public void onPrepareFailed(Drawable drawable) {
   }

   public void setRequest(ImageRequest request) {
      this.currentRequest = request;
   }

   public abstract void drawImage(SizeCallback callback);
}
