/*
 * Sends the AT+CHLD test and set commands and parses the reply into a CHLDInfo. Only the "test"
 * and "set" modes send anything, and set takes the number from a CHLDInfo argument.
 * processResponse removes line breaks, checks for error markers, then walks each "+CHLD:" entry
 * and collects values into one list. That list is wrapped in a CHLDInfo once the last entry is
 * read. Replies without the prefix come back as plain text.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CHLDInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CHLD implements Command {
	String m_strErrorCode;

	public void execute(String strMode, Object objParam, UTState state)
			throws ConnectionException {
		if (strMode.equalsIgnoreCase("test"))
			test(state);
		if (strMode.equalsIgnoreCase("set"))
			set(objParam, state);
	}

	private void test(UTState state) throws ConnectionException {
		String command = "AT+CHLD=?";
		state.sendData(command);
	}

	private void set(Object objParam, UTState state) throws ConnectionException {
		CHLDInfo chldInfo = (CHLDInfo) objParam;
		String command = "AT+CHLD=" + chldInfo.getNumber();
		state.sendData(command);
	}

	/**
	 * The reply must not be null. Tagged markers keep the whole reply as the code, and a bare
	 * ERROR or NOK gives MMI_9999; the tagged markers are tested first because they also contain
	 * "ERROR".
	 */
	private boolean findErrorPattern(String strResponse) {
		boolean bSuccess = true;
		if (strResponse.indexOf("+CME ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IAERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_ITERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_INERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IHERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("ERROR") != -1) {
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		} else if (strResponse.indexOf("NOK") != -1) {
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		return bSuccess;
	}

	public Response processResponse(String strReceivedData) {
		boolean flag = false;
		String parsedResponse = "";
		Response response=null;
		// This list is never cleared inside the loop, so values from every entry accumulate, and
		// the final CHLDInfo holds all of them.
		List chldinfolist = new ArrayList();
		strReceivedData = StringUtilities.oldReplace(strReceivedData,"\r\n", "").trim();
		if (findErrorPattern(strReceivedData)) 
		{
			
			if (strReceivedData.startsWith("+CHLD:")) {
				int colonIndex = 0;
				int commaIndex = 0;
				String status = null;
				// The reply must contain "OK". With none, lastIndexOf gives -1 and substring
				// throws.
				int OKIndex = strReceivedData.lastIndexOf("OK");
				strReceivedData = strReceivedData.substring(0, OKIndex);
				int startIndex = 0;
				while (true) {
					// Searching from 6 skips the prefix at the start, since "+CHLD:" is six
					// characters long. After the cut at the bottom of the loop, each pass begins
					// exactly on a prefix.
					startIndex = strReceivedData.indexOf("+CHLD:", 6);

					if (startIndex == -1)
					{
						flag = true;
						parsedResponse = strReceivedData;
					} 
					else 
					{
						parsedResponse = strReceivedData.substring(0,startIndex);
					}

					colonIndex = parsedResponse.indexOf(":");
					// For "+CHLD: 1,2", colonIndex is 5 and commaIndex is 8, so the status below
					// is "1" and the "2" is not kept.
					commaIndex = parsedResponse.indexOf(",");
					if (parsedResponse.indexOf("(") >= 0) {
						// A bracketed list, as the test reply gives, holds every value inside the
						// brackets; the last one is added as the status below.
						String[] values = StringUtilities.split(parsedResponse.substring(colonIndex + 1), "(), ");
						for (int i = 0; i < values.length - 1; i++) {
							chldinfolist.add(values[i]);
						}
						status = values[values.length - 1];
					} else if (commaIndex >= 0) {
						// colonIndex + 2 skips ": ". The status runs up to the first comma.
						status = parsedResponse.substring(colonIndex + 2,commaIndex);
						LogController.addLogMsg("debug", "info",this.getClass().getName()+ ":"+ "In CHLD commnd class  in if loop " +
								"status is****************"+ status);
					} else {
						status = parsedResponse.substring(colonIndex + 1);
						LogController.addLogMsg("debug", "info",this.getClass().getName()+ ":"+ "In chld commnd class  in else loop " +
								"status is****************"+ status);
					}

					chldinfolist.add(status);
					// A new CHLDInfo is built on every pass, but only the one from the last entry
					// goes into the Response.
					CHLDInfo chldInfo = new CHLDInfo(chldinfolist);
					if (flag == true) 
					{
						response = new Response(chldInfo, null);
						break;
					}
					strReceivedData = strReceivedData.substring(startIndex);
				}
			}
			else 
			{
				response = new Response(strReceivedData, null);
			}	
		}
		else
		{
			response = new Response(null, m_strErrorCode);
		}
		return response;
	}
}
