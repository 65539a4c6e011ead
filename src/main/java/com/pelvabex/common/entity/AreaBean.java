package com.pelvabex.common.entity;

import org.json.JSONObject;

/**
 * 区划: id and name of a province, city or county.
 */
public class AreaBean {
    public String areaId;
    public String areaName;

    public AreaBean() {
    }

    public AreaBean(JSONObject object) {
        areaId = object.optString("areaId");
        areaName = object.optString("areaName");
    }
}
