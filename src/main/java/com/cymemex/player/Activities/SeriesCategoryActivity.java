package com.cymemex.player.Activities;

import com.cymemex.player.utility.BaseActivity;

import java.util.ArrayList;

/** Series screen: categories and the series of the chosen one. */
public class SeriesCategoryActivity extends BaseActivity {

    public ArrayList seriesStreams = new ArrayList();
    public int currentCategoryId;

    public final void refreshList(boolean keepPosition) {
    }

    public final void loadCategoryStreams(int categoryId) {
    }
}
