package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

/**
 * This is the dial Command which is used to dial a voice or data call.
 * For any call operation like SET, READ, TEST, and EXEC it processes response and returns the same.
 * In case of any error occurred, it returns the error code. 
 */
public class D implements Command
{
	Response m_response;
	UTState m_UTState;
	LogController m_logController; 
				
	public D()
	{
		try
		{
			// A failure here is shown to the user rather than thrown, and the logger is left
			// unset.
			m_logController = LogController.getLogController();
		} 
		catch (Exception e)
		{
			MessageHandler.displayMessage(e.getMessage());
		}
	}

	/*
	 * Dispatches to the handler for the given mode.
	 * (non-Javadoc)
	 * @see com.weldazo.command.Command#execute(java.lang.String, java.lang.Object, com.weldazo.cif.service.UTState)
	 */	
	public void execute(String mode, Object obj, UTState state) throws ConnectionException
	{
		m_UTState = state;
			
		// At most one branch runs, since the modes are distinct strings compared ignoring case;
		// only "set" sends anything.
		if(mode.equalsIgnoreCase("read"))
		{
			read();
		}
		if(mode.equalsIgnoreCase("test"))
		{
			test();
		}			
		if(mode.equalsIgnoreCase("set"))
		{
			set(obj);
		}
		if(mode.equalsIgnoreCase("exec"))
		{
			exec();
		}
	}
			
	private void read() throws ConnectionException
	{
		//To be implemented 
	}
			
	private void test() throws ConnectionException
	{
		//To be implemented
	}
			
	private void exec()
	{
		// To be implemented
	}
			
	private void set(Object info) throws ConnectionException
	{
		String number = (String)info;
		// Validated before concatenation, because the number goes onto the command line unquoted.
		checkDialString(number);
		// E.g. "12345;" gives "ATD12345;".
		String command = "ATD" + number;
		m_UTState.sendData(command);
	}

	/*
	 * A dial string may not contain control characters, and a ';' may only
	 * appear as its final character (voice call modifier).
	 */
	private static void checkDialString(String number)
	{
		if (number == null)
			return;
		int length = number.length();
		for (int i = 0; i < length; i++)
		{
			char c = number.charAt(i);
			// A ';' anywhere but last is rejected, e.g. "1;2" throws and "12;" passes.
			if (c < 0x20 || c == 0x7F || (c == ';' && i != length - 1))
				throw new IllegalArgumentException("Invalid dial string");
		}
	}
	
	/*
	 *
	 Returns corresponding response object  (non-Javadoc)
	 * @see com.weldazo.command.Command#processResponse(java.lang.String)
	 */
	public Response processResponse(String responseStr)
	{
		m_logController.addLogMsg("default", "info", "response for D is  "+responseStr );

		// Line breaks are removed everywhere so the error prefixes can be matched at the start.
		responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "");
		responseStr = responseStr.trim();
		
		// Errors are recognised only at the start of the text; anything else is returned whole as
		// success.
		if(responseStr.startsWith("+CME ERROR:"))
		{
			m_response = new Response(null, responseStr);
		}
		else if(responseStr.startsWith("_IERROR"))
		{
			m_response = new Response(null, responseStr);  
		}
		else if(responseStr.startsWith("ERROR"))
		{
			m_response = new Response(null, "MMI_9999");	
		}
		else 
		{
			m_response = new Response(responseStr,null);
		}
		return m_response;
	}
}
