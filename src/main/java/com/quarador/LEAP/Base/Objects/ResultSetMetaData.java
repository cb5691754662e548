package com.quarador.LEAP.Base.Objects;

/**
 * 字段说明（EntityBean.toResultSet() 中的一项）。
 */
public class ResultSetMetaData {

    private final String name;

    public ResultSetMetaData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
