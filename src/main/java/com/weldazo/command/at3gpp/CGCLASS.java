/*
 * Sends AT+CGCLASS test, read or set commands through the UTState given to execute, and turns the
 * reply into a Response holding either the reply text or an error code. processResponse resets the
 * success flag and runs findErrorPattern, which records a failure and its code in fields. On
 * success it removes the trailing OK and the "+CGCLASS: " prefix so only the value is returned.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.List;

public class CGCLASS implements Command
{
    /**
     * Only this prefix, trailing space included, is cut from a successful reply; "+CGCLASS: B"
     * yields "B".
     */
    private static  final String RESPONSE_PREFIX = "+CGCLASS: ";
    /**
     * Each marker is matched as a substring anywhere in the reply, and all of them contain
     * "ERROR", so findErrorPattern tests them before GENERIC_ERROR.
     */
    private static  final String ERROR_PREFIX = "+CME ERROR:";
    private static  final String CMS_ERROR= "+CMS ERROR";
    private static  final String GENERIC_ERROR = "ERROR";
    private static  final String ADDVALUE_ERROR = "IAERROR";
    private static  final String TT_ERROR="ITERROR";
    private static  final String NERA_ERROR="INERROR";
    private static  final String HNS_ERROR="IHERROR";
    private static  final String INMARSAT_ERROR="IERROR";
    //Response string
    private String m_strResponse;
    private Response m_response;

    private LogController m_logController;
    //Success or failure
    private boolean m_bSuccess = true;
    private List m_lstResponseList = null;
    //Operation mode
    private String m_strMode;
    //Error code in case of failure
    private String m_strErrorCode = "";
    
    public CGCLASS()
    {
        try
        {
        	m_logController = LogController.getLogController();
        }
        catch(Exception e)
        {
            // If getLogController throws, the message is shown and m_logController stays null.
            MessageHandler.displayMessage(e.getMessage());
        }
    }
    
	/**
	 * @see Command#execute(String, Object, UTState)
	 */
	public void execute(final String strMode, final Object objParam, final UTState utState)
		throws ConnectionException
	{
        // objParam is cast in every mode, so it must be a String or null even for read and test,
        // which ignore it.
        String strParam= (String)objParam;  
        String strCommand = new String();  

        m_strMode = strMode;
        
        if (strMode.equalsIgnoreCase("test"))
        {
            strCommand = "AT+CGCLASS=?";
        }
        if (strMode.equalsIgnoreCase("read"))
        {
            strCommand = "AT+CGCLASS?";
        }
        if (strMode.equalsIgnoreCase("set"))
        {
            strCommand = "AT+CGCLASS=" + strParam;
        }
        // For exec or any unrecognised mode, strCommand stays empty and that empty string is still
        // passed to sendData.
        if (strMode.equalsIgnoreCase("exec"))
        {
        }
        utState.sendData(strCommand);
	}
	
	/**
	 * @see Command#processResponse(String)
	 */
	public Response processResponse(String strResponse)
	{
        // Reset on each call because findErrorPattern only ever sets the flag to false.
        m_bSuccess = true;
        strResponse = StringUtilities.removeBeginNewLine(strResponse);
        strResponse = StringUtilities.removeEndNewLine(strResponse);
        // On failure the Response carries only the code left by findErrorPattern.
        if(!findErrorPattern(strResponse))
        {
            m_response = new Response(null,m_strErrorCode);
        }
        else
        {
            strResponse = StringUtilities.removeEndOK(strResponse);
            int beginIndex = strResponse.indexOf(RESPONSE_PREFIX);
            // A reply without the prefix, such as a test reply, is returned whole once OK is
            // removed.
            if (beginIndex != -1)
            {
                strResponse = strResponse.substring(beginIndex + RESPONSE_PREFIX.length());
            }
            m_response = new Response(strResponse, null);
        }   
        return m_response;
	}
        
  /**
   * This method check for error patterns in the response String
   * @param strResponse
   * @return boolean
   */
     public boolean findErrorPattern(String strResponse)
     {
        // A null reply counts as a failure with code "MMI_9999".
        if(strResponse!=null)
         {
             // The specific markers keep the whole reply as the error code, and only the generic
             // ERROR check gives "MMI_9999"; when nothing matches, m_strErrorCode keeps its
             // earlier value.
             if (strResponse.indexOf(ERROR_PREFIX) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = strResponse;               
             }
             else if (strResponse.indexOf(CMS_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = strResponse;
             }
             else if (strResponse.indexOf(ADDVALUE_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = strResponse;
             }
             else if (strResponse.indexOf(NERA_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = strResponse;
             }
             else if (strResponse.indexOf(TT_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode =strResponse;
             }
             else if (strResponse.indexOf(HNS_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = strResponse;
             }
             else if (strResponse.indexOf(INMARSAT_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = strResponse;
             }
             else if (strResponse.indexOf(GENERIC_ERROR) !=  -1)
             {
                 m_bSuccess = false;
                 m_strErrorCode = "MMI_9999";
             }
         }
         else
         {
             m_bSuccess = false;
             m_strErrorCode = "MMI_9999";
         }
         // The flag is never set back to true here, so a direct call after a failure returns false
         // until processResponse resets it.
         return m_bSuccess;
 }
        
        public static void main(String[] args)
    {
    	
    }
}
