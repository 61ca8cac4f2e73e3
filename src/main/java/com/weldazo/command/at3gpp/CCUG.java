/*
 * Reads and sets closed user group settings on the unit and parses its replies. execute stores the
 * UTState and routes the mode to read or set, which write AT text through sendData; test and exec
 * do nothing. processResponse maps error prefixes to an error Response and turns +CCUG entries
 * into a CUGInfo.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CUGInfo;
import com.weldazo.util.service.StringUtilities;

/**
 * This class sets closed user group supplementary service settings on MS
 */
public class CCUG implements Command{

	UTState m_UTState;
	Response m_response;
	LogController m_logController;

	public CCUG()
	{
		try
		{
			m_logController = LogController.getLogController();
		}
		catch (Exception e)
		{
				MessageHandler.displayMessage(e.getMessage());
		}
	}
	/**
	 * This method is used to execute the specific mode of the command 
	 */
	public void execute(String mode, Object obj, UTState utState) 
		throws ConnectionException 
		{
			m_UTState = utState;
		
			if ( mode.equalsIgnoreCase("read") )   // Read mode
			{
				read();
			}
			if ( mode.equalsIgnoreCase("test") )   // Test mode
			{
				test();	
			}
			if ( mode.equalsIgnoreCase("set") )   // Set mode
			{
				set(obj);
			}
			if ( mode.equalsIgnoreCase("exec") )  
			{
				exec();
			}
		}

	/** 
	 * Implements read option AT+CCUG?
	 */
	private void read() throws ConnectionException
	{
		String command = "AT+CCUG?";
		m_UTState.sendData(command);
	}

	/** 
	 * Implements test option AT+CCUG=?
	 */
	private void test() 
	{
	}

	/** 
	 * Implements exec option on writing data to be sent to Unit Under Test
	 */
	private void exec() 
	{
	}

	/** 
	 * Implements set option AT+CCUG=<n>,<index>,<info>
	 */
	private void set(Object obj) throws ConnectionException 
	{
		String command = null;
		CUGInfo cugInfo = (CUGInfo)obj;

		String status = cugInfo.getStatus();
		String index = cugInfo.getCUGIndex();
		String info = cugInfo.getInfo();
        
		// Status, index and info are joined by commas in that order, each as returned by its
		// getter; status 1, index 2, info 0 gives AT+CCUG=1,2,0.
		command ="AT+CCUG="+status+","+index+","+info;
		m_UTState.sendData(command);

	}

	/** 
	 * Parses the response to the CCUG command
	 */
	public Response processResponse(String responseStr)
	{
		m_logController.addLogMsg("default", 
															"info", "response for CCUG is : "+responseStr);
		CUGInfo cugInfo = null;
    	boolean endFlag = false;
    	String parsedStr = null;
		responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "");
		responseStr = responseStr.trim();
		if (responseStr.startsWith("+CME ERROR:")) 
		{
			m_response = new Response(null, responseStr);
		}
		else if(responseStr.startsWith("_IERROR"))
		{
			m_response = new Response(null, responseStr);
		}
		else if(responseStr.startsWith("ERROR"))
		{
			// A plain ERROR carries the fixed code MMI_9999 rather than the reply text the
			// prefixes above pass back.
			m_response = new Response(null, "MMI_9999");
		}
		else if (responseStr.startsWith("+CCUG:")) 
		{
				int okIndex = responseStr.lastIndexOf("OK");
				/* Remove the trailing OK from the response */
				
				responseStr = responseStr.substring(0,okIndex);
				while (true)
				{
					// Searching from index 6, past this entry's own +CCUG: header, finds where the
					// next entry starts.
					int ccugIndex = responseStr.indexOf("+CCUG:" , 6);
					if(ccugIndex == -1)
					{
						endFlag = true;
						parsedStr = responseStr;
					}
					else
					{
						parsedStr = responseStr.substring(0, ccugIndex);
					}
					
					int commaIndex = parsedStr.indexOf(",");
					int colIndex = parsedStr.indexOf(":");

					// Status runs from after the colon to the first comma, index to the second
					// comma, and info is the rest. +CCUG: 1,2,0 gives 1, 2 and 0, with status
					// trimmed.
					String status = parsedStr.substring(colIndex + 1, commaIndex);
					status = status.trim();
					int nextCommaIndex = parsedStr.indexOf(",",commaIndex + 1);
					
					String index = parsedStr.substring(commaIndex + 1, nextCommaIndex);
					String info = parsedStr.substring(nextCommaIndex + 1);

					// Each pass replaces cugInfo, so the Response built after the last entry
					// carries only that entry.
					cugInfo = new CUGInfo(status, index, info);

					if(endFlag)
					{
						m_response = new Response(cugInfo, null);
						break;
					}
					responseStr = responseStr.substring(ccugIndex);
				}	
		}
		else
		{
			// A reply with no error prefix and no +CCUG: entry is returned unchanged as the
			// payload.
			m_response = new Response(responseStr, null);
		}
		
		return m_response;
	}

}
