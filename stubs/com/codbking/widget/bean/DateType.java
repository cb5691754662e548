/*
 * Stands in for codbking PickTime's DateType (com.github.codbking:PickTime, served by no registry):
 * which fields DatePickDialog lets the user pick.
 */
package com.codbking.widget.bean;

public enum DateType {
    /** year, month, day */
    TYPE_YMD,
    /** hour, minute */
    TYPE_HM,
    /** year, month, day, hour, minute */
    TYPE_YMDHM
}
