package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.telephony.bo.CSSNInfo;

/**
 * This class handles the supplementary service notification command (AT+CSSN).
 * The commands available are SET, READ and TEST operations.
 * Either SET or READ or TEST can be performed at a time.
 * 
 */

public class CSSNCommand implements Command 
{
	/**
	 * Only its length is used, to cut the prefix off a non-OK reply.
	 */
	private static final String RESPONSE_PREFIX = "+CSSN:";	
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
	 * This is a command execute method
	 * @param mode mode of the command
	 * @param obj CSSNInfo object 
	 * @param state  UTState object of the command
	 * @throws ConnectionException if any problem occurs
*/	
	public void execute(String mode, Object obj, UTState state)throws ConnectionException
	{
		String strCommand = "";
				
		// Only "set" builds a command (mode compared ignoring case); "read", "test" and other
		// modes send an empty string.
		if (mode.equalsIgnoreCase("set"))
		{
			CSSNInfo info = (CSSNInfo) obj;
			// E.g. CSSI status 1 and CSSU status 0 give "AT+CSSN=1,0".
			strCommand =  "AT+CSSN="+info.getCSSIStatus()+","+info.getCSSUStatus();
 		}
		else if (mode.equalsIgnoreCase("read"))
		{
		}
		else if (mode.equalsIgnoreCase("test"))
		{
		}
		state.sendData(strCommand);
	}
	
	/**
	 * This method checks for error pattern and sets 
	 * success to false and errorCode to the found error.
	 * @param strResponse Response to be checked
	 * @return boolean true if no error pattern is found.
	 */ 
	private boolean findErrorPattern(String strResponse)
	{
		if(strResponse != null)
		{
			// Any specific error keeps the full response as its code; a bare "ERROR" is checked
			// afterwards because all of these contain it.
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
	 *This method takes device response and returns corresponding class's response object.
	 *@param response device's response to be processed.
	 *@return corresponding class's response object. 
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
			// A plain OK (any case) is passed back as the response data.
			if (parsedResponse.equalsIgnoreCase("ok"))
			{
				m_response = new Response(parsedResponse, null);
			}
			else
			{
					// Any other reply is taken to begin with "+CSSN:", e.g. "+CSSN: 1,0" gives
					// "1,0"; a reply shorter than the prefix throws
					// StringIndexOutOfBoundsException.
					parsedResponse = parsedResponse.substring(RESPONSE_PREFIX.length()).trim();
					m_response = new Response(parsedResponse, null);
			}
		}
		return m_response;
	}	
}
