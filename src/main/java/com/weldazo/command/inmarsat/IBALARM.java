/*
 * Sends the alarm command through the shared UTState and turns the reply text into a Response.
 * execute stores the state and mode, but only the "exec" mode sends anything; read, test and set
 * do nothing. processResponse trims leading and trailing newlines, then findErrorPattern decides
 * success and sets the error code that goes into the failure Response.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

public class IBALARM implements Command
{
	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
	private boolean m_bSuccess = true;
	/**
	 * Holds the error code from the last failed check; it is only read right after
	 * findErrorPattern has set it, so an older value is never returned.
	 */
	private String m_strErrorCode = "";

	public void execute(String strMode, Object obj, UTState utState)
			throws ConnectionException
	{

		m_UTState = utState;
		m_strMode = strMode;

		if (strMode.equalsIgnoreCase("read"))
		{
		}

		if (strMode.equalsIgnoreCase("test"))
		{
		}

		if (strMode.equalsIgnoreCase("set"))
		{
		}

		if (strMode.equalsIgnoreCase("exec"))
		{
			exec();
		}
	}

	private void read() throws ConnectionException
	{
	}

	private void test() throws ConnectionException
	{
	}

	private void set(Object obj) throws ConnectionException
	{
	}

	private void exec() throws ConnectionException
	{
		String strCommand = null;

		strCommand = "AT_IBALARM";
		
		m_UTState.sendData(strCommand);
	}
	

	private boolean findErrorPattern(String strResponse)
	{
		if(strResponse!= null)
		{
			// The specific error markers must be tested before the bare "ERROR" check below,
			// because each of them also contains "ERROR". These markers keep the whole reply as
			// the error code, so "+CME ERROR: 30" is returned unchanged, while a bare "ERROR", a
			// "NOK" or a null reply becomes "MMI_9999".
			if ((strResponse.indexOf("+CME ERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("+CMS ERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("IHERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("_ITERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("_INERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("_IAERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("_IERROR:")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if ((strResponse.indexOf("ERROR")) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
			else if ((strResponse.indexOf("NOK")) != -1)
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
	
	public Response processResponse(String strResponse)
	{
		// findErrorPattern can only set this flag to false, so it is reset here for each reply;
		// without the reset, one failed reply would mark every later reply as failed.
		m_bSuccess = true;
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		
		if (!findErrorPattern(strResponse))
		{
			m_response = new Response(null, m_strErrorCode);
		}
		else
		{
			m_response = new Response(strResponse, null);
		}
		
		return m_response;
	}
	 
}
