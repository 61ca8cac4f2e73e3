package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.CGATTInfo;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will provide a feature to manage GPRS Attachment and Detachment.
 * The execute method is used to send command to the state through connection interface.
 * The processResponse method is used to process the received result and send the relevant response to the state.
 *
 */
public class CGATT
    implements Command {

    /**
     * Keeps the last parsed response and the state passed to execute.
     */
    Response m_response;
    UTState m_UTState;
    LogController m_logController;
    String m_StrMode = "";

    /**
   * Constructor
   */
    public CGATT() {
        // The log controller is looked up once and reused for every log message of this command.
        try {
            m_logController = LogController.getLogController();
        } catch (Exception ex) {
            MessageHandler.displayMessage(ex.getMessage()); 
        }

        m_logController.addLogMsg("DEFAULT", "INFO", "in CGATT command constructor");
    }

    /**
   * When called, this method sends command to the State object through connection interface..
   * 
   * @param mode - operation mode i.e. read, test, set, exec
   * @param obj - this parameter will contain additional data, if required
   * @param state - a reference of the state object
   *
   * @exception ConnectionException
   */
    
    public void execute(final String mode, final Object obj, final UTState state) throws
        ConnectionException {
        m_logController.addLogMsg("DEFAULT", "INFO", "in execute method of CGATT command");
        // The state is stored before dispatch because read, test and set send through m_UTState.
        m_UTState = state;
        m_StrMode = mode;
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

    /**
   * Composes read command of CGATT to send to State class
   * @exception ConnectionException
   *
   */
    private void read() throws ConnectionException {
        String command = "AT+CGATT?";
        m_UTState.sendData(command);
    }

    /**
   * Composes test command of CGATT to send to State class
   * @exception ConnectionException
   *
   */
    private void test() throws ConnectionException {
        String command = "AT+CGATT=?";
        m_UTState.sendData(command);
        m_logController.addLogMsg("DEFAULT", "INFO", "sent command is " + command);
    }

    /**
   * Exec mode sends no command.
   *
   */
    private void exec() {
    }

    /**
   * Composes set command of CGATT to send to State class
   * @param info - this object must be of type CGATTInfo
   * @exception ConnectionException
   *
   */
    private void set(final Object info) throws ConnectionException {
        // info must be a CGATTInfo, and its status is appended to the command unchanged.
        CGATTInfo cgattInfo = (CGATTInfo) info;
        String command = "AT+CGATT=" + cgattInfo.getStatus();
        m_UTState.sendData(command);

    }

    /**
   * Returns the response received from UTState to the state through process method for CGATT Command
   * @param response This is the response mentioned as per the response format received from UTState
   * @return Response contains a list of CGATTInfo, the raw response, or the error code
   *
   */
    public Response processResponse(String response) {
        m_logController.addLogMsg("DEFAULT", "INFO", "response of CGATT is " + response);
        boolean endFlag = false;
        String parsedStr = null;
        List cgattInfoList = new ArrayList();
        response = StringUtilities.oldReplace(response, "\r\n", "");
        // The error code is the text after the first colon and one space. "+CME ERROR: 30" yields
        // "30"; any other error reply, such as a bare ERROR, yields "MMI_9999".
        if (response.indexOf("+CME ERROR:") >= 0 || response.indexOf("+CMS ERROR:") >= 0) {
            int colIndex = response.indexOf(":");
            String errCode = response.substring(colIndex + 2);
            m_response = new Response(null, errCode);
        } else if (response.indexOf("ERROR") >= 0) {
            m_response = new Response(null, "MMI_9999");
        } else {
            if (response.startsWith("+CGATT") && !m_StrMode.equalsIgnoreCase("test")) {
                String status = null;
                int colonIndex = 0;
                int commaIndex = 0;
                int okIndex = response.lastIndexOf("OK");
                response = response.substring(0, okIndex);
                int cgattIndex = 0;
                while (true) {
                    // The search starts at 7, past this entry's "+CGATT:", to find where the next
                    // entry begins.
                    cgattIndex = response.indexOf("+CGATT:", 7);
                    if (cgattIndex == -1) {
                        endFlag = true;
                        parsedStr = response;
                    } else {
                        parsedStr = response.substring(0, cgattIndex);
                    }
                    colonIndex = parsedStr.indexOf(":");
                    commaIndex = parsedStr.indexOf(",");
                    // A status ends at the first comma if there is one, and otherwise at the end
                    // of the entry. "+CGATT: 1" gives "1".
                    if (commaIndex >= 0) {
                        status = parsedStr.substring(colonIndex + 2, commaIndex);
                    }
                    else {
                        status = parsedStr.substring(colonIndex + 2);
                    }

                    cgattInfoList.add(new CGATTInfo(status));
                    if (endFlag) {
                        m_response = new Response(cgattInfoList, null);
                        return m_response;
                    } else {
                        // This keeps the text from the next "+CGATT:" onward, so the length of the
                        // status does not matter.
                        response = response.substring(cgattIndex);
                    }
                }
            } else {
                // A test reply or one without the +CGATT prefix is returned as it is, with CRLF
                // removed and OK left in.
                m_response = new Response(response, null);
            }
        }
        return m_response;
    }

    /**
     * Only exercises the +CME ERROR path, which returns "ERROR CODE" as the error code.
     */
    public static void main(String[] args) {
        CGATT cgatt = new CGATT();
        cgatt.processResponse("+CME ERROR: ERROR CODE");
    }
}
