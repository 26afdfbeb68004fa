/*
 * A public list of report types, read directly; null when absent.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

/**
 * 举报类型列表Entity<br/>
 */
public class ReportTypeDataEntity {
    public List<ReportTypeEntity> list;
}
