/*
 * Serializable settings for one tab, plus two checks that decide whether the tab offers any kind
 * of querying.
 */
package com.obdatix.customer.homepage.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 全局配置tab相关配置
 *
 */
public class TabItemConfig implements Serializable {

    public String showName;
    public String bizSceneType;
    public int moduleId;
    public String id;
    public String categoryId;
    public String labelId;
    public int advancedQueryConfig;
    public List<String> listSortConfig;
    public int labelQueryConfig;
    public int client_p_name_width = 0;
    public int hotTag;


    /**
     * True only when the sort list is non-null and holds at least one of the codes "0", "1" or
     * "2"; any other codes are ignored.
     */
    public boolean hasSortQuery() {
        return  listSortConfig!=null && (listSortConfig.contains("0")
                    || listSortConfig.contains("1")
                    || listSortConfig.contains("2") );
    }

    /**
     * An advancedQueryConfig of exactly 1 is enough; otherwise this falls back to hasSortQuery.
     */
    public boolean queryable(){
        return advancedQueryConfig==1 || hasSortQuery();
    }
}
