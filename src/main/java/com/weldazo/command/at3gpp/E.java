/*
 * Sends the echo-off command ATE0 to the device in set mode and turns its reply into a Response.
 * execute stores the UTState and mode. processResponse trims newlines, then asks findErrorPattern,
 * which records failure in the shared m_bSuccess and m_strErrorCode fields. A reply with no error
 * is returned as its trimmed text.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

/**
 * This is the Echo Command which is used to 
 * turn off the command echo of the device (ATE0).
 */
public class E implements Command
{
	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	
	/**
	 * Only set mode sends anything; read, test and exec return without contacting the device.
	 */
	public void execute(String mode, Object obj, UTState utState)throws ConnectionException
	{
		m_UTState = utState;
		m_strMode = mode;
		if (mode.equalsIgnoreCase("read"))
		{
		}
		if (mode.equalsIgnoreCase("test"))
		{
		}
		if (mode.equalsIgnoreCase("set"))
		{
			set(obj);
		}
		if (mode.equalsIgnoreCase("exec"))
		{
		}
	}
	
	private void read()throws ConnectionException
	{
		// To be Implemented.
	}
	
	private void test()throws ConnectionException
	{
		// To be Implemented.
	}
		
	private void set(Object info)throws ConnectionException
	{
		String strCommand = null;
		strCommand = "ATE0";
		m_UTState.sendData(strCommand);
	}

	private void exec()throws ConnectionException
	{
		// To be Implemented.
	}
	
	/**
	 * Checks run from specific to generic because every earlier pattern also contains ERROR. A
	 * reply such as +CME ERROR: 10 must match first so the whole reply is kept as its code rather
	 * than MMI_9999.
	 */
	private boolean findErrorPattern(String strResponse)
	{
		if (strResponse != null)
		{
			if (strResponse.indexOf("+CME ERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("+CMS ERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("IHERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_ITERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_INERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_IAERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_IERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("ERROR") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}	
			else if (strResponse.indexOf("NOK") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
		}
		//If it is null.
		else
		{
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		return m_bSuccess;
	}
			
	public Response processResponse(String response)
	{
		// Reset first because findErrorPattern only ever clears the flag, so a failure from an
		// earlier reply would otherwise stick.
		m_bSuccess = true;
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
						
		if (!findErrorPattern(response))
			m_response = new Response(null, m_strErrorCode);
		else
			m_response = new Response(response, null);
		return m_response;
	}
}
