/*
 * Tag node with id, name, module id and selection flag; nodeConfig holds child nodes of the same
 * type, so tags form a tree.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class JobTagConfig implements Serializable {
    public String labelId;
    public String labelName;
    public String moduleId;

    public boolean isSelected;

    public List<JobTagConfig> nodeConfig;
}
