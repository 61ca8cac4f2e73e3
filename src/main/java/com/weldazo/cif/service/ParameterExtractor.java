package com.weldazo.cif.service;

import java.util.ArrayList;
import java.util.List;

import com.weldazo.util.service.StringUtilities;

/**
 * Splits the parameters of a reply line.
 */
public class ParameterExtractor {

    /**
     * The comma fields of a bare list, trimmed and with their surrounding quotes removed:
     * "1,30" gives [1, 30] and "\"a\",\"b\"" gives [a, b].
     */
    public List getParameterList(String parameters) {
        List list = new ArrayList();
        for (Object field : StringUtilities.getParts(parameters)) {
            list.add(StringUtilities.removeQuotes(((String) field).trim()));
        }
        return list;
    }
}
