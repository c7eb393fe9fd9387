/*
 * Has no constructor, so its fields hold 0 or null until whoever builds it assigns them directly.
 */
package com.cymemex.player.GetterSetter;

/** A movie (VOD) category from the panel's get_vod_categories. */
public class MovieCategoryGetterSetter {
    public int category_id;
    public String category_name;
    public int parent_id;
    public int count;

    public int getCategory_id() { return category_id; }
    public String getCategory_name() { return category_name; }
    public int getParent_id() { return parent_id; }
    public int getCount() { return count; }
}
