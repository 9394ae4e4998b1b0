/*
 * Checks that the bundled address data loaded through AppUtils parses into three lists kept in
 * step by index: provinces, each province's cities, and each city's districts.
 */
package com.fenneren.mediatiohost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenneren.mediatiohost.util.AddressXmlParserHandler;
import com.fenneren.mediatiohost.util.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The address data that the screens rest on. */
public class FoundationTest extends AppTestBase {

    @Test
    public void provinceDataParsesIntoParallelCityAndDistrictLists() {
        AddressXmlParserHandler handler = AppUtils.getChooseAddressFadeData(RuntimeEnvironment.getApplication());
        ArrayList<String> provinces = handler.getProvinceItemsName();
        assertTrue(provinces.size() > 1);
        // Cities and districts are indexed by province, so all three outer lists must have one
        // entry per province.
        assertEquals(provinces.size(), handler.getCityItemsName().size());
        assertEquals(provinces.size(), handler.getDistinctItemsName().size());
        int guangdong = provinces.indexOf("广东省");
        assertEquals(List.of("广州市", "深圳市"), handler.getCityItemsName().get(guangdong));
        // get(guangdong).get(1) picks the province's second city, 深圳市 by the list above, so these
        // are that city's districts in order.
        assertEquals(List.of("福田区", "南山区", "罗湖区"), handler.getDistinctItemsName().get(guangdong).get(1));
    }
}
