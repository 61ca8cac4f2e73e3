/*
 * Sends an AT+CLCC command chosen by mode and returns the reply text as one Response. Only the
 * first +CLCC: prefix is removed from that text. processResponse resets the success flag, then
 * asks findErrorPattern whether the reply holds an error marker. If it does, the Response carries
 * the error code that findErrorPattern left in m_strErrorCode. The call entries are not split or
 * parsed here, so callers get the raw entry text.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

public class CLCC implements Command
{
    private static final String RESPONSE_PREFIX = "+CLCC: ";
    
    private static final String ERROR_PREFIX = "+CME ERROR:";
    
    private static final String CMS_ERROR = "+CMS ERROR";
    
    private static final String GENERIC_ERROR = "ERROR";
      
    private static final String ADDVALUE_ERROR = "IAERROR";
      
    private static final String TT_ERROR = "ITERROR";
      
    private static final String NERA_ERROR = "INERROR";
      
    private static final String HNS_ERROR = "IHERROR";
    
    private static final String INMARSAT_ERROR = "IERROR";
    
    private String m_strResponse;
    
    private Response m_response;
    private LogController m_logController;
    private boolean m_bSuccess = true;
    private String m_strMode;
    private String m_strErrorCode = "";
    public CLCC()
    {
        try
        {
            m_logController = LogController.getLogController();
        }
        catch(Exception e)
        {
            MessageHandler.displayMessage(e.getMessage());
        }
    }
    
    public void execute(String strMode,Object objParam,UTState utState)throws ConnectionException
    {
        
        // objParam must be a String or null, or this cast throws ClassCastException. Its value is
        // only used in set mode.
        String strParam=(String)objParam;
        String strCommand = new String();
        
        m_strMode = strMode;
        // These are separate checks rather than an else chain, but at most one can match. For exec
        // or any unrecognised mode strCommand stays empty, and the empty string is still sent.
        if(strMode.equalsIgnoreCase("test"))
        {
            
            strCommand = "AT+CLCC=?";
            
        }
        if(strMode.equalsIgnoreCase("read"))
        {
            strCommand = "AT+CLCC?";
        }
        
        
        if(strMode.equalsIgnoreCase("set"))
        {
            
            
            // Example: a parameter of 1 gives AT+CLCC=1.
            strCommand = "AT+CLCC=" + strParam;
        }
        if(strMode.equalsIgnoreCase("exec"))
        {
            
        }
        
        utState.sendData(strCommand);
        
    }
    
    
    public Response processResponse(String strResponse)
    {
        // Reset because findErrorPattern only ever clears the flag.
        m_bSuccess = true;
        
        strResponse     = StringUtilities.removeBeginNewLine(strResponse);
        strResponse     = StringUtilities.removeEndNewLine(strResponse);
        
        //find the error condition...
        if(!findErrorPattern(strResponse))
        {
            m_response = new Response(null,m_strErrorCode);
        }
        else
        {
            strResponse     = StringUtilities.removeEndOK(strResponse);
            
            // The prefix includes its trailing space. Example: +CLCC: 1,0,0,0,0 becomes 1,0,0,0,0.
            // Only the first occurrence is cut, so later entries keep their prefixes, and a reply
            // without the prefix is returned unchanged.
            int beginIndex      =   strResponse.indexOf(RESPONSE_PREFIX);
            
            if(beginIndex!=-1)
            {
                strResponse = strResponse.substring(beginIndex+RESPONSE_PREFIX.length());
            }
            
            m_response = new Response(strResponse,null);
        }
        
        return m_response;
    }
    
    /**
     * Every marker here contains ERROR, so the bare ERROR check comes last. An earlier match keeps
     * the whole reply as the error code, while bare ERROR or a null reply gives MMI_9999. NOK is
     * not checked, so a reply containing only NOK counts as success.
     */
    public boolean findErrorPattern(String strResponse)
    {
        
        if(strResponse!=null)
        {
            if(strResponse.indexOf(ERROR_PREFIX)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else   if(strResponse.indexOf(CMS_ERROR)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else  if(strResponse.indexOf(ADDVALUE_ERROR)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else  if(strResponse.indexOf(NERA_ERROR)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else  if(strResponse.indexOf(TT_ERROR)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else   if(strResponse.indexOf(HNS_ERROR)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else   if(strResponse.indexOf(INMARSAT_ERROR)!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            
            
            else if(strResponse.indexOf(GENERIC_ERROR)!=-1)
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
        return m_bSuccess;
    }
    
    public static void main(String[] args)
    {
        
    }
    
    
}
