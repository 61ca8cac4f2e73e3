/*
 * Sends the AT+CNMI test, read or set command and turns the modem's reply into a Response. execute
 * stores the mode and sends the command, and processResponse must follow with the reply.
 * processResponse checks the reply for error markers, strips the trailing OK and hands it to the
 * parser for the stored mode. The read parser keeps the settings as one string. The test parser
 * builds one list of allowed Integer values per group and sets the status report flag in
 * SettingsManager, while set mode keeps the reply itself. All parsers share m_arlResponseList and
 * the m_bSuccess / m_strErrorCode pair, which together decide whether a result or an error
 * Response is returned.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.sms.service.SettingsManager;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Command responsible for +CNMI.
 */
public class CNMICommand implements Command {

    private static final String RESPONSE_PREFIX = "+CNMI:";

    private static final String ERROR_PREFIX = "+CME ERROR:";

    private static final String CMS_ERROR = "+CMS ERROR";

    private static final String GENERIC_ERROR = "ERROR";

    private static final String ADDVALUE_ERROR = "IAERROR";

    private static final String TT_ERROR = "ITERROR";

    private static final String NERA_ERROR = "INERROR";

    private static final String HNS_ERROR = "IHERROR";

    private static final String INMARSAT_ERROR = "IERROR";

    /**
     * Mode stored by execute and read by processResponse to pick the parser, so execute has to run
     * before a reply is processed.
     */
    private String m_strMode;

    /**
     * Result list shared by every parser. It is cleared for each reply that passes the error check
     * and becomes the Response data when no parser failed.
     */
    private List m_arlResponseList = null;

    /**
     * Only ever cleared by the error check, the parsers and getList; processResponse sets it back
     * to true at the start of each reply.
     */
    boolean m_bSuccess = true;

    /**
     * Either the whole reply text, for a recognised error marker, or MMI_9999 for bare errors and
     * parse failures.
     */
    private String m_strErrorCode;

    private Response m_response;

    public CNMICommand() {
        m_arlResponseList = new ArrayList();
    }

    public void execute(String strMode, Object objParam, UTState utState)
            throws ConnectionException {
        // Any mode other than test, read or set leaves this empty, and the empty string is still
        // sent.
        String strCommand = "";
        m_strMode = strMode;
        if (strMode.equals("test")) {
            strCommand = "AT+CNMI=?";
        }
        else if (strMode.equals("read")) {
            strCommand = "AT+CNMI?";
        }
        else if (strMode.equals("set")) {
            // The set parameter must be a String; it is trimmed and appended after "=", so "
            // 2,1,0,0,0 " sends "AT+CNMI=2,1,0,0,0".
            String strParam = (String) objParam;
            if (strParam != null) {
                strParam = strParam.trim();
            }
            strCommand = "AT+CNMI=" + strParam;
        }
        utState.sendData(strCommand);
    }

