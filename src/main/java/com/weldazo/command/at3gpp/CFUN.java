package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.startup.bo.ResetBO;
import com.weldazo.util.service.StringUtilities;

/**
 * Only set mode sends anything, building AT+CFUN from a ResetBO; the other modes do nothing.
 * processResponse reports success only when the reply has no error pattern and contains OK.
 */
public class CFUN implements Command {
    private UTState m_UTState;
    private String m_strMode;
    private Response m_response; 
    /**
     * Set back to true for each reply, so a failed reply does not fail later ones.
     */
    private boolean m_bSuccess = true;
    private String m_strErrorCode = "";
    /**
     * This method is used to execute the specific mode of the command 
     */
    public void execute(String mode, Object obj, UTState utState) throws ConnectionException {
        m_UTState = utState;
        
        m_strMode = mode;
        
        if ( mode.equalsIgnoreCase("read") )   // Read mode
        {
        }
        if ( mode.equalsIgnoreCase("test") )   // Test mode
        {
        }
        if ( mode.equalsIgnoreCase("set") )   // Set mode
        {
            set(obj);
        }
        if ( mode.equalsIgnoreCase("exec") )  // Exec mode
        {
        }
    }

    /**
     * Implements read option AT+CFUN?
     * @throws ConnectionException
     */
    private void read() throws ConnectionException
    {
        //read is not implemented.
    }
    
    /**
     * Implements test option AT+CFUN=?
     * @throws ConnectionException
     */
    private void test() throws ConnectionException
    {
        //test is not implemented.
    }

    /**
     * Implements set option AT+CFUN=[<functionality>,[<rst>]]
     * @throws ConnectionException
     */
     private void set(Object info) throws ConnectionException
    {
         ResetBO reset = (ResetBO)info;
       
        String strCommand = null;
    
        String functionality = reset.getFunctionality();
        String resetParameter = reset.getResetParameter();

        // Both values are joined without checks, so a null becomes the text "null". Example:
        // functionality "1" and reset parameter "0" give AT+CFUN=1,0.
        strCommand = "AT+CFUN="+functionality+","+resetParameter;
		m_UTState.sendData(strCommand);
    }
    
     /**
      * Implements exec option on writing data to be sent to Unit Under Test
      */
     private void exec()
     {
          //exec() is not implemented
     }
    /**
     * Checks the received data for any error pattern.
     * @param strResponse
     * @return false if an error pattern was found, true otherwise
     */
    private boolean findErrorPattern(String strResponse)
    {
        // The specific error prefixes come before plain "ERROR" because each of them contains it.
        // They keep the whole response as the code, while "ERROR", "NOK" and a null response give
        // "MMI_9999".
        if(strResponse != null)
        {
            if(strResponse.indexOf("+CME ERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("+CMS ERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("IHERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("_ITERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("_INERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("_IAERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("_IERROR:") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(strResponse.indexOf("ERROR") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
            else if(strResponse.indexOf("NOK") != -1)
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

    
    /**
     * Parses the response received for the CFUN command.
     * @param response
     * @return the Response holding the received data or the error code
     */
    public Response processResponse(String response)
    {
        m_bSuccess = true;
        response = StringUtilities.removeBeginNewLine(response);
        response = StringUtilities.removeEndNewLine(response);
        
        // An error pattern wins over OK, and a reply with neither is still a failure with
        // "MMI_9999". On success the reply itself is the data.
        if(!findErrorPattern(response))
        {
            m_response = new Response(null, m_strErrorCode);
            
        }
        else if(response.indexOf("OK") != -1)
        {
            m_response = new Response(response, null);
        }
        else
        {
            m_response = new Response(null, "MMI_9999");
        }
        
        return m_response;
    }
    

}
