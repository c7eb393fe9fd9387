/*
 * Data-binding mapper for this module. DATA_BINDER_KEY_TO_LAYOUT_ID starts empty and no entry is
 * added here, so its get returns 0 for every layout id, the tag check never throws, and both
 * getDataBinder overloads return null. collectDependencies lists one further mapper, the library
 * base-adapters one. Binding ids and layout tags are turned into names and layout ids through
 * BrIdMap and LayoutIdMap.
 */
package com.cymemex.player;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdMap;
import unnamed.LayoutIdMap;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray DATA_BINDER_KEY_TO_LAYOUT_ID = new SparseIntArray(0);

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final String convertBrIdToString(final int brId) {
        return BrIdMap.map.get(brId);
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view, final int layoutId) {
        if (DataBinderMapperImpl.DATA_BINDER_KEY_TO_LAYOUT_ID.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(final String s) {
        // A null or unknown tag maps to layout id 0.
        if (s == null) {
            return 0;
        }
        final Integer layoutId = LayoutIdMap.map.get(s);
        if (layoutId != null) {
            return layoutId;
        }
        return 0;
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] array, final int layoutId) {
        // An empty or null view array returns null before array[0] is read.
        if (array == null || array.length == 0) {
            return null;
        }
        if (DataBinderMapperImpl.DATA_BINDER_KEY_TO_LAYOUT_ID.get(layoutId) > 0 && array[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
