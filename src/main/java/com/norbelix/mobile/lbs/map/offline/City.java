/*
 * Node in a tree of offline map cities; childCities holds nested entries.
 */
package com.norbelix.mobile.lbs.map.offline;

import java.util.List;

/**
 * 离线地图数据的城市类
 */
public class City {
    public String cityName;
    public int cityID;
    public int cityType;
    public int size;
    
    public List<City> childCities;
}
