/*
 * Builds the AT+CGACT commands that read, test or set PDP context activation, sends them through
 * the UTState passed to execute, and turns the reply into a Response. execute records the mode and
 * processResponse reads it later, so both must be called on the same instance in that order.
 * processResponse first runs findErrorPattern, which leaves an error code in a field for the
 * failure case. Otherwise a reply beginning with +CGACT: becomes a list of PDPStatus objects, one
 * per context, and any other reply is returned as text.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.cnm.service.PDPStatus;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

public class CGACT
    implements Command {

    UTState m_UTState;
    String m_strErrorCode;
    String m_StrMode = "";

    public CGACT() {}


    public void execute(final String mode, final Object obj, final UTState state) throws
        ConnectionException {
        // The mode is kept so processResponse can skip parsing test replies; a mode other than
        // read, test or set is recorded but sends nothing.
        m_StrMode = mode;
        if (mode.equalsIgnoreCase("read")) {
            read(state);
        }
        if (mode.equalsIgnoreCase("test")) {
            test(state);
        }
        if (mode.equalsIgnoreCase("set")) {
            set(obj, state);
        }
    }

    private void read(final UTState state) throws ConnectionException {
        String command = "AT+CGACT?";
        state.sendData(command);
    }

    private void test(final UTState state) throws ConnectionException {
        String command = "AT+CGACT=?";
        state.sendData(command);
    }


    /**
     * info must be a PDPContext or a PDPStatus. A PDPContext always sends state 1 with its primary
     * ID when its type is "P" and its secondary ID otherwise, e.g. "AT+CGACT=1,3". A PDPStatus
     * supplies both state and ID, and an empty ID sends the state alone, e.g. "AT+CGACT=0".
     */
    private void set(final Object info, final UTState state) throws ConnectionException {
        String command;
        if (info instanceof PDPContext) {
            PDPContext pdpContext = (PDPContext) info;
            String  contextType   = pdpContext.getContextType();
            String contextId ;

            if (contextType.equals("P")) {
                contextId=pdpContext.getPrimaryPDPContextID();
            }
            else{
                contextId=pdpContext.getSecondaryPDPContextID();
            }
            command = "AT+CGACT=1," + contextId;

        }
        else {
            PDPStatus pdpStatus = (PDPStatus) info;
            String contextId=   pdpStatus.getPrimaryPDPContextID();
            String status  =   pdpStatus.getStatus();
            if("".equals(contextId)){
                command = "AT+CGACT=" + status;
            }
            else{
                command = "AT+CGACT=" + status + ","+ contextId;
            }

        }

        state.sendData(command);
    }


    /**
     * Returns false and stores an error code when any marker is found, and true otherwise, leaving
     * m_strErrorCode as it was. The specific markers keep the whole reply as the code, while a
     * bare ERROR or NOK gives "MMI_9999".
     */
    private boolean findErrorPattern(String strResponse) {

        boolean bSuccess = true;
        if (strResponse.indexOf("+CME ERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("+CMS ERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("_IERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("_IAERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("_ITERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("_INERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("_IHERROR:") != -1) {
            bSuccess = false;
            m_strErrorCode = strResponse;
        } else if (strResponse.indexOf("ERROR") != -1) {
            bSuccess = false;
            m_strErrorCode ="MMI_9999";
        } else if (strResponse.indexOf("NOK") != -1) {
            bSuccess = false;
            m_strErrorCode ="MMI_9999";
        }


        return bSuccess;
    }


    public Response processResponse(String receivedData) {

        String parsedResponse = "";
        Response response = null;
        int okIndex = 0;
        int cgactIndex = 0;
        int colonIndex = 0;
        int commaIndex = 0;
        String connInterface = "";
        String contextId="";
        String status ="";
        boolean stringEnd = false;
        List interfaces = new Vector();

        if(findErrorPattern(receivedData)){
        parsedResponse = receivedData;
        // Once CRLF is removed, a multi-line reply is one string, so entries are found by their
        // +CGACT: prefix rather than by line.
        parsedResponse = StringUtilities.oldReplace(parsedResponse, "\r\n", "");
        parsedResponse = parsedResponse.trim();
        if (parsedResponse.startsWith("+CGACT:") && !m_StrMode.equalsIgnoreCase("test")) {
            okIndex = parsedResponse.lastIndexOf("OK");
            parsedResponse = parsedResponse.substring(0, okIndex);

            while (true) {
                // Starting at index 7, the length of "+CGACT:", skips the prefix of the current
                // entry and finds the next one.
                cgactIndex = parsedResponse.indexOf("+CGACT:", 7);
                if (cgactIndex == -1) {
                    stringEnd = true;
                    connInterface = parsedResponse;
                } else {
                    connInterface = parsedResponse.substring(0, cgactIndex);
                }
                colonIndex = connInterface.indexOf(":");
                commaIndex = connInterface.indexOf(",");

                // The ID starts two characters after the colon, past the space, and ends at the
                // first comma; the status is everything after that comma in this entry.
                contextId = connInterface.substring(colonIndex + 2, commaIndex);
                status = connInterface.substring(commaIndex+1);

                // wrap each context id and status in a PDPStatus and collect them
                PDPStatus pdpStatus=new PDPStatus(status,contextId);
                interfaces.add(pdpStatus);

                if (stringEnd) {
                    response = new Response(interfaces, null);
                    return response;
                }
                // commaIndex+2 lands on the next prefix only when the status is one character.
                // Trace: "+CGACT: 1,1+CGACT: 2,0" finds the next prefix at 11 and the comma at 9,
                // giving ID "1" and status "1", and leaves "+CGACT: 2,0", which gives ID "2" and
                // status "0" and ends the loop with two entries.
                parsedResponse = parsedResponse.substring(commaIndex+2);
            }
        }
        
        // Test replies and replies without the prefix come back trimmed and without CRLF, but with
        // OK still in.
        response = new Response(parsedResponse, null);
    }
    else{
        response = new Response(null, m_strErrorCode);   
    }
        return response;
    }
}
