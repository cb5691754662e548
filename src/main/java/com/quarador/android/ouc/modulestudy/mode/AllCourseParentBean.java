/*
 * Plain bean with two string fields exposed through getters and setters that do no checking. Both
 * fields stay null until they are set.
 */
package com.quarador.android.ouc.modulestudy.mode;

public class AllCourseParentBean {
    private String assortmentname;

    public String getAssortmentname() {
        return assortmentname;
    }

    public void setAssortmentname(String assortmentname) {
        this.assortmentname = assortmentname;
    }

    public String getAssortmenttype() {
        return assortmenttype;
    }

    public void setAssortmenttype(String assortmenttype) {
        this.assortmenttype = assortmenttype;
    }

    /**
     * Declared after its accessors; field order has no effect here.
     */
    private String assortmenttype;
}
