package com.weldazo.cnm.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the supported values that a test command (AT+CGDCONT=?, AT+CGDSCONT=?) reports.
 */
public class TestCommandParser {

    /**
     * Takes the reply after its first "+NAME: " header, with the line ends removed, and returns
     * one List of fields per record. Fields are split at commas outside "(...)" and quotes and
     * are kept as written, so ("IP") stays whole; a following "+NAME: " header starts a new record.
     * For example (1-16),"IP",,(0-2)+CGDCONT: (1-16),"PPP",,(0-2) gives
     * [[(1-16), "IP", , (0-2)], [(1-16), "PPP", , (0-2)]].
     */
    public List parsedResponse(String response) {
        List records = new ArrayList();
        List fields = new ArrayList();
        StringBuilder field = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        int i = 0;
        while (i < response.length()) {
            char c = response.charAt(i);
            int header = depth == 0 && !quoted ? headerLength(response, i) : 0;
            if (header > 0) {
                fields.add(field.toString().trim());
                records.add(fields);
                fields = new ArrayList();
                field.setLength(0);
                i += header;
                continue;
            }
            if (c == '"') {
                quoted = !quoted;
            }
            else if (!quoted && c == '(') {
                depth++;
            }
            else if (!quoted && c == ')' && depth > 0) {
                depth--;
            }
            if (c == ',' && depth == 0 && !quoted) {
                fields.add(field.toString().trim());
                field.setLength(0);
            }
            else {
                field.append(c);
            }
            i++;
        }
        fields.add(field.toString().trim());
        records.add(fields);
        return records;
    }

    /**
     * The length of a "+NAME: " header that starts at index, or 0.
     */
    private static int headerLength(String response, int index) {
        if (response.charAt(index) != '+') {
            return 0;
        }
        int end = index + 1;
        while (end < response.length() && Character.isUpperCase(response.charAt(end))) {
            end++;
        }
        if (end == index + 1 || !response.startsWith(": ", end)) {
            return 0;
        }
        return end + 2 - index;
    }
}
