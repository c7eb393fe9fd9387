/*
 * Implementers receive the clicked view's id and switch to that page.
 */
package unnamed;

/** A page host told which page (by the clicked view's id) was chosen. */
public interface PageSelectionListener {
    void onPageSelected(int pageId);
}
