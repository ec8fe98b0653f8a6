// Stand-in for the shared plug-in library's class of the same name: maps a JSON node onto a class.
package com.ca.cdd.plugins.shared.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;

import org.json.simple.JSONObject;

public class JsonUtils {

    /**
     * Reads the node at the JSON path, with json-path's default configuration when none is given,
     * and maps it onto the class with Jackson.
     */
    public static Object objectFromJson(JSONObject json, String path, Configuration configuration, Class<?> type) {
        Object node = JsonPath.using(configuration == null ? Configuration.defaultConfiguration() : configuration)
                .parse(json.toJSONString()).read(path);
        return new ObjectMapper().convertValue(node, type);
    }
}
