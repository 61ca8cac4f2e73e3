package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.startup.bo.ISIGInfo;
import com.weldazo.util.service.StringUtilities;

/*
 * This class sends the ISIG command to the UT and passes the response
 *  received from UT to the Response class
 *   
 */

public class ISIG implements Command
{

    private UTState m_UTState;
    private String m_strMode;
    Response cmdResponse;
    private String m_strErrorCode;
    boolean m_bSuccess = true;
    public ISIG()
    {
        
    }
    /**
     * Only set sends a command; read, test and exec send nothing.
     */
    public void execute(String mode,Object info, UTState utState) throws ConnectionException
    {
        m_UTState = utState;
        m_strMode = mode;        
        if(mode.equalsIgnoreCase("read"))
        {
            read();
        }
        if(mode.equalsIgnoreCase("test"))
        {
            test();
        }
        if(mode.equalsIgnoreCase("set"))
        {
            set(info);
        }
        if(mode.equalsIgnoreCase("exec"))
        {
            exec();
        }
        
    }
    private void read() throws ConnectionException
    {
        
    }
    
    private void test() throws ConnectionException
    {
        
    }
    
    /**
     *  this method forms the command "AT_ISIG" with attributes
     *
     *@param info which takes mode
     */
    private void set(Object info) throws ConnectionException
    {
        String strCommand = null;
        // info must be an ISIGInfo. Its mode is sent unquoted, e.g. mode 1 gives AT_ISIG=1.
        ISIGInfo isigInfo= (ISIGInfo) info;
        String mode = isigInfo.getMode();
        strCommand =  "AT_ISIG" + "=" + mode;        
        m_UTState.sendData(strCommand);
    }
    private void exec()
    {
        
    }
    
    /**
     * findErrorPattern method finds the patterns in the response received for the command
     * @param strResponse
     * @return boolean - true / false 
     */
    private boolean findErrorPattern(String strResponse)
    {
        // A null reply is reported as MMI_9999.
        if(strResponse != null)
        {
            if( strResponse.indexOf("+CME ERROR:") != -1)
            {    
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("+CMS ERROR:") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("IHERROR:") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }                
            else if(strResponse.indexOf("_ITERROR:") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }                
            else if(strResponse.indexOf("_INERROR:") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }                
            else if(strResponse.indexOf("_IAERROR:") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }                
            else if(strResponse.indexOf("_IERROR:") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("ERROR") != -1)
            {    
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode ="MMI_9999";
                
            }
                
            else if(strResponse.indexOf("NOK") != -1)
            {
                //response contains the error pattern 
                m_bSuccess = false;
                m_strErrorCode ="MMI_9999";
            }
        }
        else
        {
            //response not recieved 
            m_bSuccess = false;
            m_strErrorCode ="MMI_9999";
        }
        return m_bSuccess;
    }    
    /**
     * processResponse method parses the response String received from UT for ISIG command 
     * @param response String received from UT.
     * @return parsed response 
     */
    public Response processResponse(String response)
    {
        m_bSuccess = true;
        //removes null string in the beginning of the response string
        response = StringUtilities.removeBeginNewLine(response);
        //removes null string in the end of the response string
        response = StringUtilities.removeEndNewLine(response);
        if(!findErrorPattern(response))
        {                
            cmdResponse = new Response(null,m_strErrorCode);
        }
        else
        {
             // On success the whole reply is returned, with only the leading and trailing newlines
             // removed, and OK is not stripped.
             cmdResponse = new Response(response,null);
        }
        
        
        return cmdResponse;
    }
   

}
