package com.weldazo.command.inmarsat;

import com.weldazo.cif.bo.SleepMode;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.ParameterExtractor;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

import java.util.List;

/**
 * This class implements Set, Read and Response parsing for the ISLEEP command
 * defined by Inmarsat.<br>
 * 
 * ISLEEP command allows to set and to query the UT sleep mode.
 * 
 */
public class ISLEEP implements Command
{	
	/**
	 * Creates a new ISLEEP instance.
	 */
	public ISLEEP()
	{
		// Each instance keeps the UTState passed to execute, so one instance serves one connection
		// at a time.
		super();
	}

	/**
	 * This is the entry point in the ISLEEP class. called by the command factory.
	 * @param action
	 * 			the action specified for which operation
	 * @param motData
	 * 			the data from which command string is to be formed
	 * @param utst
	 * 			the UTState for sending the data
	 * @throws ConnectionException
	 * 			if some Connection Exception occurs
	 */
	public void execute(String action,Object motData,UTState utst)throws ConnectionException
	{
		// read, test and set send through this field, so it must be assigned before they are
		// dispatched.
		m_UTState = utst;

		// Actions are matched case-insensitively. An unknown action, or "exec", sends nothing.
		if(action.equalsIgnoreCase("read"))
			read();
		
		if(action.equalsIgnoreCase("test"))
			test();
		
		if(action.equalsIgnoreCase("set"))
			set(motData);
		
		if(action.equalsIgnoreCase("exec"))
			exec();
	}

	/**
	 * creates read form of ISLEEP and sends to modem through passed UTState instance.
	 * @throws ConnectionException
	 * 			if UTState throws ConnectionException 
	 */
	private void read() throws ConnectionException
	{
		String strCommand = "AT_ISLEEP?";
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * creates test form of ISLEEP and sends to modem through passed UTState instance.
	 * @throws ConnectionException
	 * 			if UTState throws ConnectionException 
	 */
	private void test() throws ConnectionException
	{
		String strCommand = "AT_ISLEEP=?";
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * method for action exec. This command has no exec function. 
	 */
	private void exec()
	{
		//Please note that this command does not support execution 
	}
	
	/**
	 * creates set form of ISLEEP and sends to modem through passed UTState instance.
	 * @param motData
	 * 			the SleepMode to be set
	 * @throws ConnectionException
	 * 			if UTState throws ConnectionException 
	 */
	private void set(Object motData)throws ConnectionException
	{
		// motData must be a SleepMode; any other type throws ClassCastException here.
		SleepMode sleepMode = (SleepMode)motData;
		String strMode = sleepMode.getMode();
		String strIdleTime = sleepMode.getIdleTime();
		String strCondition = sleepMode.getCondition();
		String strCommand = "AT_ISLEEP="+strMode;
		
		// Idle time and condition are appended only when non-empty. For example, mode "1", idle
		// time "30" and an empty condition give "AT_ISLEEP=1,30".
		if((strIdleTime !=null) && (!strIdleTime.equals("")))
			strCommand = strCommand+","+strIdleTime;
		
		if((strCondition !=null) && (!strCondition.equals("")))
			strCommand = strCommand+","+strCondition;
		
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * method for parsing the modem response string. It creates the Response
	 * object from the response string
	 * @param strResponse
	 * 			the modem response to be parsed
	 * @return Response
	 * 			the Response object to be returned
	 */
	public Response processResponse(String strResponse) 
	{
		String strExtractedResponse ="";
		String strMode = "";
		String strIdleTime = "";
		String strCondition = "";
		SleepMode sleepMode = null;
		int nIndex =0;
		int nLastIndex =0;
		Response objResponse = null;
		ParameterExtractor objExtractor = null;
		List list = null;
		// CRLFs are removed, not replaced, so "_ISLEEP: 1,30\r\n\r\nOK" becomes "_ISLEEP: 1,30OK".
		strExtractedResponse = StringUtilities.oldReplace(strResponse,"\r\n","").trim();

		// Error replies are checked first and returned with their full text as the error part of
		// the Response.
		if(strExtractedResponse.startsWith("+CME ERROR"))
		{
			objResponse = new Response(null,strExtractedResponse);
		}
		else 
		{
			if(strExtractedResponse.startsWith("_IERROR"))
				objResponse = new Response(null,strExtractedResponse);
			else
			{
				if(strExtractedResponse.startsWith("ERROR"))
				objResponse = new Response(null,strExtractedResponse);
				else 
				{
					if(strExtractedResponse.startsWith("_ISLEEP:"))
					{
						// Cuts the text at the last "OK", so "_ISLEEP: 1,30OK" becomes "_ISLEEP:
						// 1,30".
						nLastIndex = strExtractedResponse.lastIndexOf("OK");
						if (nLastIndex != -1)
						{
							strExtractedResponse = strExtractedResponse.substring(0,nLastIndex);
						}
						
						nIndex = strExtractedResponse.indexOf(":");
						// The +2 skips the colon and one space. In "_ISLEEP: 1,30" the colon is at
						// 7, so the text from 9 is "1,30".
						strExtractedResponse = strExtractedResponse.substring(nIndex+2);
						objExtractor = new ParameterExtractor();
						list = objExtractor.getParameterList(strExtractedResponse);

						// Parameters the modem omits stay "" in the SleepMode.
						strMode = (String)list.get(0);
							if(list.size()>1)
						strIdleTime = (String)list.get(1);
							if(list.size()>2)
						strCondition = (String)list.get(2);
						sleepMode = new SleepMode(strMode,strIdleTime,strCondition);
						objResponse = new Response(sleepMode,null);
					}
					else
					{
						// A reply matching none of these prefixes returns null.
						if(strExtractedResponse.startsWith("OK"))
						objResponse = new Response(strExtractedResponse,null);
					}
				}
			}
		}
		return objResponse;	
	}

	UTState m_UTState;
	
}
