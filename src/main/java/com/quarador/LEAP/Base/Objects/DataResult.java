package com.quarador.LEAP.Base.Objects;

/**
 * 一行数据及其字段列表（EntityBean.toResultSet() 的结果）。
 */
public class DataResult {

    private final EntityBean bean;
    private final ResultSetMetaData[] metaData;

    public DataResult(EntityBean bean, ResultSetMetaData[] metaData) {
        this.bean = bean;
        this.metaData = metaData;
    }

    /** 字段列表，按字段顺序 */
    public ResultSetMetaData[] getMetaData() {
        return metaData;
    }

    /** 这一行的数据对象 */
    public EntityBean toEntityBean() {
        return bean;
    }
}
