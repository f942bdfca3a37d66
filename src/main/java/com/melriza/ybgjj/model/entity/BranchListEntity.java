package com.melriza.ybgjj.model.entity;

import java.util.List;

/**
 * One branch of the branch list (5101): the rows shown in the list, the detail rows (content, for
 * ContentActivity), its position and its code.
 */
public class BranchListEntity {
    private String websitecode;
    private List<ListEntity> list;
    private List<ContentEntity> content;
    private MapEntity map;

    public String getWebsitecode() {
        return websitecode;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public MapEntity getMap() {
        return map;
    }
}
