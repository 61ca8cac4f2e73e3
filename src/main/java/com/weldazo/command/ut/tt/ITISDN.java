/*
 * Sends AT_ITISDN as a read query or as a set command with a string setting; other modes send
 * nothing. processResponse checks for error markers first, then accepts a bare OK or parses an
 * _ITISDN: reply into one string of two values joined by a comma. An error-free reply that fits
 * none of these returns the Response kept from the previous call, or null before the first.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends AT_ITISDN in read or set mode, and other modes send nothing. processResponse sets
 * m_bSuccess back to true for each reply.
 */
public class ITISDN implements Command
{
	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
    private boolean m_bSuccess = true;
    /**
     * processResponse does not clear this, but it is only read after findErrorPattern has found an
     * error and written a new value.
     */
    private String m_strErrorCode = "";
    StringTokenizer st = null;
	Vector vectorListISDN = null;
	public void execute(String mode, Object obj, UTState utState) throws ConnectionException
	{
		
		m_UTState = utState;
		m_strMode = mode;

		if(mode.equalsIgnoreCase("read"))
		{
			read();
		}

		if(mode.equalsIgnoreCase("set"))
		{
			set(obj);
		}
	}

	
	private void set(Object info)throws ConnectionException
	{
		String strCommand = "";
		String dualPowerSetting = "";
		
		// The setting string is sent as given, so 1,2 sends AT_ITISDN=1,2.
		dualPowerSetting = (String)info;
		strCommand = "AT_ITISDN=" + dualPowerSetting;
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+strCommand);
		m_UTState.sendData(strCommand);
	}

	private void read()throws ConnectionException
	{
		
		String strCommand = "";
		
		strCommand = "AT_ITISDN?";
		
		m_UTState.sendData(strCommand);
	}

	/**
	 * The specific markers come first and keep the full reply as the code. ERROR and NOK are
	 * checked after them and map to MMI_9999, because ERROR is part of every specific marker. The
	 * method only clears the success flag and relies on processResponse to set it back to true.
	 */
	private boolean findErrorPattern(String strResponse)
	{
		if(strResponse != null)
		{
			if(strResponse.indexOf("+CME ERROR:") != -1)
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
				m_strErrorCode = "MMI_9999";
			}
			else if(strResponse.indexOf("NOK") != -1)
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
	
	public Response processResponse(String response) 
	{
		m_bSuccess = true;
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		
		if(!findErrorPattern(response))
		{
			m_response = new Response(null, m_strErrorCode);
		}
		else if(response.equalsIgnoreCase("ok")) 
		{
			m_response = new Response(response, null);
		}
		else if(response.startsWith("_ITISDN:")){
			
			response = StringUtilities.removeEndOK(response);
			// The text after the first colon is grouped, and elements 0 and 1 are each trimmed and
			// stripped of quotes. For example, elements "1" and "2" give the result 1,2. This
			// needs at least two grouped elements.
			response = response.substring(response.indexOf(":")+1);
			vectorListISDN = StringUtilities.getGroupedList(response);

			String dualMode = (String)vectorListISDN.get(0);
								dualMode = dualMode.trim();
								dualMode = StringUtilities.removeDoubleQuotes(dualMode);
			
			String powerSetting = (String)vectorListISDN.get(1);
								
								
								powerSetting = powerSetting.trim();
								powerSetting = StringUtilities.removeDoubleQuotes(powerSetting);
			
			response = dualMode + "," + powerSetting;
			m_response = new Response(response, null);
			
		}
		// If no branch set it, this is the previous call's Response.
		return m_response;
	}
}
