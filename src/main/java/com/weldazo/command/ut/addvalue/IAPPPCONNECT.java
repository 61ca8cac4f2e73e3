/*
 * Sends AT_IAPPPCONNECT read, test and set commands through the UTState handed to execute, which
 * passes it on to each sender instead of storing it. processResponse first calls findErrorPattern.
 * That call reports whether the reply is free of error markers, and it leaves the error code in
 * m_strErrorCode for the same processResponse call to use. A clean _IAPPPCONNECT: reply is split
 * into one PDPStatus per repeated token, and the resulting list becomes the Response data.
 */
package com.weldazo.command.ut.addvalue;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.cnm.service.PDPStatus;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;
import java.util.Vector;

public class IAPPPCONNECT implements Command
{
    /** UTState object to be used in this class */
    UTState         m_UTState;
   
    /** CNM error-code to be returned to UI*/
    String         m_strErrorCode; 
    
    public void execute(String mode, Object obj, UTState state)
            throws ConnectionException
    {

        // There is no exec branch, so exec and unknown modes send nothing; the test mode sends the
        // =? form of the command.
        if (mode.equalsIgnoreCase("read"))
        {
            read(state);
        }
        if (mode.equalsIgnoreCase("test"))
        {
            test(state);
        }
        if (mode.equalsIgnoreCase("set"))
        {
            set(obj,state);
        }
    }

    private void read(UTState state) throws ConnectionException
    {
        String command = "AT_IAPPPCONNECT?";
        state.sendData(command);
    }

    private void test(UTState state) throws ConnectionException
    {
        String command = "AT_IAPPPCONNECT=?";
        state.sendData(command);
    }

    private void set(Object info, UTState state) throws ConnectionException
    {
        String command = null;
        if (info instanceof PDPContext)
        {
            PDPContext pdpContext = (PDPContext) info;
            String contextType = pdpContext.getContextType();
            String contextId = null;
            // A context type of exactly "P" selects the primary context id, and any other type
            // selects the secondary id; this branch always sends the leading 1.
            if (contextType.equals("P"))
            {
                contextId = pdpContext.getPrimaryPDPContextID();
            }
            else
            {
                contextId = pdpContext.getSecondaryPDPContextID();

            }
            command = "AT_IAPPPCONNECT=1" + "," + contextId;

        }
        else
        {
            // Any object that is not a PDPContext is cast to PDPStatus. An empty primary context
            // id sends the status alone, and otherwise status and id are joined by a comma.
            PDPStatus pdpStatus = (PDPStatus) info;
            String contextId = pdpStatus.getPrimaryPDPContextID();
            String status = pdpStatus.getStatus();
            if ("".equals(contextId))
            {
                command = "AT_IAPPPCONNECT=" + status;
            }
            else
            {
                command = "AT_IAPPPCONNECT=" + status + "," + contextId;
            }

        }
        state.sendData(command);
    }
    
    /**
     * Finds whether the received response has any error or not.
     *
     * @param strResponse response string
     * @return 'true' if no error pattern is found, 'false' otherwise
     */
    private boolean findErrorPattern(String strResponse)
    {
        // The result stays true unless a marker is found anywhere in the text, not just at its
        // start; each match also records the code that processResponse reports.
        boolean bSuccess = true;

        // Finding the pattern, first in simple way
        if ((strResponse.indexOf("+CME ERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;

        }
        else if ((strResponse.indexOf("+CMS ERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if ((strResponse.indexOf("_IERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if ((strResponse.indexOf("_IAERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if ((strResponse.indexOf("_ITERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if ((strResponse.indexOf("_INERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if ((strResponse.indexOf("_IHERROR:")) != -1)
        {
            bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if ((strResponse.indexOf("ERROR")) != -1)
        {
            // The generic ERROR test comes last because every marker above also contains ERROR;
            // reaching it means a bare ERROR, which gets the fixed code MMI_9999 instead of the
            // reply text.
            bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
        else if ((strResponse.indexOf("NOK")) != -1)
        {
            // NOK is tested only when no ERROR appears, and it maps to the same fixed code.
            bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }

        return bSuccess;
    }// End of Function - findErrorPattern()
    
    
    public Response processResponse(String receivedData)
    {
        String parsedResponse = "";
        Response response = null;
        int okIndex = 0;
        int iapppconnectIndex = 0;
        int colonIndex = 0;
        int commaIndex = 0;
        String connInterface = "";
        String contextId = "";
        String status = "";
        boolean stringEnd = false;
        List interfaces = new Vector();

        // The error check runs on the raw text, before line endings are removed.
        if (findErrorPattern(receivedData) )
        {
    		//Replaces eol characters.
    	   	parsedResponse = StringUtilities.oldReplace(receivedData, "\r\n", "").trim();
    	   	if(parsedResponse.startsWith("_IAPPPCONNECT:"))
    	   	{
    	   	   	//Remove last OK\r\n
    	   		okIndex = parsedResponse.lastIndexOf("OK");
    	   		parsedResponse = parsedResponse.substring(0, okIndex);
    	   	   //Split strings based on "_IAPPPCONNECT:" token.
    	   		while (true) 
    	   		{
    	   			// 14 is the length of "_IAPPPCONNECT:", so the search skips the token that
    	   			// opens the current segment.
    	   			iapppconnectIndex = parsedResponse.indexOf("_IAPPPCONNECT:", 14);
    	   			if (iapppconnectIndex == -1) 
    	   			{
    	   				stringEnd = true;
    	   				connInterface = parsedResponse;
    	   			}
    	   			else 
    	   			{
    	   				connInterface = parsedResponse.substring(0,iapppconnectIndex);
    	   			}
    	   			colonIndex = connInterface.indexOf(":");
    	   			commaIndex = connInterface.indexOf(",");
    	   			// The context id lies between the colon-plus-space and the first comma, and
    	   			// the status is everything after that comma within the segment.
    	   			contextId = connInterface.substring(colonIndex+2, commaIndex);
    	   			status = connInterface.substring(commaIndex+1);
    	   			//create primary PDP status object with primary context id and status.
    	   			PDPStatus pdpStatus = new PDPStatus(status, contextId);
    	   			interfaces.add(pdpStatus);
    	   			if (stringEnd) 
    	   			{
    	   				response = new Response(interfaces, null);
    	   				return response;
    	   			}
    	   			// The rest is cut from the remaining text at this segment's comma plus two.
    	   			// Example: "_IAPPPCONNECT: 1,1_IAPPPCONNECT: 2,0" has its comma at 16, so the
    	   			// cut at 18 leaves "_IAPPPCONNECT: 2,0". The next pass reads id 2 and status
    	   			// 0, then returns both PDPStatus objects.
    	   			parsedResponse = parsedResponse.substring(commaIndex+2);
    	   		}
    	   	}
    	   	// A clean reply without the _IAPPPCONNECT: token is returned as plain data text.
    	   	response= new Response(parsedResponse,null);
        }
        else
        {
        	response= new Response(null,m_strErrorCode);
        }
        return response;
    }
}
