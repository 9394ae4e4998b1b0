/*
 * Collects SAX elements into three parallel lists. Each province appends its name plus an empty
 * city list and an empty district list; each city appends to the latest province, and each
 * district to the latest city. For province p and city c, cityItemsName.get(p).get(c) names the
 * city and distinctItemsName.get(p).get(c) holds its districts.
 */
package com.fenneren.mediatiohost.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * 解析assets/province_data.xml：&lt;root&gt;&lt;province name&gt;&lt;city name&gt;&lt;district name/&gt;
 * 城市按省份下标、区县按省份和城市下标存放
 */
public class AddressXmlParserHandler extends DefaultHandler {
    private ArrayList<String> provinceItemsName = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItemsName = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> distinctItemsName = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Read for every element; a missing name attribute gives null, which is stored as it is.
        String name = attributes.getValue("name");
        if ("province".equals(qName)) {
            provinceItemsName.add(name);
            cityItemsName.add(new ArrayList<String>());
            distinctItemsName.add(new ArrayList<ArrayList<String>>());
        } else if ("city".equals(qName)) {
            last(cityItemsName).add(name);
            last(distinctItemsName).add(new ArrayList<String>());
        } else if ("district".equals(qName)) {
            last(last(distinctItemsName)).add(name);
        }
    }

    /**
     * Requires a non-empty list, so in document order a city must follow a province and a district
     * must follow a city; otherwise get(-1) throws.
     */
    private static <T> T last(ArrayList<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * The getters return the live lists built during parsing.
     */
    public ArrayList<String> getProvinceItemsName() {
        return provinceItemsName;
    }

    public ArrayList<ArrayList<String>> getCityItemsName() {
        return cityItemsName;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistinctItemsName() {
        return distinctItemsName;
    }
}
