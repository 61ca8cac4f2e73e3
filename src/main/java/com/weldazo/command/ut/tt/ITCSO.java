/*
 * Sends AT_ITCSO as a read query or as a set command carrying a coding string; test and exec send
 * nothing. processResponse joins the reply lines, returns errors as error Responses, and parses
 * _ITCSO: replies by m_strMode. In test mode the result is a list of values, and in other modes it
 * is one coding string.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Sends AT_ITCSO. Test and exec send nothing. m_strMode chooses
 * the parse path and starts as "read".
 */
public class ITCSO implements Command
{
	Response m_response;

	UTState m_UTState;
	
	/**
	 * Starting as read means a reply processed before any execute call is parsed as a single
	 * coding.
	 */
	private String m_strMode = "read";
	
	public void execute(String mode, Object obj, UTState state) throws ConnectionException
	{
		m_strMode = mode;
		m_UTState = state;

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
		String command = "AT_ITCSO?";
		m_UTState.sendData(command);
	}

	private void test()
	{
	}

	private void exec()
	{
		
	}

	private void set(Object info)throws ConnectionException
	{
		String command = null;
		String coding = (String)info;

		// The coding string is sent as given, so 2 sends AT_ITCSO=2.
		command = "AT_ITCSO=" + coding;
		
		m_UTState.sendData(command);
	}

	public Response processResponse(String responseStr) 
	{
		List interfacList = new ArrayList();
		String parsedStr= null;

		responseStr = StringUtilities.oldReplace(responseStr,"\r\n","").trim();
		responseStr = responseStr.trim();

		if(responseStr.startsWith("+CME ERROR:")) {
			m_response = new Response(null,responseStr);
		}
		else if(responseStr.startsWith("_IERROR")) {
			m_response = new Response(null,responseStr);
		}
		else if(responseStr.startsWith("ERROR")) {
			m_response = new Response(null,responseStr);
		}
		else if(responseStr.startsWith("_ITCSO:"))
		{

			int colonIndex = 0;
		
			// Removes the OK that the joined lines leave at the end of the data.
			int okIndex = responseStr.lastIndexOf("OK");
			responseStr = responseStr.substring(0,okIndex);

			if(m_strMode.equals("test"))
			{
				parsedStr = responseStr;

				// Only the first bracket group is used. For example, _ITCSO: ("1","2") yields the
				// list 1, 2 with quotes removed.
				int leftBraceIndex  = parsedStr.indexOf("(");
				int rightBraceIndex = parsedStr.indexOf(")");
				String supportedInterfaces = parsedStr.substring(leftBraceIndex+1 , rightBraceIndex);
				StringTokenizer st = new StringTokenizer(supportedInterfaces ,",");
				
				while (st.hasMoreTokens()) 
				{
					String str = st.nextToken();
					str = StringUtilities.removeDoubleQuotes(str);

					interfacList.add(str);
				}
				m_response = new Response(interfacList,null);
			}
			else
			{
				String coding = null;
				parsedStr = responseStr;

				// The coding is everything from two characters after the colon, so _ITCSO: "2"
				// gives 2.
				colonIndex = parsedStr.indexOf(":");
				coding = parsedStr.substring(colonIndex+2);
				coding = StringUtilities.removeDoubleQuotes(coding);

				m_response = new Response(coding,null);
				
				
			}
		}
		else
		{
			// Other replies, including a plain OK, are returned as data.
			m_response = new Response(responseStr,null);
		}
		
		return m_response;
	}

	public static void main(String[] args) 
	{
		ITCSO tt = new ITCSO();
		tt.processResponse("\r\nOK\r\n");
	}
}
