// Stands in for MultiItemEntity of BaseRecyclerViewAdapterHelper 2.x
// (com.chad.library.adapter.base), which no registry here serves: an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
