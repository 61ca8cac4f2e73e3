package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.startup.bo.CBCInfo;

/**
 * This class implements the AT command AT+CBC.
 *
 */
public class CBC implements Command {

    /**
     * Only exec mode sends anything (AT+CBC); read, test and set are accepted but do nothing.
     * processResponse turns the reply into a CBCInfo.
     */
    private UTState m_UTState;
    private String m_strMode;
    private Response m_response; 
    /**
     * processResponse sets it back to true for each reply, and findErrorPattern sets it to false
     * on an error.
     */
    private boolean m_bSuccess = true;
    private String m_strErrorCode = "";
	/**
	 * parseResponse returns this field. When a reply has no "+CBC: " or has a field count other
	 * than 2 or 3, the result is whatever the field already held, which is null on a new instance.
	 */
	CBCInfo cbcInfo = null;
    /**
     * This method is used to execute the specific mode of the command 
     */
    public void execute(String mode, Object obj, UTState utState) throws ConnectionException {
        m_UTState = utState;
        
        m_strMode = mode;
        
        // Modes match case-insensitively, and mode must not be null. An unknown mode does nothing.
        if ( mode.equalsIgnoreCase("read") )   // Read mode
        {
        }
        if ( mode.equalsIgnoreCase("test") )   // Test mode
        {
        }
        if ( mode.equalsIgnoreCase("set") )   // Set mode
        {
        }
        if ( mode.equalsIgnoreCase("exec") )  // Exec mode (to execute the CBC command)
        {
	        LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+ ":" + 
					"In commandbefore excecution");
            exec();
        }
    }
    
  
    /**
     * Read option, not implemented for AT+CBC
     * @throws ConnectionException
     */
    private void read() throws ConnectionException
    {
        
    }
    
    /**
     * Test option, not implemented for AT+CBC
     * @throws ConnectionException
     */
    private void test() throws ConnectionException
    {
    	

    }

    /**
     * Set option, not implemented for AT+CBC
     * @throws ConnectionException
     */
     private void set(Object info) throws ConnectionException
    {
             
    }

    /**
     * Implements exec option on writing data to be sent to Unit Under Test
     * @throws ConnectionException
     */
     private void exec() throws ConnectionException
    {
       
        
        String strCommand = null;
        
        strCommand = "AT+CBC";
       
		m_UTState.sendData(strCommand);
    }
    
    
    /**
     * Checks the received data for any error pattern.
     * @param strResponse
     * @return false if an error pattern was found, true otherwise
     */
    private boolean findErrorPattern(String strResponse)
    {
        // The specific prefixes are tested before plain "ERROR" because each of them also contains
        // "ERROR". For them the whole response becomes the error code, while plain "ERROR", "NOK"
        // and a null response all give "MMI_9999". A response with none of these counts as
        // success.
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
     * Parses the response received for the CBC command.
     * @param response
     * @return the Response holding the CBCInfo or the error code
     */
    public Response processResponse(String response)
    {
		m_bSuccess = true;
		LogController.getLogController().addLogMsg("debug","info",getClass().getName() +  ":" + 
					"Inside command ...for parsing "+response);
        response = StringUtilities.removeBeginNewLine(response);
        response = StringUtilities.removeEndNewLine(response);
        
        // Success needs only the absence of an error pattern; no "OK" is required.
        if(!findErrorPattern(response))
        {
            m_response = new Response(null, m_strErrorCode);
        }
        else
        {
            // OK and double quotes are stripped only after the error check, so the parser sees
            // bare comma-separated values.
            response = StringUtilities.removeEndOK(response);
            response = StringUtilities.removeDoubleQuotes(response);
			cbcInfo = parseResponse(response);
            m_response = new Response(cbcInfo, null);
        }
        
        return m_response;
    }
    
    /**
     * This method is used for parsing the message and storing it in the CBCInfo object.
     * @param  response	the String stores the response to be parsed 
     * @return		The object of the CBCInfo bo
     */
    private CBCInfo parseResponse(String response)
		{    
		 	String parseStatus ="0";		
			String parseLevel ="0";
			String batteryStatus = "";
			int beginIndex =0;
			String delimeter = ",";
	
            LogController.getLogController().addLogMsg("debug","info",getClass().getName() +  ":" + 
				"Response received ***********"+response);		
				
				
			// The marker includes the space, so a reply written "+CBC:0,85" is not found.
			// Everything before the first marker is dropped.
			beginIndex = response.indexOf("+CBC: ");
				
            if ( beginIndex != -1 )
			    {
				response = response.substring(beginIndex+"+CBC: ".length());
				
                response = response.trim();
                	
                LogController.getLogController().addLogMsg("debug","info",getClass().getName() +  ":" + 
				"response in parsing is...."+response);
				// Example: "+CBC: 0,85" gives status "0" and level "85". A third field, as in
				// "0,85,1", becomes the battery status. Each field is trimmed.
				String []  info = StringUtilities.split(response,delimeter);
                if(info.length != 0)
                    {
                        LogController.getLogController().addLogMsg("debug","info",getClass().getName() +  ":" + 
							"Inside parsing.................");	
						
                        if(info.length == 2)
                        {	
						 LogController.getLogController().addLogMsg("debug","info",getClass().getName() +  ":" + 
							" string length is 2");	
                        parseStatus = (info[0]).trim();
                        parseLevel = (info[1]).trim();
                           
                        cbcInfo = new CBCInfo(parseStatus, parseLevel );
                        }
                         else if(info.length == 3)
                        {	
						 LogController.getLogController().addLogMsg("debug","info",getClass().getName() +  ":" + 
							" string length is 3");	
                        parseStatus = (info[0]).trim();
                        parseLevel = (info[1]).trim();
                        batteryStatus = (info[2]).trim();
						
                        cbcInfo = new CBCInfo(parseStatus, parseLevel, batteryStatus );
                        }
						
                        
                    }   
                }
                return cbcInfo;
            }
}
