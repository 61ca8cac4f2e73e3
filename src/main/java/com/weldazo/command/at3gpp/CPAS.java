/*
 * Reads the phone activity status with AT+CPAS. execute stores the UTState and mode, and only exec
 * mode sends a command. processResponse then checks the reply for error markers, removes the
 * trailing OK and returns the value after the "+CPAS: " prefix as a String Response. Any other
 * reply is returned as it stands.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

public class CPAS implements Command {

    /**
     * Set by execute and used by exec to send the command.
     */
    private UTState m_UTState;

    private String m_strMode;

    private Response m_response;

    private boolean m_bSuccess = true;

    /**
     * Holds the full reply text for a recognised error marker, or MMI_9999 otherwise.
     */
    private String m_strErrorCode = "";

    public void execute(String mode, Object obj, UTState utState) throws ConnectionException {
        m_UTState = utState;
        m_strMode = mode;
        if (mode.equalsIgnoreCase("read")) {
            read();
        }
        if (mode.equalsIgnoreCase("test")) {
            test();
        }
        if (mode.equalsIgnoreCase("set")) {
            set(obj);
        }
        if (mode.equalsIgnoreCase("exec")) {
            exec();
        }

    }

    private void read() throws ConnectionException {

    }

    private void test() throws ConnectionException {

    }

    private void set(Object info) throws ConnectionException {

    }

    private void exec() throws ConnectionException
    {
        // Sent only from exec mode; the other modes send nothing.
        String strCommand = null;
        strCommand = "AT+CPAS";
        m_UTState.sendData(strCommand);
        
    }

    /**
     * The first matching marker wins, and the broad "ERROR" and "NOK" tests come last, mapping to
     * MMI_9999. The vendor markers here include a trailing colon. The method returns the
     * m_bSuccess field, which processResponse sets back to true for each reply.
     */
    private boolean findErrorPattern(String strResponse) {
        if (strResponse != null) {
            if (strResponse.indexOf("+CME ERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf("+CMS ERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf("IHERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf("_ITERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf("_INERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf("_IAERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if (strResponse.indexOf("_IERROR:") != -1) {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            
            else if (strResponse.indexOf("ERROR") != -1) {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
            else if (strResponse.indexOf("NOK") != -1) {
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

    public Response processResponse(String response) {
        // The flag is reset for each reply because findErrorPattern only ever clears it.
        m_bSuccess = true;
        
        response = StringUtilities.removeBeginNewLine(response);
        response = StringUtilities.removeEndNewLine(response);
        if (!findErrorPattern(response)) {
            m_response = new Response(null, m_strErrorCode);
        }
        else {
            // OK is stripped only after the error check has passed, so it never hides an error
            // marker.
            response = StringUtilities.removeEndOK(response);
            if (response.startsWith("+CPAS")) {
                // The prefix is removed by the fixed length of "+CPAS: ", including its space, so
                // "+CPAS: 0" yields "0".
                response = response.substring("+CPAS: ".length()).trim();
                m_response = new Response(response, null);
            }
            else {
                // Any other reply, such as a bare OK, is returned as it stands.
                m_response = new Response(response, null);
            }
        }
        return m_response;            
    }
}
