package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

/**
 * Sends AT_IPOINT and returns the first value of the reply. The error state is kept per instance.
 */
public class IPOINT implements Command 
{
	Response response = null;
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	public IPOINT()
	{
		
	}
	
	/**
	 * executes the IPOINT command 
	 */
	public void execute(String mode, Object info,UTState utState)throws ConnectionException
	{
		//Checks for the Mode and calls the respective Mode
		if(mode.equalsIgnoreCase("read"))
			read(utState);

		if(mode.equalsIgnoreCase("test"))
			test(utState);

		// There is no exec handling; modes other than read, test and set send nothing.
		if(mode.equalsIgnoreCase("set"))
			set(info,utState); 

	}
	
	  /**
     * This method finds the error patterns in the response received for the command
     * @param strResponse
     * @return false if an error pattern was found
     */
    private boolean findErrorPattern(String strResponse)
    {
       
        // NOK is tested before the prefixed errors, and the bare "ERROR" comes last and always
        // ends as MMI_9999.
        if( strResponse.indexOf("+CME ERROR:") != -1)
        {
            m_bSuccess = false;
            m_strErrorCode = strResponse;
        }
        else if(strResponse.indexOf("NOK") != -1)
        {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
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
            m_strErrorCode ="MMI_9999";
            
        }        
        return m_bSuccess;
    }
	
     /**
     * This method parses the response String received from UT for IPOINT command 
     */
    public Response processResponse(String strReceivedData)
    {
        m_bSuccess = true;
        String strParsedResponse = " ";
        int okIndex=0;                
        // Line breaks become spaces so the reply can be cut at ":" and ",".
        strParsedResponse = (StringUtilities.oldReplace(strReceivedData,"\r\n"," ")).trim();               
        
        //Find if there are any error and set the error code if there is an error 
        if(findErrorPattern(strParsedResponse))
        {           
        	
	        // Example: _IPOINT: 2,45 OK gives 2. Without a comma, everything after the colon is
	        // kept.
	        if(strParsedResponse.startsWith("_IPOINT:"))
	        {
	        	//Parses contents starting with "_IPOINT:" 
	        	okIndex = strParsedResponse.lastIndexOf("OK");
	            if(okIndex != -1)
	            {
	                strParsedResponse = strParsedResponse.substring(0,okIndex);
	            }
	            int commaIndex = strParsedResponse.indexOf(",");
                
	            if(commaIndex != -1)
	            {
	                strParsedResponse = strParsedResponse.substring(strParsedResponse.indexOf(":") + 1,commaIndex );
	                strParsedResponse = strParsedResponse.trim();	                
	                
	            }
	            else
	            {
	                strParsedResponse = strParsedResponse.substring(strParsedResponse.indexOf(":") + 1);
                    strParsedResponse = strParsedResponse.trim();
	            }
	            
	            response = new Response(strParsedResponse,null);
	        }
            else
            {
                    // Other successful replies, such as a plain OK, are passed through unchanged.
                    response = new Response(strParsedResponse,null);
       
            }
        }
        else
        {
        	response = new Response(null,m_strErrorCode);
        }
	    return response;
	}

    
    
    /**
     * This method reads the value for IPOINT command
     * 
     */
    private void read(UTState state) throws ConnectionException
    {
        String strCommand = "";
        strCommand = "AT_IPOINT" + "?";
        state.sendData(strCommand);                             
    }
    
    /**
     * This method gets the set values of IPOINT command
     *
     */
    private void test(UTState state) throws ConnectionException
    {
        String strCommand = "";
        strCommand = "AT_IPOINT" + "=" + "?";
        state.sendData(strCommand);
    }
    
    /**
     * This method executes the IPOINT command for the argument given by user
     *
     */
    private void set(Object obj,UTState state) throws ConnectionException
    {
    	String action = (String)obj;
        String strCommand = "";
        // obj must be a String and is sent unquoted, e.g. 1 gives AT_IPOINT=1.
        strCommand =  "AT_IPOINT" + "=" + action;
        state.sendData(strCommand);
    }
}
