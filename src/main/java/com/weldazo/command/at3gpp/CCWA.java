package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CCWAInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the AT command for the call waiting supplementary service
 */
public class CCWA implements Command
{
	private UTState m_UTState;
	private Response m_response;

	private LogController m_logController;

	public CCWA()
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
	 * Implements read option AT+CCWA?
	 */
	private void read() throws ConnectionException
	{
		String command = "AT+CCWA?";
		m_UTState.sendData(command);
	}

	/**
	 * Implements test option AT+CCWA=?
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
	 * Implements set option AT+CCWA=<n>,[<m>,[<class>]]
	 */
	private void set(Object info) throws ConnectionException
	{
		String command = null;
		boolean showPresent=false;
		boolean modePresent=false;
		boolean classPresent=false;

		CCWAInfo ccwaInfo = (CCWAInfo)info;
		String show = ccwaInfo.getShow();
		String mode = ccwaInfo.getMode();
		String classX = ccwaInfo.getClassX();

        
		// Show comes first, mode follows after a comma, and class takes the third slot. Example:
		// show, mode and class all "1" give AT+CCWA=1,1,1. Show "1" with class "1" gives
		// AT+CCWA=1,,1, and class alone gives AT+CCWA=,,1. Mode and class without show give
		// AT+CCWA=,1,1.
		command="AT+CCWA=";
		if(show !=null && !show.equals(""))
		showPresent=true;

		if(mode!=null && !mode.equals(""))
		modePresent=true;

		if(classX !=null && !classX.equals(""))
		classPresent=true;

		if(showPresent)
		command= command +show;

		if(modePresent)
		command=command +","+mode;

		if(classPresent)
		{
			if(!showPresent && !modePresent)
			command=command+","+","+classX;
			else if(modePresent)
			command=command+","+classX;
			else if(showPresent && !modePresent)
			command=command+","+","+classX;			
		}
        
		m_UTState.sendData(command);
	}

	/**
	 * Method used to check the contents of CCWA response
	 */
	public Response processResponse(String receivedData)
	{
		m_logController.addLogMsg("default", 
															"info", "response for CCWA is"+receivedData);
		String parsedResponse = "";
		int okIndex = 0;
		int ccwaIndex = 0;
		int colonIndex = 0;
		int commaIndex = 0;
		String parsedStr = "";
		boolean stringEnd = false;

		List ccwaInfoList = new ArrayList();

		parsedResponse = StringUtilities.oldReplace(receivedData, "\r\n", "").trim();
		parsedResponse = parsedResponse.trim();
		if (parsedResponse.startsWith("+CME ERROR:"))
		{
			m_response = new Response(null, parsedResponse);
		}
		else if(parsedResponse.startsWith("_IERROR"))
		{
			m_response = new Response(null, parsedResponse);
		}
		else if(parsedResponse.startsWith("ERROR"))
		{
			// Plain ERROR maps to "MMI_9999"; the other error replies keep their text as the code.
			m_response = new Response(null, "MMI_9999");
		}
		else
		{
			parsedResponse = StringUtilities.oldReplace(receivedData, "\r\n", "").trim();
			if (parsedResponse.startsWith("+CCWA:"))
			{
				// A reply without "OK" makes okIndex -1, and the substring throws.
				okIndex = parsedResponse.lastIndexOf("OK");
				/* Remove the trailing OK from the response */
				parsedResponse = parsedResponse.substring(0,okIndex);
				while (true)
				{
					String status = null;
					String classX = null;

					// Offset 6 skips the leading "+CCWA:", so the index found starts the next
					// entry.
					ccwaIndex = parsedResponse.indexOf("+CCWA:" , 6);
					if(ccwaIndex == -1)
					{
						stringEnd = true;
						parsedStr = parsedResponse;
					}
					else
					{
						parsedStr = parsedResponse.substring(0, ccwaIndex);
					}

					// Example: "+CCWA: 1,1" gives status "1" and class "1". With no comma the
					// class stays null. Only the status is trimmed.
					colonIndex = parsedStr.indexOf(":");
					commaIndex = parsedStr.indexOf(",");

					// each entry is <status>[,<classX>]
					if(commaIndex != -1)
					{
						status = parsedStr.substring(colonIndex + 1, commaIndex);
						classX = parsedStr.substring(commaIndex +1);
					}
					else
					{
						status = parsedStr.substring(colonIndex + 1);
					}
					status = status.trim();

					// Every entry is kept, in reply order.
					CCWAInfo ccwaInfo = new CCWAInfo(status, classX);
					ccwaInfoList.add(ccwaInfo);

					if(stringEnd)
					{
						m_response = new Response(ccwaInfoList, null);
						break;
					}
					parsedResponse = parsedResponse.substring(ccwaIndex);
				}
			}
			else
			{
				m_response = new Response(parsedResponse, null);
			}
		}
		return m_response;
	}
}
