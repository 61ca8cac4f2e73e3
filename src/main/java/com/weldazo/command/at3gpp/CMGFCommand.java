package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * AT+CMGF command: tests, reads and sets the SMS message format
 */
public class CMGFCommand implements Command
{
	/**
	 * Without the leading '+', this prefix is still found inside a "+CMGF:" reply, and cutting at
	 * the end of it drops the whole tag.
	 */
	private static final String RESPONSE_PREFIX= "CMGF:";
	private static final String ERROR_PREFIX= "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
				
	private List m_lstResponseList = null;
	private boolean m_bSuccess = true;
	private String m_strMode = "";
	private String m_strErrorCode = "";	
	private Response m_response;

	
	/*
	 * No parametrized CONSTRUCTOR
	 */
	public CMGFCommand(){
		m_lstResponseList = new ArrayList();				
	}

	/**
	 * Executes the command
	 */
	public void execute(String p_strMode, Object p_objParam, UTState p_state) throws ConnectionException{									
				// The parameter is used only in "set" mode; "test" and "read" ignore it.
				String strParam = (String) p_objParam;		
				// Any mode other than test, read or set leaves the command empty and it is still
				// sent.
				String strCommand = new String();
				this.m_strMode = p_strMode;
				if(m_strMode.equals("test")){
					strCommand = "AT+CMGF=?";				
				}
				else if(m_strMode.equals("read")){
					strCommand = "AT+CMGF?";
				}
				else if(m_strMode.equals("set")){ 
					// For example, a parameter of "1" gives "AT+CMGF=1".
					strCommand = "AT+CMGF=" + strParam;			
				}										
				
				/*
				 * ***************************************
				 * Sends data to state/Connection Manager
				 * ***************************************
				 */
				p_state.sendData(strCommand);	
	}
	
	/*
	 * Parses response from the mobile	
	 */	
	public Response processResponse(String p_strResponse){
		m_bSuccess = true;
		m_strErrorCode = "";
		// 1. Delete newline characters in StringBuffer.
		p_strResponse = StringUtilities.removeBeginNewLine(p_strResponse);
		p_strResponse = StringUtilities.removeEndNewLine(p_strResponse);
					
		// 2. Check for any errors reported in response, either GSM or SMS.
		if(!findErrorPattern(p_strResponse)) // an error response recieved
		{
			// findErrorPattern returns false when an error was found, so this branch builds the
			// error response.
			this.m_response = new Response(null, this.m_strErrorCode);
		}
		else
		{
			// 3. Delete "OK" at end of response.
			p_strResponse = StringUtilities.removeEndOK(p_strResponse);
		
			// 4. Clear list.
			if (this.m_lstResponseList.size() != 0)
			{
				this.m_lstResponseList.clear();
			}
		
			// "set" mode parses nothing here, so a successful set returns an empty list.
			if(this.m_strMode.equals("read"))
				parseCurrentMode(p_strResponse);
			
			if(this.m_strMode.equals("test"))
				parseSupportedModes(p_strResponse);						
		
			// .... and return response.		
			if (this.m_strErrorCode.equals(""))
				this.m_response = new Response(this.m_lstResponseList, null);
			else
				this.m_response = new Response(null, this.m_strErrorCode);
		}
		return this.m_response;
	}
	
	/**
	 * Parses response to check the current mode 
	 * @param p_str, response
	 */
	private void parseCurrentMode(String p_str)
	{
		int nBeginIndex = -1;
		
		// Locate beginning of CMGF response.
		if (p_str != null)
		{
			nBeginIndex = p_str.indexOf(this.RESPONSE_PREFIX);
			if (nBeginIndex != -1)
			{
				// For example, "+CMGF: 1" finds the prefix at 1, the substring from 6 is " 1", and
				// trimming leaves "1".
				p_str = p_str.substring(nBeginIndex + this.RESPONSE_PREFIX.length());
				p_str = p_str.trim();
				this.m_lstResponseList.add(p_str);							
			}

		}
		else 
		{
			m_strErrorCode = "MMI_9999";
		}		
	}
	
	
	/**
	 * Parses response to check the two types of SMS message formats available.
	 * Index 0 is PDU - Index 1 is Text
	 * @param p_str, response
	 */
	private void parseSupportedModes(String p_str)
	{
		boolean bPdu = false;
		boolean bText = false;

		if (p_str != null)
		{
			// Locate beginning of CMGF response.
			int beginIndex = p_str.indexOf(this.RESPONSE_PREFIX);

			if (beginIndex != -1)
			{
				p_str = p_str.substring(beginIndex + this.RESPONSE_PREFIX.length());

				if(p_str != null)
				{
					// Remove spaces.
					p_str = p_str.trim();
							
					// Index 0 of the list is true when "0" appears and index 1 is true when "1"
					// appears. For example, "+CMGF: (0,1)" gives [true, true].
					if(p_str.indexOf('0') != -1)
						bPdu = true;

					if(p_str.indexOf('1') != -1)
						bText = true;
				}
			}
			// Both flags are added even when the prefix is missing, and they are then both false.
			this.m_lstResponseList.add(new Boolean(bPdu));
			this.m_lstResponseList.add(new Boolean(bText));
		}
	}

	/**
	 * Checks for any error code in the response
	 * @param strResponse, response
	  * @return boolean, true or false
	 */
	 public boolean findErrorPattern(String strResponse)
	 {
		String SMS_0003 = "SMS_0003";
		
		/*
		* Check for standard error codes.		
		*/
		if(strResponse!=null){		
				
			// The specific markers are tested before GENERIC_ERROR because every one of them
			// contains "ERROR". The first match wins, and the whole response becomes the error
			// code.
			if( strResponse.indexOf(this.ERROR_PREFIX) != -1)  //check that the response includes the "+CME ERROR:"
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if( strResponse.indexOf(this.CMS_ERROR) != -1)  //check that the response includes the "+CMS ERROR"
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}				
			else if( strResponse.indexOf(this.ADDVALUE_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if( strResponse.indexOf(this.NERA_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if( strResponse.indexOf(this.TT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if( strResponse.indexOf(this.HNS_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if( strResponse.indexOf(this.INMARSAT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if( strResponse.indexOf(this.GENERIC_ERROR) != -1)  //check that the response includes the "ERROR"
			{					
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
			else if ((this.m_strMode.equals("set")) && !(strResponse.indexOf("OK") != -1))
			{
				m_bSuccess = false;
				m_strErrorCode = SMS_0003; // error not a standard error
			}
		}
		else
		{
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}			
		// True means that no error was found.
		return m_bSuccess;	
	}		
}
