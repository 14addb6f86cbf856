package com.obdatix.mode;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** a favourite: the id of a job kept in table workclass */
@DatabaseTable(tableName = "collectclass")
public class CollectClass {
    @DatabaseField(generatedId = true)
    private int beanid;
    @DatabaseField
    private int collectId;

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }
}
