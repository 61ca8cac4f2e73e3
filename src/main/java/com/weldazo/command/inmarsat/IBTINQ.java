/*
 * Sends the Bluetooth inquiry commands through UTState and parses the inquiry reply into a
 * BTINQResponse that holds a duration and a list of inquiry modes. execute stores the UTState and
 * dispatches on the mode: test and exec send fixed commands, set builds one from a BTInquiry, and
 * read sends nothing. processResponse classifies the reply as an error, an inquiry result or a
 * plain OK. It hands the inquiry-mode part of a result to getInquiryModeList.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.bo.BTINQResponse;
import com.weldazo.cif.bo.BTInquiry;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements all the functionality defined by the _IBTINQ command.
 */
public class IBTINQ implements Command
{
	/**
	 * An instance of the <code>UTState</code> object received
	 * when the command objects are created
	 */
	UTState m_UTState;
	
	/**
	 * Calls the appropriate mode method depending on the mode passed in 
	 *
	 * @param strMode the mode of operation
	 * @param objInquiry the inquiry object to be used 
	 * @param utState an instance of the <code>UTState</code> object
	 * 
	 * @throws ConnectionException in case of failure executing the 
	 * appropriate mode method
	 */
	public void execute(String strMode, Object objInquiry, UTState utState)
			throws ConnectionException
	{
		m_UTState = utState;
		
		if (strMode.equalsIgnoreCase("read"))
		{
			read();
		}
		
		if (strMode.equalsIgnoreCase("test"))
		{
			test();
		}
		
		if (strMode.equalsIgnoreCase("set"))
		{
			set(objInquiry);
		}
		
		if (strMode.equalsIgnoreCase("exec"))
		{
			exec();
		}
			
	}
	
	private void read()
	{
	}
	
	private void test() throws ConnectionException
	{
		String strCommand = "AT_IBTINQ=?";
		
		m_UTState.sendData(strCommand);
	}
	
	private void exec() throws ConnectionException
	{	
		String strCommand = "AT_IBTINQ"; 
		
		m_UTState.sendData(strCommand);
	}
	
	private void set(Object objInquiry) throws ConnectionException
	{
		String strDuration = "";
		String strInquiryMode = "";
		
		BTInquiry btInquiry = (BTInquiry) objInquiry;
		
		strDuration = btInquiry.getDuration();
		
		// The duration is always sent, and the inquiry mode is appended only when non-empty.
		// Duration "10" with mode "1" gives "AT_IBTINQ=10,1", while an empty mode gives
		// "AT_IBTINQ=10".
		String strCommand = "AT_IBTINQ=" + strDuration;
		
		strInquiryMode = btInquiry.getInquiryMode();
		if(!strInquiryMode.equals(""))
		{
			strCommand = strCommand + "," + strInquiryMode;
		}
		
		m_UTState.sendData(strCommand);
	}
	
