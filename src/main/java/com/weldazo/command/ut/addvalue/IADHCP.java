/*
 * Sends the AT_IADHCP read query, or a set command built from an EthernetDHCPConfigBO, through the
 * UTState stored by execute. It then turns the reply into a Response holding either the error text
 * or the value after the _IADHCP: token. A reply with no known prefix is passed back whole as
 * data.
 */
package com.weldazo.command.ut.addvalue;

import com.weldazo.cif.bo.EthernetDHCPConfigBO;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

public class IADHCP implements Command
{
    /** Response object to be updated and returned */
    Response m_response;

    UTState m_UTState;
    
    /** LogController to be used for log */
    LogController   m_logController = LogController.getLogController();

    /**
     * Calls the corresponding method on command mode.
     */
    public void execute(String mode, Object obj, UTState state)
            throws ConnectionException
    {
        m_UTState = state;
        if (mode.equalsIgnoreCase("read"))
        {
            read();
        }
        if (mode.equalsIgnoreCase("test"))
        {
            test();
        }
        if (mode.equalsIgnoreCase("set"))
        {
            set(obj);
        }
        if (mode.equalsIgnoreCase("exec"))
        {
            exec();
        }

    }

    private void read() throws ConnectionException
    {
        String command = "AT_IADHCP?";
        m_UTState.sendData(command);
    }

    private void test()
    {
    }

    private void exec()
    {

    }

    private void set(Object info) throws ConnectionException
    {
        String command = null;
        
        // info is cast without a type check, so any other object raises ClassCastException; the
        // command carries the value of getDHCPSreverStatus.
        EthernetDHCPConfigBO configBO = (EthernetDHCPConfigBO) info;
        command = "AT_IADHCP="+ configBO.getDHCPSreverStatus();

        m_UTState.sendData(command);
    }

    public Response processResponse(String responseStr)
    {

        // Replaces eol characters.
        responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "")
                .trim();
        responseStr = responseStr.trim();
        // The three error prefixes are checked before the data prefix; a match puts the whole text
        // in the error slot of the Response.
        if (responseStr.startsWith("+CME ERROR:"))
        {
            m_response = new Response(null, responseStr);
        }
        else if (responseStr.startsWith("_IERROR"))
        {
            m_response = new Response(null, responseStr);
        }
        else if (responseStr.startsWith("ERROR"))
        {
            m_response = new Response(null, responseStr);
        }
        else if (responseStr.startsWith("_IADHCP:"))
        {
            // Remove last OK\r\n
            int okIndex = responseStr.lastIndexOf("OK");
            responseStr = responseStr.substring(0, okIndex);
            // Offset 8 is the length of "_IADHCP:", and the rest is not trimmed again, so
            // "_IADHCP: 1OK" yields " 1" with its leading space.
            responseStr = responseStr.substring(8);
            m_response = new Response(responseStr, null);

        }
        else
            m_response = new Response(responseStr, null);

        return m_response;
    }

    public static void main(String[] args)
    {
        String data = "+CME ERROR: ERROR";
        IADHCP myAT = new IADHCP();
        myAT.processResponse(data);

    }
}
