package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

/**
 * This class handles the DTMF tone command (AT+VTS).
 * The command available is SET.
 * 
 */

public class VTSCommand implements Command 
{
	private static final String RESPONSE_PREFIX = "+VTS:";	
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
	
	private boolean m_bSuccess = true;
	private String strErrorCode = "";
	private Response m_response;
	
	/**
	 *  This method executes the VTS command for the given mode.
	 *  In set mode the DTMF string is sent with a duration argument of 0.
	 *  @param mode mode of the particular command
	 *  @param obj String containing the DTMF tones
	 *  @param state UTState object of the command
	 */	
	public void execute(String mode, Object obj, UTState state)throws ConnectionException
	{
		String strCommand = "";
		// Only the exact lower-case "set" builds a command; other modes send an empty string.
		if (mode.equals("set"))
		{
		  	String str = (String)obj;
		  	// Checked before quoting so the tones cannot end the quoted string or add a control
		  	// character.
		  	checkQuotedValue(str);
		  	// The second argument is always 0, e.g. "123" gives AT+VTS="123",0.
		  	strCommand = "AT+VTS=\"" +str+ "\"" + "," + "0";
		}
			
		state.sendData(strCommand);
	}

	/*
	 * A quoted command argument may not contain quotes or control characters.
	 */
	private static void checkQuotedValue(String value)
	{
		if (value == null)
			return;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Rejects characters below 0x20, DEL (0x7F) and the double quote; all other characters
			// pass.
			if (c < 0x20 || c == 0x7F || c == '"')
				throw new IllegalArgumentException("Invalid command argument");
		}
	}
	private boolean findErrorPattern(String strResponse)
	{
		if(strResponse != null)
		{
			// Any specific error keeps the full response as its code; the bare "ERROR" test comes
			// second because all of these contain it.
			if(	strResponse.indexOf(ERROR_PREFIX ) != -1			||
				strResponse.indexOf(CMS_ERROR) != -1				|| 
				strResponse.indexOf(ADDVALUE_ERROR) != -1			||
				strResponse.indexOf(NERA_ERROR) != -1   			|| 
				strResponse.indexOf(TT_ERROR) != -1					||
				strResponse.indexOf(HNS_ERROR) != -1				||
				strResponse.indexOf(INMARSAT_ERROR) != -1 )
			{
					m_bSuccess = false;
					strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(GENERIC_ERROR) != -1)
			{
					m_bSuccess = false;
					strErrorCode = "MMI_9999";
			}			
		}
		else
		{
			m_bSuccess = false;
			strErrorCode = "MMI_9999";
		}
		return  m_bSuccess;
	}
	
	/**
	 *This method checks the error pattern and returns response accordingly.
	 *@param response device response to be processed
	 *@return response Response object. 
	 */
	public Response processResponse(String response) 
	{
		m_bSuccess = true;
		String parsedResponse = response;
		
		parsedResponse = StringUtilities.removeBeginNewLine(parsedResponse);		
		parsedResponse = StringUtilities.removeEndNewLine(parsedResponse);
		
		if ( !findErrorPattern(parsedResponse))
		{
			m_response = new Response(null, strErrorCode);
		}
		else
		{
			// A plain OK (any case) is returned as the response data.
			if (parsedResponse.equalsIgnoreCase("ok"))
			{
				m_response = new Response(parsedResponse, null);
			}
			else
			{
					// Any other reply is taken to begin with "+VTS:", e.g. "+VTS: 1" gives "1"; a
					// reply shorter than the prefix throws StringIndexOutOfBoundsException.
					parsedResponse = parsedResponse.substring(RESPONSE_PREFIX.length()).trim();
					m_response = new Response(parsedResponse, null);
			}
		}
		return m_response;
	}	
}
