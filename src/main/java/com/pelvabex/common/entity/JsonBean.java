package com.pelvabex.common.entity;

/**
 * 省份 (TbProvCityAreaStreet/queryProvList.do), parsed with Gson.
 */
public class JsonBean {
    public int streetId;
    public String streetName;

    public int getStreetId() {
        return streetId;
    }
}
