package com.obdatix.common.amodularization.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.LinkedHashMap;

/**
 * The answer to a module request (GeneralModule): each module's own answer by module id. Each area
 * subclasses it with a Gson adapter that types the modules' data.
 */
public class GeneralEntry extends LinkedHashMap<String, BaseResponse<Object>> {
}
