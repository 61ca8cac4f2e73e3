package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.telephony.bo.CallTransferInfo;

/**
 * This class handles the call deflection command (AT+CTFR).
 * The commands available are SET, READ and TEST operations.
 * Either SET or READ or TEST can be performed at a time.
 * 
 */

public class CTFRCommand implements Command 
{
	private static final String RESPONSE_PREFIX = "+CTFR:";	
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
	 * Kept so processResponse only strips the prefix for replies to "set".
	 */
	private String m_strMode = "";
	
		
	/**
	 * This is a command execute method
	 * @param mode mode of the command
	 * @param obj CallTransferInfo object 
	 * @param state  UTState object of the command
	 * @throws ConnectionException if any problem occurs
	 */
	
	public void execute(String mode, Object obj, UTState state)throws ConnectionException
	{
		String strCommand = "";
		m_strMode = mode;
		
		// Only "set" builds a command; "read", "test" and other modes send an empty string.
		if (mode.equalsIgnoreCase("set"))
		{
		  	CallTransferInfo info = (CallTransferInfo) obj;
		  	strCommand = createCommandString(info);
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
			// Outside "set", a non-OK reply assigns nothing, so the Response from an earlier call
			// is returned, or null on the first call.
			if (parsedResponse.equalsIgnoreCase("ok"))
			{
				m_response = new Response(parsedResponse, null);
			}
			else if(m_strMode.equalsIgnoreCase("set"))
			{
					// E.g. "+CTFR: 1" gives "1"; a reply shorter than the prefix throws
					// StringIndexOutOfBoundsException.
					parsedResponse = parsedResponse.substring(RESPONSE_PREFIX.length()).trim();				
					m_response = new Response(parsedResponse, null);
			}
		}
		return m_response;
	}	
	/**
	 * The method creates command string  from arguments passed.
	 * The given CallTransferInfo object is used to get the deflection information.
	 * The number specifies the target phone number.
	 * The number type is appended when it is set.
	 * The sub address is a string type sub addresss of the format defined by subAddr type.
	 * The sub address type is an Optional.
	 * @param info CallTransferInfo object
	 * @return The created command string.
	 */
	private String createCommandString(CallTransferInfo info)
	{
		String strCommand = "";
		// Checked before quoting so the value cannot end the quoted string or add a control
		// character.
		checkQuotedValue(info.getNumber());
		strCommand = "AT+CTFR="+ "\""+ info.getNumber() + "\"";
		// Optional fields nest: type only when non-zero, subaddress only after a type, subtype
		// only after a subaddress. E.g. number "123", type 1, subaddress "5", subtype 2 give
		// AT+CTFR="123",1,"5",2.
		if (info.getType() != 0)
		{
			strCommand = strCommand + "," + info.getType();
			if(info.getSubAddr() != null)
			{
				checkQuotedValue(info.getSubAddr());
				strCommand = strCommand + "," + "\""+ info.getSubAddr() + "\"";
				if(info.getSubType() != 0)
					strCommand = strCommand + "," + info.getSubType();
			}
		}
		return strCommand;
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
			// Rejects characters below 0x20, DEL (0x7F) and the double quote; all other
			// characters, non-ASCII included, pass.
			if (c < 0x20 || c == 0x7F || c == '"')
				throw new IllegalArgumentException("Invalid command argument");
		}
	}

}
