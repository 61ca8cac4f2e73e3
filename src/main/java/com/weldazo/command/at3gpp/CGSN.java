/*
 * Sends the AT+CGSN command through a UTState and turns the reply into a Response that holds
 * either the serial number text or an error code. execute stores the UTState in a field for exec
 * to use, and only the "exec" mode sends anything. processResponse resets the shared success flag
 * and runs findErrorPattern. It then strips, in this order, the "+CGSN:" prefix, a trailing OK,
 * the surrounding quotes and an "IMEI:" tag.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

public class CGSN implements Command {

	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
	/**
	 * findErrorPattern only ever sets this to false, so processResponse must reset it to true
	 * before each reply, or one failure would stick to every later reply.
	 */
	private boolean m_bSuccess=true;
	private String m_strErrorCode="";

	public CGSN() 
	{
	}

	public void execute(String strMode, Object objParam, UTState utState) throws ConnectionException {
		// exec reads this field rather than taking a parameter, so it has to be set before the
		// mode checks below run.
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
		
		strCommand = "AT+CGSN";
	
		m_UTState.sendData(strCommand);
	}

	/**
	 * The tagged markers are tested before the bare "ERROR" because "+CME ERROR:" also contains
	 * "ERROR". A tagged match keeps the whole reply as the error code, while a bare ERROR, a NOK
	 * or a null reply gives MMI_9999.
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
		int imeiIndex = 0;
		
		
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		if(!findErrorPattern(strResponse))
		{
			m_response = new Response(null,m_strErrorCode);
			return m_response;
		}	
		strResponse = strResponse.trim();
		prefixIndex = strResponse.indexOf("+CGSN:");
		// Despite the indentation, only the next line depends on this test, and the lines after it
		// run for every reply. The offset 7 skips the six characters of "+CGSN:" plus one space.
		if (prefixIndex != -1)
					strResponse = strResponse.substring(prefixIndex + 7);
				if(strResponse.endsWith("OK") || strResponse.endsWith("ok"))
					strResponse = strResponse.substring(0,strResponse.length() - 2);
				strResponse = strResponse.trim();
				
				// strip the surrounding quotes
				quoteIndex = strResponse.lastIndexOf('\"');
				// The substring starts at 1, so the first character is taken to be the opening
				// quote.
				if (quoteIndex != -1)
					strResponse = strResponse.substring(1, quoteIndex);
				// For "+CGSN: "IMEI: 12" OK", the earlier steps leave "IMEI: 12", and skipping 6
				// characters from the tag gives "12".
				imeiIndex = strResponse.indexOf("IMEI:");
				if (imeiIndex != -1)
					strResponse = strResponse.substring(imeiIndex+ 6);

				strResponse = strResponse.trim();
				m_response = new Response(strResponse,null);
				return m_response;
		
		}
}
