package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.bo.UsageBO;
import com.weldazo.util.service.StringUtilities;

import java.util.StringTokenizer;

/**
 * Only set sends a command; read, test and exec send nothing.
 */
public class IMETER implements Command {

	private UTState m_UTState;

	private String m_strMode;
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	Response cmdResponse;
	StringTokenizer strtokens;
	String tokenResponse;
	/**
	 * Holds the last line accepted by parseResponse and keeps its value across lines and calls.
	 */
	String parseRes="";
	
	public IMETER() {

	}

	/**
	 * Executes IMETER by modes and calls subroutine each mode
	 * 
	 * @param mode
	 * @param info
	 * @param utState
	 * @throws ConnectionException
	 */
	public void execute(String mode, Object info, UTState utState)
			throws ConnectionException {
		m_UTState = utState;
		m_strMode = mode; // Captures the mode in which the command to be
		// executed.
		// modes
		if (mode.equalsIgnoreCase("read")) {
			read();
		}
		if (mode.equalsIgnoreCase("test")) {
			test();
		}
		if (mode.equalsIgnoreCase("set")) {
			set(info);
		}
		if (mode.equalsIgnoreCase("exec")) {
			exec();
		}

	}

	/**
	 * This method executes IMETER command in "read" mode
	 * 
	 * @throws ConnectionException
	 */
	private void read() throws ConnectionException {
	}

	/**
	 * This method executes IMETER command in "test" mode
	 * 
	 * @throws ConnectionException
	 */
	private void test() throws ConnectionException {

	}

	/**
	 * This method executes IMETER command for "set" mode
	 * 
	 * 
	 * @param info
	 * @throws ConnectionException
	 */
	private void set(Object info) throws ConnectionException {
		UsageBO usage = (UsageBO) info;
		String strCommand = null;
		String counter = usage.getCounter();
		String mode = usage.getMode();
		// The counter is quoted and the mode is not, e.g. counter PS and mode 1 give
		// AT_IMETER="PS",1.
		strCommand = new StringBuilder("AT_IMETER=")
				.append("\"")
				.append(counter)
				.append("\"")
				.append(",")
				.append(mode).toString();

		m_UTState.sendData(strCommand);

	}

	/**
	 * This method executes IMETER command in "exec" mode
	 */
	private void exec() {

	}
	
	   /**
     * This method finds the error patterns in the response received for the command
     * @param strResponse
     * @return false if an error pattern was found
     */
    private boolean findErrorPattern(String strResponse)
    {
       
            // Callers must not pass null. The prefixed patterns keep the whole reply as the code
            // and are tested before the bare "ERROR", which maps to MMI_9999.
            if( strResponse.indexOf("+CME ERROR:") != -1)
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
                m_strErrorCode ="MMI_9999";
            }    
            else if(strResponse.indexOf("NOK") != -1)
            {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
             
        return m_bSuccess;
    }
	
	/*
	 * This method parses the response of IMETER command returned from UT
	 */
    public Response processResponse(String response) {
    	m_bSuccess = true;
    	// removes null string in the beginning of the response string
		response = StringUtilities.removeBeginNewLine(response);
		// removes null string in the end of the response string
		response = StringUtilities.removeEndNewLine(response);
		System.out.println("IMETER response from UT--->"+response);
		
		if(!findErrorPattern(response))
		{
			//Error in response from UT
			cmdResponse = new Response(null,m_strErrorCode); 
		}else
		{
			//removes "OK" in the end of the response
			response = StringUtilities.removeEndOK(response);
			//removes double quotes " in response 
			response = StringUtilities.removeDoubleQuotes(response);
			System.out.println("IMETER response from UT---> which is to be tokenized "+response);
			//tokenize the response String
			strtokens = new StringTokenizer(response,"\r\n"); // tokenize the given string by lines
			while(strtokens.hasMoreTokens())
			{			
				//gets the each token
				tokenResponse = strtokens.nextToken();
				if(parseResponse(tokenResponse))
					response = parseRes;
			}
			cmdResponse = new Response(response,null); 
		}
			
		return cmdResponse;
	}
    
    /**
     * Example: _IMETER: PS,123,456 sets parseRes to PS,123,456, and because the first token is PS
     * the result becomes 123,456. Quotes were already stripped by the caller.
     */
    private boolean parseResponse(String response)
    {
    	// removes _IMETER: 
    	int beginIndex = response.indexOf("_IMETER:");
    	if (beginIndex != -1)
    	{	
    		parseRes = response.substring(beginIndex + "_IMETER:".length());
    		parseRes = parseRes.trim();
    	}
    	//gets the  index of , in the response.
    	beginIndex = response.indexOf(",");		
    	// An "OK" line is rejected. A line without "_IMETER:" is judged by the first token of
    	// parseRes left from an earlier line.
    	if((!response.equalsIgnoreCase("OK")))
    	{
    		StringTokenizer strtokens = new StringTokenizer(parseRes,",");// tokenizes a given string with delimiter
			//gets the firstToken and compares it with PS or CS
			String str = strtokens.hasMoreTokens() ? StringUtilities.removeDoubleQuotes(strtokens.nextToken()) : "";
			// Only PS or CS counters, in any case and followed by a comma, are accepted.
			if((beginIndex != -1) && (str.equalsIgnoreCase("PS")))
			{
				// keeps the part after the first comma
				parseRes = response.substring(beginIndex + ",".length());
				parseRes=parseRes.trim();
			}else if((beginIndex != -1) && (str.equalsIgnoreCase("CS")))
			{
				// keeps the part after the first comma
				parseRes = response.substring(beginIndex + ",".length());
				parseRes=parseRes.trim();
			}else 
			{
				//do nothing
				return false;
			}
			return true;
    	}
    	//do nothing
    	return false;
    }
   

}
