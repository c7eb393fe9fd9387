/*
 * Holds one live category's id, name and parent id, all set by the constructor and read through
 * plain getters.
 */
package com.cymemex.player.GetterSetter;

/** One category of the panel's get_live_categories list. */
public class LiveCategoryGetterSetter {

    public int category_id;
    public String category_name;
    public int parent_id;

    public LiveCategoryGetterSetter(int category_id, String category_name, int parent_id) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.parent_id = parent_id;
    }

    public int getCategory_id() { return category_id; }
    public String getCategory_name() { return category_name; }
    public int getParent_id() { return parent_id; }
}
