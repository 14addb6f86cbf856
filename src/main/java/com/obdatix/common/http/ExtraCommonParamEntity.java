package com.obdatix.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The city of the device's IP address, kept for the requests that send it: the town id and its type
 * (0 while unknown).
 */
public class ExtraCommonParamEntity {
    public static int sIpTownId;
    public static int sUserIpTownType;

    /** {"userIpTownId":..,"userIpTownType":..} */
    public static Map<String, Object> getCommonInfoParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userIpTownId", sIpTownId);
        params.put("userIpTownType", sUserIpTownType);
        return params;
    }
}
