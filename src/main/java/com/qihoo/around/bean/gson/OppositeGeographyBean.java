/*
 * Holds a reverse-geocoding reply: the location's address split into string parts, from province
 * down to road, house number and village, plus a building with its name. Each getter returns its
 * field as stored, so absent parts read as null.
 */
package com.qihoo.around.bean.gson;

/**
 * Reverse-geocoding reply: the address parts of a location.
 */
public class OppositeGeographyBean {
    /**
     * Both city and city_name are kept, each with its own getter.
     */
    public String adcode, address, aoi, city, city_name, county, house_no, location, province, road, tarea, village;
    public Building building;

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getAoi() {
        return aoi;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCounty() {
        return county;
    }

    public String getHouse_no() {
        return house_no;
    }

    public String getLocation() {
        return location;
    }

    public String getProvince() {
        return province;
    }

    public String getRoad() {
        return road;
    }

    public String getTarea() {
        return tarea;
    }

    public String getVillage() {
        return village;
    }

    /**
     * Null when the reply had no building, so check it before calling getName.
     */
    public Building getBuilding() {
        return building;
    }

    public class Building {
        public String name;

        public String getName() {
            return name;
        }
    }
}
