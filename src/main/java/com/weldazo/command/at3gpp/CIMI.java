/*
 * Sends AT+CIMI through a UTState and turns the reply into a Response that holds either the
 * identity text or an error code. execute stores the UTState in a field for exec to use, and only
 * the "exec" mode sends a command. processResponse resets the shared success flag, runs
 * findErrorPattern, then strips the "+CIMI:" prefix, a trailing OK and the surrounding quotes.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

public class CIMI implements Command {

	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
	/**
	 * findErrorPattern only ever sets this to false, so processResponse resets it to true at the
	 * start of each reply.
	 */
	private boolean m_bSuccess=true;
	private String m_strErrorCode="";

	public CIMI() 
	{
	}

	public void execute(String strMode, Object objParam, UTState utState) throws ConnectionException {
		m_UTState = utState;
		m_strMode = strMode;
		
		if(strMode.equalsIgnoreCase("read"))
		{
		}
		if(strMode.equalsIgnoreCase("test"))
		{
		}
		if(strMode.equalsIgnoreCase("set"))
		{
		}
		if(strMode.equalsIgnoreCase("exec"))
		{
			exec();
		}

	}

	private void read() throws ConnectionException {

	}

	private void test()throws ConnectionException {

	}

	private void set(Object objParam)throws ConnectionException {

	}

	private void exec()throws ConnectionException {
		String strCommand = null;
		
		strCommand = "AT+CIMI";
	
		m_UTState.sendData(strCommand);
	}

	/**
	 * A null reply fails with MMI_9999. Tagged markers are tested before the bare "ERROR" so that
	 * a tagged match keeps the full reply as the code.
	 */
	private boolean findErrorPattern(String strResponse) 
	{
		
		if (strResponse != null) {
			if (strResponse.indexOf("+CME ERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
				m_bSuccess = false;
				   m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("IHERROR:") != -1) {
				m_bSuccess = false;
				  m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_ITERROR:") != -1) {
				m_bSuccess = false;
				  m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_INERROR:") != -1) {
				m_bSuccess = false;
				   m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_IAERROR:") != -1) {
				m_bSuccess = false;
			   m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_IERROR:") != -1) {
				m_bSuccess = false;
				   m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("ERROR") != -1) {
				m_bSuccess = false;
			    m_strErrorCode="MMI_9999";
			}	
			else if(strResponse.indexOf("NOK") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode="MMI_9999";
			}
		}
		else 
		{
			m_bSuccess = false;
			m_strErrorCode="MMI_9999";
		}
		
		return m_bSuccess;
	}

	public Response processResponse(String strResponse) 
	{
		m_bSuccess = true;
		int prefixIndex = 0;
		int quoteIndex = 0;
		
		
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		if(!findErrorPattern(strResponse))
		{
			m_response = new Response(null,m_strErrorCode);
			return m_response;
		}	
		strResponse = strResponse.trim();
		prefixIndex = strResponse.indexOf("+CIMI:");
		// Only the next line is under this test. The offset 7 skips "+CIMI:" plus one space.
		if (prefixIndex != -1)
					strResponse = strResponse.substring(prefixIndex + 7);
				if(strResponse.endsWith("OK") || strResponse.endsWith("ok"))
					strResponse = strResponse.substring(0,strResponse.length() - 2);
				strResponse = strResponse.trim();
				
				// strip the surrounding quotes
				quoteIndex = strResponse.lastIndexOf('\"');
				// For "+CIMI: "001" OK", the earlier steps leave the quoted "001" with its last
				// quote at index 4, and substring(1, 4) gives "001". The first character is taken
				// to be the opening quote.
				if (quoteIndex != -1)
					strResponse = strResponse.substring(1, quoteIndex);

				
				
				m_response = new Response(strResponse,null);
				return m_response;

		}
}
