/*
 * Reads phonebook entries with AT+CPBR, either the test form giving the index range and field
 * lengths, or the set form reading a range of entries. execute stores the mode and, in set mode,
 * the storage name, then sends the command. processResponse rejects replies with error markers,
 * strips OK and parses the rest into m_arlResponseList. In test mode the list holds range bounds
 * and lengths as Strings; in set mode it holds one Contact per reply line, tagged with the stored
 * storage name.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.contacts.bo.Contact;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.log.service.LogController;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Command responsible for +CPBR.
 */
public class CPBRCommand implements Command {

    private static final String RESPONSE_PREFIX = "+CPBR:";

    private static final String ERROR_PREFIX = "+CME ERROR:";

    private static final String CMS_ERROR = "+CMS ERROR";

    private static final String GENERIC_ERROR = "ERROR";

    private static final String ADDVALUE_ERROR = "IAERROR";

    private static final String TT_ERROR = "ITERROR";

    private static final String NERA_ERROR = "INERROR";

    private static final String HNS_ERROR = "IHERROR";

    private static final String INMARSAT_ERROR = "IERROR";

    /**
     * Shared result list, cleared for each reply that passes the error check and handed to the
     * Response when parsing succeeded.
     */
    private List m_arlResponseList = null;

    private String m_strMode;

    private boolean m_bSuccess = true;

    /**
     * Storage name taken from execute's set parameters and attached to every Contact built from
     * the following reply.
     */
    private String m_strStorage = "";

    /**
     * Error text for the Response: the whole reply for a recognised marker, or MMI_9999.
     */
    private String strErrorCode = "";

    private Response m_response;

    StringTokenizer st = null;

    Vector vectorListCPBR = null;

    public CPBRCommand() {
        m_arlResponseList = new ArrayList();
    }

    public void execute(String strMode, Object objParam, UTState utState) throws ConnectionException {
        String strCommand = "";
        m_strMode = strMode;
        // Any mode other than test or set leaves the command empty, and the empty string is still
        // sent.
        if (strMode.equals("test")) {
            strCommand = "AT+CPBR=?";
        }
        else if (strMode.equals("set")) {
            // Set mode expects a Vector with the storage name at 0 and the index argument at 1, so
            // an argument of "1,10" sends "AT+CPBR=1,10".
            Vector params = (Vector) objParam;
            m_strStorage = (String) params.get(0);
            strCommand = "AT+CPBR=" + (String) params.get(1);
        }
        utState.sendData(strCommand);
    }

