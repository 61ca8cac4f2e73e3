/*
 * Sends the AT_IALOCALIPADDR query, or a set command with an IP address taken from a ConfigInfoBO,
 * through the UTState stored by execute. It then pulls the address out of the _IALOCALIPADDR:
 * reply. Error prefixes are tested first, and a reply with neither an error prefix nor the data
 * prefix is returned whole as data.
 */
package com.weldazo.command.ut.addvalue;

import com.weldazo.cif.bo.ConfigInfoBO;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

public class IALOCALIPADDR implements Command
{
    /** Response object to be updated and returned */
    Response m_response;
    
    /** UTState object to be used in this class */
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
        String command = "AT_IALOCALIPADDR?";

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
        
        // Only a ConfigInfoBO fills in the command, and its address is wrapped in double quotes,
        // so a value x is sent as AT_IALOCALIPADDR="x".
        if (info instanceof ConfigInfoBO)
        {
            ConfigInfoBO myBO = (ConfigInfoBO) info;
            String ipAddress = "\""+myBO.getIPAddress()+"\"";
            command = "AT_IALOCALIPADDR=" + ipAddress;
        }
        m_UTState.sendData(command);
    }

    public Response processResponse(String responseStr)
    {
        // Replaces eol characters.
        responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "")
                .trim();
        responseStr = responseStr.trim();
        // The first error prefix found decides the result: the whole text becomes the error and no
        // data is set.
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
        else if (responseStr.startsWith("_IALOCALIPADDR:"))
        {
            // Strip the "_IALOCALIPADDR:" prefix and remove last OK\r\n
            int okIndex = responseStr.lastIndexOf("OK");
            // The okIndex > 0 check means a reply with no trailing OK keeps everything after the
            // 15-character prefix instead of being cut at -1.
            if (okIndex > 0)
                responseStr = responseStr.substring(15, okIndex).trim();
            else
                responseStr = responseStr.substring(15).trim();
            // Example: "_IALOCALIPADDR: \"x\"OK" becomes "\"x\"" after the cut and trim, then
            // passes through removeDoubleQuotes before it becomes the data.
            responseStr = StringUtilities.removeDoubleQuotes(responseStr);
            m_response = new Response(responseStr, null);

        }
        else
            m_response = new Response(responseStr, null);

        return m_response;
    }

    public static void main(String[] args)
    {

    }
}
