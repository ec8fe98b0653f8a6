/*
 * Rejects a property map that is null or empty, then checks each named key in order and throws
 * InvalidInputException at the first one whose value is null or empty, logging the reason before
 * throwing.
 */
package com.ca.cdd.plugins.confluencecloud.utils;

import com.ca.cdd.plugins.confluencecloud.exceptions.InvalidInputException;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidatorUtils {
    private static final Logger logger = LoggerFactory.getLogger(ValidatorUtils.class);

    public static void validateMandatoryParameters(Map<String, String> endpointParameters, String... keys) {
        if (MapUtils.isEmpty(endpointParameters)) {
            logger.error("endpoint properties map is empty");
            throw new InvalidInputException("endpoint parameters are missing");
        }
        for (String key : keys) {
            String value = endpointParameters.get(key);
            // StringUtils.isEmpty lets whitespace-only values such as " " pass, so only null and
            // "" fail; with no keys given, only the map itself is checked.
            if (StringUtils.isEmpty(value)) {
                logger.error("[{}] value is empty", key);
                throw new InvalidInputException(key + " is empty");
            }
        }
    }
}
