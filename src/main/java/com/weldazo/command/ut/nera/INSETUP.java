/*
 * Sends AT_INSETUP in read, test or set mode and returns the reply as text, with errors detected
 * by their leading prefix. execute keeps the UTState for the private senders; processResponse
 * holds no state.
 */
package com.weldazo.command.ut.nera;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

public class INSETUP implements Command
{
	
	UTState m_UTState;
	public void execute(String mode, Object obj, UTState state) throws ConnectionException
	{
		m_UTState = state;
		// Modes compare ignoring case; the tests are separate ifs, but one string matches at most
		// one mode.
		if (mode.equalsIgnoreCase("read"))
		{
			read();
		}
		if (mode.equalsIgnoreCase("test"))
		{
			test();
		}
		if(mode.equalsIgnoreCase("set"))
		{
			set(obj);
		}
		if (mode.equalsIgnoreCase("exec"))
		{
			exec();
		}
	}
	private void read() throws ConnectionException
	{
		String command = "AT_INSETUP?";
		m_UTState.sendData(command);
	}
	private void test() throws ConnectionException
	{
		String command = "AT_INSETUP=?";
		m_UTState.sendData(command);
	}
	/**
	 * Exec mode sends nothing.
	 */
	private void exec() throws ConnectionException
	{
	}
	private void set(Object info) throws ConnectionException
	{
		// The object must be a String and is appended verbatim.
		String item = (String)info;
		String command = "AT_INSETUP=" + item;
		m_UTState.sendData(command);
	}
	public Response processResponse(String receivedData)
	{
		String parsedResponse = "";
		Response response = null;
		int okIndex = 0;
		
		parsedResponse = StringUtilities.oldReplace(receivedData,"\r\n","");
		parsedResponse = parsedResponse.trim();
		// Only a reply that begins with an error prefix counts as an error.
		if (parsedResponse.startsWith("+CME ERROR") || parsedResponse.startsWith("ERROR") || parsedResponse.startsWith("_INERROR") || parsedResponse.startsWith("_IERROR"))
		{
			response = new Response(null, parsedResponse);
		}
		else
		{
			// Only _INSETUP replies are cut at the last OK, so "_INSETUP: 1OK" becomes "_INSETUP:
			// 1"; the prefix stays.
			if (parsedResponse.startsWith("_INSETUP:"))
			{
				okIndex = parsedResponse.lastIndexOf("OK");
				if(okIndex != -1)
				{
					parsedResponse = parsedResponse.substring(0, okIndex);
				}
			}
			response = new Response(parsedResponse, null);
		}
		return response;
	}
}
