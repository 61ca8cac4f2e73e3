/*
 * Sends the notification setting command through UTState and turns the reply into a Response. Only
 * the "set" mode sends anything: it reads a code and a status from an IBNOTIFYInfo and builds the
 * command, while read, test and exec do nothing. processResponse strips leading and trailing
 * newlines and lets findErrorPattern decide success and the error code.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.startup.bo.IBNOTIFYInfo;
import com.weldazo.util.service.StringUtilities;

public class IBNOTIFY implements Command
{
	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";

	/**
	 * Calls the appropriate method according to the flag (strMode) that is
	 * passed as input.
	 */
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
			set(obj);
		}

		if (strMode.equalsIgnoreCase("exec"))
		{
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
		String strCommand = null;
		IBNOTIFYInfo ibNotifyInfoSetBO = (IBNOTIFYInfo) obj;
		String strCode = ibNotifyInfoSetBO.getCode();
		String strStatus = ibNotifyInfoSetBO.getStatus();

		// The code is quoted and the status is not: code "X1" with status "1" gives
		// AT_IBNOTIFY="X1",1.
		strCommand = "AT_IBNOTIFY=\"" + strCode + "\"," + strStatus;
		
		m_UTState.sendData(strCommand);
	}
	
	private void exec() throws ConnectionException
	{

	}

	private boolean findErrorPattern(String strResponse)
	{
		if(strResponse!= null)
		{
			// Each specific error marker must be tested before the bare "ERROR" and "NOK" checks,
			// since each of them contains "ERROR". These markers keep the whole reply as the error
			// code, while a bare ERROR, a NOK or a null reply gives "MMI_9999". A reply with none
			// of these, such as "OK", counts as success.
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
		// findErrorPattern can only set the flag to false, so it is reset for each reply;
		// otherwise one failure would carry into every later reply.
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
