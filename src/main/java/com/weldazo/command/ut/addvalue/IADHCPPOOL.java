/*
 * Builds the AT_IADHCPPOOL read query and a set command carrying an address range, two DNS servers
 * and a lease time, and parses the _IADHCPPOOL: reply into a Response. execute stores the UTState
 * that read and set send through. The lease time comes from a static field of
 * EthernetDHCPConfigScreen, not from the object passed in, so that field must hold the intended
 * value when set runs.
 */
package com.weldazo.command.ut.addvalue;

import com.weldazo.cif.bo.EthernetDHCPConfigBO;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cif.ui.addvalue.EthernetDHCPConfigScreen;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

public class IADHCPPOOL implements Command
{
    /** Response object to be updated and returned */
    Response m_response;
    
    /** UT State*/
    UTState m_UTState;
    
    /** LogController to be used for log */
    LogController m_logController = LogController.getLogController();

    public static void main(String[] args)
    {
       

    }

    /**
     * Calls the corresponding method on command mode.
     */
    public void execute(String mode, Object obj,UTState state ) throws ConnectionException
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
        String command = "AT_IADHCPPOOL?";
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
        
        // The cast has no type check; an object that is not an EthernetDHCPConfigBO raises
        // ClassCastException before anything is sent.
        EthernetDHCPConfigBO configBO = (EthernetDHCPConfigBO) info;
        // The four values from the object are each wrapped in double quotes and joined by commas,
        // and the lease time follows unquoted, giving a shape like
        // AT_IADHCPPOOL="a","b","c","d",n.
        command = "AT_IADHCPPOOL=" + "\"" + configBO.getDHCPAddRangeFrom() + "\""+ "," + "\""
                + configBO.getDHCPAddRangeTo() + "\""+ "," + "\""
                + configBO.getDNSServerI() + "\""+ "," + "\""
                + configBO.getDNSServerII() + "\""+ "," + EthernetDHCPConfigScreen.iLeaseTime;
        m_UTState.sendData(command);
    }

    public Response processResponse(String responseStr)
    {
        // Replaces eol characters.
        responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "")
                .trim();
        responseStr = responseStr.trim();
        // Error prefixes are tested before the data prefix; a match puts the whole reply in the
        // error slot with no data.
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
        else
        {
            if (responseStr.startsWith("_IADHCPPOOL:"))
            {
                // Remove last OK\r\n
                int okIndex = responseStr.lastIndexOf("OK");                               
                // After the CRLF removal the final OK sits right after the value, so the text is
                // cut at the last OK; the trim below then drops the space that follows the
                // 12-character prefix.
                responseStr = responseStr.substring(0, okIndex);                
                // Strip the "_IADHCPPOOL:" prefix.
                responseStr = responseStr.substring(12).trim();
                m_response = new Response(responseStr, null);
            }
            else
                m_response = new Response(responseStr, null);
        }
        return m_response;
    }
}