	/** 
	 * Processes the received response. 
	 * @param receivedResponse the response to process
	 */
	public Response processResponse(String receivedResponse)
	{
		
		String strCommandResponse = "";
		String strInqResponse = "";
		String strDuration = "";
		int nColon = 0;
		int nOk = 0;
		int nOpen = 0;
		int nClose = 0;
		int nComma = 0;
		Response response = null;
		BTINQResponse inqResponse = null;
		
		strCommandResponse = 
			StringUtilities.oldReplace(receivedResponse, "\r\n", "");
		strCommandResponse = strCommandResponse.trim();
		
		if(strCommandResponse.startsWith("+CME ERROR"))
		{
			response = new Response(null, strCommandResponse);
		}
		else if(strCommandResponse.startsWith("_IERROR"))
		{
			response = new Response(null, strCommandResponse);
		}
		else
		{
			if(strCommandResponse.startsWith("ERROR"))
			{
				// Only a reply starting with "ERROR" maps to the generic code "MMI_9999"; a reply
				// matching no prefix here leaves response null.
				strCommandResponse = "MMI_9999";
				response = new Response(null, strCommandResponse);
			}
			
			else
			{
				if(strCommandResponse.startsWith("_IBTINQ:"))
				{
					// CRLFs were removed above, so the text from the last "OK" is the final status
					// and is cut off. The value part then starts two characters after the first
					// colon, past the colon and its space.
					nOk = strCommandResponse.lastIndexOf("OK");
					if(nOk != -1)
					{
						strCommandResponse = strCommandResponse.substring(0, nOk);
					}
					nColon = strCommandResponse.indexOf(":");
					strInqResponse = strCommandResponse.substring(nColon+2).trim();
					
					// A leading comma means the duration field is empty, so the result has an
					// empty duration and only inquiry modes; ", 2" gives the modes ["2"].
					if(strInqResponse.startsWith(","))
					{
						LogController.getLogController().addLogMsg("debug", "info", 
								this.getClass().getName() + ":" + "The response contains only inquiry mode(s)");
						List listInquiryModes = getInquiryModeList(strInqResponse.substring(1));
						inqResponse = new BTINQResponse("", listInquiryModes);
					}
					
					else
					{
						// Only the first comma separates duration from modes. For "(1-5),(0,1)",
						// the duration is taken from between the parentheses as "1-5", the comma
						// is at index 5, and the modes come from "(0,1)".
						nComma = strInqResponse.indexOf(",");
						if(strInqResponse.startsWith("("))
						{
							LogController.getLogController().addLogMsg("debug", "info", 
									this.getClass().getName() + ":" + "The duration starts with (");
							nOpen = strInqResponse.indexOf("(");
							nClose = strInqResponse.indexOf(")");
							strDuration = strInqResponse.substring(nOpen+1, nClose);
						}
						else if(nComma != -1)
						{
							LogController.getLogController().addLogMsg("debug", "info", 
									this.getClass().getName() + ":" + "The duration does not start with (");
							strDuration = strInqResponse.substring(0, nComma);
						}
						else
						{
							LogController.getLogController().addLogMsg("debug", "info", 
									this.getClass().getName() + ":" + "The response contains only duration");
							strDuration = strInqResponse.trim();
						}
					
						// With no comma there are no modes, so the list is null rather than empty;
						// "10" gives duration "10" and a null list.
						if(nComma == -1)
						{
							inqResponse = new BTINQResponse(strDuration, null);
						}
						else
						{
							List listInquiryModes = getInquiryModeList(strInqResponse.substring(nComma + 1));
							inqResponse = new BTINQResponse(strDuration, listInquiryModes);
						}
					}
					response =  new Response(inqResponse, null);
				}
				else if(strCommandResponse.startsWith("OK"))
				{
					response = new Response(strCommandResponse, null);
				}
			}
		}
		return response;
	}

	private List getInquiryModeList(String strInqResponse)
	{
		int nOpen = 0;
		int nClose = 0;
		int nComma = 0;
		String strToken = "";
		
		
		List listInquiryModes = new Vector();
		
		// Text inside the first pair of parentheses is split on commas and each part is trimmed,
		// so "(0,1)" gives ["0","1"] and "(3)" gives ["3"]. Without a parenthesis, the whole
		// trimmed text is one mode.
		nOpen = strInqResponse.indexOf("(");
		if(nOpen != -1)
		{
			LogController.getLogController().addLogMsg("debug", "info", 
					this.getClass().getName() + ":" + "The inquiry modes start with (");
			nClose = strInqResponse.indexOf(")");
			strInqResponse = strInqResponse.substring(nOpen+1, nClose);
			nComma = strInqResponse.indexOf(",");
			if(nComma != -1)
			{
				LogController.getLogController().addLogMsg("debug", "info", 
						this.getClass().getName() + ":" + "Multiple inquiry modes present");
				// StringTokenizer skips empty tokens, so adjacent commas add no empty mode.
				StringTokenizer strTokenizer = new StringTokenizer(strInqResponse, ",");
				while(strTokenizer.hasMoreTokens())
				{
					strToken = strTokenizer.nextToken();
					LogController.getLogController().addLogMsg("debug", "info", 
							this.getClass().getName() + ":" + "Adding inquiry mode: " 
							+ strToken);
					listInquiryModes.add(strToken.trim());
				}
			}
			else
			{
				LogController.getLogController().addLogMsg("debug", "info", 
						this.getClass().getName() + ":" + "Only one inquiry mode present");
				listInquiryModes.add(strInqResponse.trim());
			}
		}
		else
		{
			LogController.getLogController().addLogMsg("debug", "info", 
					this.getClass().getName() + ":" + "Only one inquiry mode present without ()");
			listInquiryModes.add(strInqResponse.trim());
		}
		return listInquiryModes;
	}
}
