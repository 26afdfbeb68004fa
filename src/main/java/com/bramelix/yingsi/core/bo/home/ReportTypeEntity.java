/*
 * One report reason: a long id and its display name, both public.
 */
package com.bramelix.yingsi.core.bo.home;

/**
 * 举报类型
 */
public class ReportTypeEntity {
    public long rtId;
    public String name;
}