    private boolean findErrorPattern(String strResponse) {
        if (strResponse != null) {
            if (strResponse.indexOf(ERROR_PREFIX) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(CMS_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(ADDVALUE_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(NERA_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(TT_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(HNS_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(INMARSAT_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(GENERIC_ERROR) != -1) {
                m_bSuccess = false;
                strErrorCode = "MMI_9999";
            }
        }
        else {
            m_bSuccess = false;
            strErrorCode = "MMI_9999";
        }
        return m_bSuccess;
    }

    public Response processResponse(String strResponse) {
        // The flag is reset for each reply because the error check and the parsers only ever clear
        // it.
        m_bSuccess = true;
        strResponse = StringUtilities.removeBeginNewLine(strResponse);
        strResponse = StringUtilities.removeEndNewLine(strResponse);
        if (!findErrorPattern(strResponse)) {
            m_response = new Response(null, strErrorCode);
        }
        else {
            strResponse = StringUtilities.removeEndOK(strResponse);
            // Clearing makes each Response hold only the entries of the current reply.
            if (m_arlResponseList.size() != 0) {
                m_arlResponseList.clear();
            }

         
            LogController.getLogController().addLogMsg("debug", "info",
                    getClass().getName() + ":" + "RESPONSE of CPBR is OK" + "KKKKKKKKKKKKKKKKKk : " + strResponse);
           
            // An empty reply after OK removal is not parsed, and the Response then carries an
            // empty list.
            if (!strResponse.equals("") && strResponse != null) {
                if (m_strMode.equals("test")) {
                    parseIndexRange(strResponse);
                }
                else if (m_strMode.equals("set")) {
                    
                    parseContactList(strResponse);
                }
            }
            if (m_bSuccess) {
                m_response = new Response(m_arlResponseList, null);
            }
            else {
                m_response = new Response(null, strErrorCode);
            }
        }
        return m_response;
    }

    /**
     * For "+CPBR: (1-250),20,14" the reply is split on commas, and the bracketed first part gives
     * "1" and "250". The optional second and third parts add "20" and "14", all kept as Strings in
     * that order. A reply without the prefix or brackets sets MMI_9999.
     */
    private void parseIndexRange(String str) {
        int b1Index = -1;
        int b2Index = -1;
        int beginIndex = str.indexOf(RESPONSE_PREFIX);
        if (beginIndex != -1) {
            String s = str.substring(beginIndex + RESPONSE_PREFIX.length());
            if (s != null) {
                String[] info = StringUtilities.split(s, ",");

                if (info.length == 0) {
                    m_bSuccess = false;
                    strErrorCode = "MMI_9999";
                    return;
                }
                b1Index = info[0].indexOf("(");
                b2Index = info[0].indexOf(")");

                if (b1Index != -1 && b2Index != -1) {
                    s = info[0].substring(b1Index + 1, b2Index).trim();
                    if (s != null) {
                        String[] indexes = StringUtilities.split(s, "-");
                        m_arlResponseList.add(indexes[0].trim());
                        m_arlResponseList.add(indexes[1].trim());

                        // The number and text length fields are optional, so two or three parts
                        // are accepted.
                        if (info.length >= 2) {
                            m_arlResponseList.add(info[1].trim());
                            if (info.length == 3) {
                                m_arlResponseList.add(info[2].trim());
                            }
                        }
                    }
                    else {
                        m_bSuccess = false;
                        strErrorCode = "MMI_9999";
                    }
                }
                else {
                    m_bSuccess = false;
                    strErrorCode = "MMI_9999";
                }
            }
            else {
                m_bSuccess = false;
                strErrorCode = "MMI_9999";
            }
        }
        else {
            m_bSuccess = false;
            strErrorCode = "MMI_9999";
        }

    }

    /**
     * This method parse all the contacts and stores them into a list
     * 
     * @param strResponse
     */
    private void parseContactList(String strResponse) {
        LogController.getLogController().addLogMsg("debug", "info",
                getClass().getName() + ":" + "IN CPBR, parseContactList method **********************8");
        String index = "";
        String number = "";
        String ton = "";
        String name = "";

        if (strResponse != null) {
            // Split the string based on Response delimiter (Carriage Return and
            // Line Feed)
            String[] strContactEntries = StringUtilities.split(strResponse, "\r\n");

            for (int i = 0; i < strContactEntries.length; i++) {
                LogController.getLogController().addLogMsg("debug", "info",
                        getClass().getName() + ":" + "response prefix is..." + RESPONSE_PREFIX);
                // Every line is taken to start with "+CPBR:", and its first six characters are
                // dropped without being checked.
                String resString = strContactEntries[i].substring(RESPONSE_PREFIX.length()).trim();
                index = number = ton = name = "";
               
                
                
                int firstCommaIndex = resString.indexOf(",");
                if (firstCommaIndex != -1) {
                    // For 1,"12345",129,"Ann" this yields index 1, number 12345 with quotes
                    // removed, ton 129 and name "Ann"; the name's quotes are removed further down.
                    index = resString.substring(0, firstCommaIndex);

                    int nextCommaIndex = resString.indexOf(",", firstCommaIndex + 1);
                    if (nextCommaIndex != -1) {
                        number = resString.substring(firstCommaIndex + 1, nextCommaIndex);
                        number = StringUtilities.removeDoubleQuotes(number).trim();
                        
                        firstCommaIndex = resString.indexOf(",", nextCommaIndex + 1);
                        
                        if (firstCommaIndex != -1) {
                            ton = resString.substring(nextCommaIndex + 1, firstCommaIndex);
                            // A quoted name may hold commas, so its end is looked for after its
                            // closing quote.
                            int nameEnd = resString.startsWith("\"", firstCommaIndex + 1)
                                    ? resString.indexOf("\"", firstCommaIndex + 2) : firstCommaIndex + 1;
                            nextCommaIndex = resString.indexOf(",", Math.max(nameEnd, firstCommaIndex + 1));

                            if (nextCommaIndex != -1) {
                                name = resString.substring(firstCommaIndex + 1, nextCommaIndex);
                            }
                            else {
                                name = resString.substring(firstCommaIndex + 1);
                            }
                        }
                    }
                }

                // A number of "0", one containing F, or a lone quote is shown as "Not available".
                if (number.equals("0") || number.indexOf("F") != -1 || number.equals("\"")) {
                    number = "Not available";
                }
                LogController.getLogController().addLogMsg("debug", "info",
                        getClass().getName() + ":" + "The number type ************8 " + ton);
                
                // Type 145 marks an international number, so "4412" becomes "+4412". A number that
                // already starts with "+" is left unchanged.
                if ((ton.trim()).equals("145") && !(number.equals(null)) && !(number.equals(""))
                        && !(number.equalsIgnoreCase("Not available")) && !(number.startsWith("+"))) {
                    number = "+" + number;
                }

                name = name.trim();
                // Removing the Quotes on the name string
                name = StringUtilities.removeDoubleQuotes(name);

                LogController.getLogController().addLogMsg("debug", "info",
                        getClass().getName() + ":" + "index: " + index + " number " + number + " type " + ton + " name "
                                + name + " m_strStorage " + m_strStorage);

                // Each Contact takes the storage name given to the latest set-mode execute,
                // whatever storage actually answered.
                Contact contact = new Contact(index, number, ton, name, m_strStorage);
                m_arlResponseList.add(contact);
            }
        }
        else {
            m_bSuccess = false;
            strErrorCode = "MMI_9999";
        }
    }
}