    // to parse the response of AT+CNMI?
    private void parseCurrentSettings(String response) {
        int beginIndex = -1;
        if (response != null) {
            // Everything after the first "+CNMI:" is kept as one trimmed string, so "+CNMI:
            // 2,1,0,0,0" adds "2,1,0,0,0". A null reply or one without the prefix sets MMI_9999
            // instead.
            beginIndex = response.indexOf(RESPONSE_PREFIX);
            if (beginIndex != -1) {
                String str = response.substring(beginIndex
                        + RESPONSE_PREFIX.length());
                if (str != null) {
                    str = str.trim();
                    m_arlResponseList.add(str);
                }
                else {
                    m_bSuccess = false;
                    m_strErrorCode = "MMI_9999";
                }
            }
            else {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
        }
        else {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
    }

    /**
     * Returns the m_bSuccess field, which processResponse sets back to true for each reply.
     * Vendor and CME/CMS errors keep the full response as the code. A bare ERROR or a null
     * response maps to MMI_9999.
     */
    private boolean findErrorPattern(String strResponse) {
        if (strResponse != null) {
            if (strResponse.indexOf(ERROR_PREFIX) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(CMS_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(ADDVALUE_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(NERA_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(TT_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(HNS_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(INMARSAT_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf(GENERIC_ERROR) != -1) {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
        }
        else {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
        return m_bSuccess;
    }

    public Response processResponse(String strResponse) {
        // The flag has to be reset here because nothing else sets it back to true, so one failed
        // reply would otherwise fail every later one.
        m_bSuccess = true;
        strResponse = StringUtilities.removeBeginNewLine(strResponse);
        strResponse = StringUtilities.removeEndNewLine(strResponse);
        if (!findErrorPattern(strResponse)) {
            m_response = new Response(null, m_strErrorCode);
        }
        else {
            // OK is removed only after the error check, so a reply that carries both an error
            // marker and OK still counts as an error.
            strResponse = StringUtilities.removeEndOK(strResponse);
            // Clearing makes each Response hold only the values of the current reply.
            if (m_arlResponseList.size() != 0) {
                m_arlResponseList.clear();
            }
            if (m_strMode.equals("set")) {
                // In set mode the cleaned reply text becomes the single list element.
                m_arlResponseList.add(strResponse);
            }
            if (m_strMode.equals("read")) {
                parseCurrentSettings(strResponse);
            }
            if (m_strMode.equals("test")) {
                parseAllSettings(strResponse);
            }
            // A parser may have cleared the flag part way through, and then any values it already
            // added are dropped in favour of the error code.
            if (m_bSuccess) {
                m_response = new Response(m_arlResponseList, null);
            }
            else {
                m_response = new Response(null, m_strErrorCode);
            }
        }
        return m_response;
    }

    /**
     * This method handles response for AT+CNMI=?
     * 
     * @param response
     */
    private void parseAllSettings(String response) {
        List modes = null;
        List mts = null;
        List bms = null;
        List ds = null;
        List bfrs = null;
        // to hold each value in a list of values
        List valueList = new ArrayList();
        int beginIndex = -1;
        if (response != null) {
            beginIndex = response.indexOf(RESPONSE_PREFIX);
            if (beginIndex != -1) {

                String str = response
                        .substring(beginIndex + RESPONSE_PREFIX.length());
                str = str.trim();
                if (str != null) {
                    // to split the string and get each status part.
                    String info[] = StringUtilities.split(str, "()");
                    // Groups and the "," parts between them arrive as separate entries, and the
                    // "," parts are skipped. A range such as "0-3" expands through getList to
                    // 0,1,2,3, while a list such as "0,2" becomes the Integers 0 and 2.
                    for (int i = 0; i < info.length; i++) {
                        info[i] = info[i].trim();
                        if (info[i].indexOf('-') != -1) {
                            valueList = getList(info[i], "-");
                        }
                        else if (!info[i].equals(",")) {
                            // A comma group or a single value lists each of its values.
                            String values[] = StringUtilities.split(info[i], ",");
                            for (int k = 0; k < values.length; k++) {
                                valueList.add(new Integer(values[k].trim()));
                            }
                        }
                        // The five local lists are all still null at this point, so every
                        // non-empty group takes the last branch. There it is copied, appended to
                        // m_arlResponseList, and valueList is cleared for the next group;
                        // "(0-2),(0-3)" therefore yields [[0,1,2],[0,1,2,3]].
                        if (valueList.size() != 0 && valueList != null) {
                            if (modes != null) {
                                modes = new ArrayList(valueList);
                                m_arlResponseList.add(modes);
                            }
                            else if (mts != null) {
                                mts = new ArrayList(valueList);
                                m_arlResponseList.add(mts);
                            }
                            else if (bms != null) {
                                bms = new ArrayList(valueList);
                                m_arlResponseList.add(bms);
                            }
                            else if (ds != null) {
                                ds = new ArrayList(valueList);
                                m_arlResponseList.add(ds);
                            }
                            else {
                                bfrs = new ArrayList(valueList);
                                m_arlResponseList.add(bfrs);
                                valueList.clear();
                            }
                        }
                    }
                    // Index 6 is the fourth group when groups and "," parts alternate. That group
                    // is read a second time here only to decide the status report flag.
                    List statusReportList = new ArrayList();

                    // must check for status report here

                    if (info[6].indexOf('-') != -1) {
                        statusReportList = getList(info[6], "-");
                    }
                    else if (!info[6].equals(",") && info[6].indexOf(",") != -1) {
                        statusReportList = getList(info[6], ",");
                    }
                    else {
                        statusReportList.add(info[6]);
                    }
                    // Both getList paths produce Integers, so this String comparison can succeed
                    // only when the part was added as the plain text "0". That case sets the flag
                    // true, and every other case sets it false.
                    if (statusReportList.size() == 1
                            && statusReportList.get(0).equals("0")) {
                        LogController.getLogController().addLogMsg("debug",
                                "info",
                                getClass().getName() + ":"
                                        + "Value of Status report is true");
                        SettingsManager.setStatusReportFlag(true);
                    }
                    else {
                        LogController.getLogController().addLogMsg("debug",
                                "info",
                                getClass().getName() + ":"
                                        + "Value of Status report is False");
                        SettingsManager.setStatusReportFlag(false);
                    }
                }// str checking
                else {
                    m_bSuccess = false;
                    m_strErrorCode = "MMI_9999";
                }
            }
            else {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
        }
        else {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
    }

    /**
     * Reads the first two split values as inclusive integer bounds, so "1-3" gives 1,2,3 and a
     * start above the end gives an empty list. Any exception while reading the bounds sets
     * MMI_9999 and returns the list still empty.
     */
    private List getList(String str, String sep) {
        List valueList = new ArrayList();
        if (str != null) {
            String values[] = StringUtilities.split(str, sep);
            try {
                int begin = Integer.parseInt(values[0]);
                int end = Integer.parseInt(values[1]);
                for (int i = begin; i <= end; i++) {
                    valueList.add(new Integer(i));
                }
            }
            catch (Exception e) {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
        }
        else {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
        return valueList;
    }

}
