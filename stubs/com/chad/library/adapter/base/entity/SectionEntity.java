/*
 * Stands in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) SectionEntity, which no registry serves:
 * a row of BaseSectionQuickAdapter, either a section head (isHeader, header) or an item (t).
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
