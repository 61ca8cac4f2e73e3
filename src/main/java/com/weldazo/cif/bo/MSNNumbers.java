package com.weldazo.cif.bo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.weldazo.util.service.StringUtilities;

/**
 * The MSN numbers of an ISDN interface (AT_ITMSNLIST, AT_ITMSN); for AT_ITMSN the speech, audio,
 * UDI and RDI numbers at 0 to 3.
 */
public class MSNNumbers {

    private List m_lstCurrentMSNList = new ArrayList();

    /**
     * Takes the numbers as listed, each trimmed and without its quotes.
     */
    public MSNNumbers(Vector numbers) {
        for (Object number : numbers) {
            m_lstCurrentMSNList.add(StringUtilities.removeQuotes(((String) number).trim()));
        }
    }

    public List getCurrentMSNList() {
        return m_lstCurrentMSNList;
    }
}
