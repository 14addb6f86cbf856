/*
 * Serializable response wrapper that holds the list of per-tab configuration entries.
 */
package com.obdatix.customer.homepage.entity;

import java.io.Serializable;
import java.util.List;

public class TabConfigResp implements Serializable {

    public List<TabItemConfig> tabConfig;
}
