/*
 * Drives the AT_ILOG modem command for log files. execute saves the UTState and mode, then sends a
 * file-list query, a capability test, or a per-file request that either fetches lines or erases
 * the file. processResponse must follow an execute on the same instance, because the saved mode
 * selects the parser. Read gives a List of names, set gives the returned text as a String, and
 * test gives a Map from lower-cased file name to LogInfo ranges. Every reply first passes
 * findErrorPattern, which accepts a reply starting with the ILOG prefix without further checks.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.bo.LogInfo;
import com.weldazo.log.bo.LogRequest;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class encapsulates and defines method for execution of AT commands AT_ILOG, AT_ILOG? and AT_ILOG=? in associate with
 * Inmarsat modem to manage log files such as get log file list, retrieval of log file lines and removal of log file.
 */
public class ILOG implements Command {
	
	private static final int NO_ACTION = 0;

	/**
	 * This action code is appended as the third field of the set command to request erasure.
	 */
	private static final int ERASE_ACTION = 1;

	private UTState m_UTState;

	private String m_strMode;

	private String m_strErrorCode = "";


	/**
	 * Inherited method.
	 */
	public void execute(String mode, Object obj, UTState utState)
			throws ConnectionException {
		m_UTState = utState;

		m_strMode = mode;

		if (mode.equalsIgnoreCase("read")) {
			read();
		}
		if (mode.equalsIgnoreCase("test")) {
			test();
		}
		if (mode.equalsIgnoreCase("set")) {
			set(obj);
		}
		if (mode.equalsIgnoreCase("exec")) {

		}

	}
	
	/**
	 * ILOG? branching from AT Read
	 */
	private void read() throws ConnectionException {
		//AT_ILOG?
		String strCommand = "AT_ILOG?";
		
		m_UTState.sendData(strCommand);
	}


	private void test() throws ConnectionException {
		String strCommand = "AT_ILOG=?";

		m_UTState.sendData(strCommand);
	}


	/**
	 * Sends AT_ILOG for the selected log file, either to erase it or to retrieve lines.
	 * @param info
	 * @throws ConnectionException
	 */
	private void set(Object info) throws ConnectionException {
		
		String strCommand = null;
		
		LogRequest logRequest = (LogRequest) info;
		
		String logFileName = logRequest.getSelectedFileName();
		
		// The file name is wrapped in double quotes. Erasing "log1" sends AT_ILOG="log1",,1 with
		// the line field empty, fetching 50 lines sends AT_ILOG="log1",50, and the all-lines
		// option sends the quoted name alone.
		strCommand = "AT_ILOG=" + "\"" + logFileName + "\"" ;
		
		// The request type must equal "Clear Log File" exactly, including case; any other type is
		// treated as a line fetch.
		if (logRequest.getRequestType().equals(
				"Clear Log File")) 
		{	
			int nOption = ERASE_ACTION;
			
			strCommand = strCommand + "," + "," + nOption;

		}
		else if(!logRequest.isAllLinesOption())
		{
			int nLines = logRequest.getLinesToRetrieve();
			
			strCommand = strCommand +  "," + nLines;
		}

		m_UTState.sendData(strCommand);
	}


	private void exec() {

	}


	/**
	 * Inherited method.
	 * 
	 * method is using to process specific response from Inmarsat modem for ILOG command AT_ILOG, AT_ILOG? and
	 * AT_ILOG=? 
	 */
	public Response processResponse(String response) {
		
		String parsedResp = response.trim();
		
		Response cmdResponse = null;

		// m_strErrorCode is assigned only on failure, so it is meaningful only when
		// findErrorPattern returns false.
		if (!findErrorPattern(parsedResp)) {
			
			cmdResponse = new Response(null, m_strErrorCode);
		} 
		else 
		{
			if (m_strMode.equalsIgnoreCase("read")) 
			{				
				// Every OK and every double quote is removed, not only the trailer, so these
				// characters also vanish from inside file names.
				parsedResp = StringUtilities.oldReplace(parsedResp, "OK", "").trim();
				parsedResp = StringUtilities.oldReplace(parsedResp, "\"", "").trim();
				
				List list = new ArrayList();

				int nIndex = -1;
				
				// A reply of zero or one character leaves nIndex at -1 and yields an empty list.
				if (parsedResp.length() > 1) {
					
					nIndex = parsedResp.indexOf("_ILOG:");
				}

				String item = "";
				
				// Each pass cuts past the six-character marker and takes text up to the next
				// marker. For "_ILOG: log1 _ILOG: log2", the first pass leaves " log1 _ILOG:
				// log2", finds the next marker at 6 and adds "log1". The second pass leaves "
				// log2", finds no marker and adds "log2". Blank items are skipped.
				while (nIndex != -1) 
				{
					parsedResp = parsedResp.substring(nIndex + 6);

					if (parsedResp.length() > 1) {
						
						nIndex = parsedResp.indexOf("_ILOG:");
					}else {
						
						nIndex = -1;
					}

					if (nIndex != -1) {
						
						item = parsedResp.substring(0, nIndex);
					} else {
						
						item = parsedResp;
					}
					
					item = item.trim();
					if (item.length() > 0)
					{
						list.add(item);
					}
				}
				
				cmdResponse = new Response(list, null);
			}
			if (m_strMode.equalsIgnoreCase("set")) 
			{
				
				// Every "_ILOG:" marker is removed and a final OK is cut off. The rest, including
				// any line breaks between log lines, is returned as one String.
				parsedResp = StringUtilities.oldReplace(parsedResp, "_ILOG:", "");
				
				if (parsedResp.endsWith("OK")) 
				{
					
					int okIndex = parsedResp.lastIndexOf("OK");
					
					if (okIndex != -1) 
					{						
						parsedResp = parsedResp.substring(0, okIndex);
					}
				}
				
				cmdResponse = new Response(parsedResp, null);
			}
			
			if (m_strMode.equalsIgnoreCase("test")) 
			{
				//"log1",(1),(0-2),(0-2) 
								
				parsedResp = StringUtilities.removeDoubleQuotes(parsedResp);
				
				// Parentheses and OK become spaces, so (1),(0-2),(0-2) becomes plain
				// comma-separated values.
				parsedResp = StringUtilities.oldReplace(parsedResp, "(", " ").trim();
				parsedResp = StringUtilities.oldReplace(parsedResp, ")", " ").trim();
				
				parsedResp = StringUtilities.oldReplace(parsedResp, "OK", " ").trim();
				
				int nIndexOfColon = parsedResp.indexOf(":");
				
				// The marker search starts at the first colon, so the marker in front of it is
				// skipped. Each entry then spans from its colon to the next marker, or to the end
				// for the last entry.
				int nIndexOfILOG = parsedResp.indexOf("_ILOG", nIndexOfColon);
				
				String strLine = null;
				Map map = new HashMap();
				
				String strName = "";
				
				String strRangeOfLines = "";
				
				String strRangeOfActions = "";
				
				String strRangeOfStartOffsets = "";
				
				while (nIndexOfColon > -1) {
					strRangeOfLines = strRangeOfActions = strRangeOfStartOffsets = "";
										
					if (nIndexOfILOG > -1) {
						
						strLine = parsedResp.substring(nIndexOfColon, nIndexOfILOG);
						
						nIndexOfColon = parsedResp.indexOf(":", nIndexOfILOG);
						
						nIndexOfILOG = parsedResp.indexOf("_ILOG", nIndexOfColon);
					
					} else {
						
						strLine = parsedResp.substring(nIndexOfColon);
						
						nIndexOfColon = -1;
					}
															
					strLine = StringUtilities.oldReplace(strLine, ":", " ").trim();
					
					int nFrom = 0;
					int nIndex = strLine.indexOf(",");
					
					boolean bContinue = true;
					
					// Fields are read in order: name, line range, action range, start-offset
					// range. A missing comma ends parsing and leaves the later ranges empty, and a
					// comma at position 0 counts as missing. For "log1, 1 , 0-2 , 0-2", the commas
					// at 4, 8 and 14 give "log1", "1", "0-2" and "0-2".
					if (nIndex > 0) {
						
						strName = strLine.substring(nFrom, nIndex).trim();
					} else {
						
						strName = strLine.trim();
						
						bContinue = false;
					}
					
					strName = StringUtilities.removeDoubleQuotes(strName);
					
					if (bContinue) {
						
						nFrom = nIndex + 1;
						
						nIndex = strLine.indexOf(",", nFrom);
						
						if (nIndex > 0) {
							
							strRangeOfLines = strLine.substring(nFrom, nIndex);
						} else {
							
							strRangeOfLines = strLine.substring(nFrom);
							
							bContinue = false;
						}
					}
					
					if (bContinue) {
						
						nFrom = nIndex + 1;
						
						nIndex = strLine.indexOf(",", nFrom);
						
						if (nIndex > 0) {
							
							strRangeOfActions = strLine.substring(nFrom, nIndex);
						} else {
					
							strRangeOfActions = strLine.substring(nFrom);
							
							bContinue = false;
						}
					}
					
					if (bContinue) {
						
						nFrom = nIndex + 1;
						
						nIndex = strLine.indexOf(",", nFrom);
						
						if (nIndex > 0) {
							
							strRangeOfStartOffsets = strLine.substring(nFrom, nIndex);
						} else {
							
							strRangeOfStartOffsets = strLine.substring(nFrom);
						}
					}
										
					LogInfo logInfo = new LogInfo(strName, 
							                      strRangeOfLines.trim(),
							                      strRangeOfActions.trim(),
							                      strRangeOfStartOffsets.trim());
				
					// Keys are lower-cased, so "LOG1" and "log1" share a key and the later entry
					// replaces the earlier one.
					map.put(strName.toLowerCase(), logInfo);
				}
				
				cmdResponse = new Response(map, null);
			}
		}
		return cmdResponse;
	}

	/**
	 * this method is used to find error patterns from the response.
	 * @param strResponse
	 * @return true if no error pattern was found
	 */
	private boolean findErrorPattern(String strResponse) {

		boolean bSuccess = true;
		
		if (strResponse != null) {
			// A reply starting with "_ILOG:" or lower-case "_ilog" passes without the error scan,
			// so log text containing ERROR or NOK does not mark failure.
			if (strResponse.startsWith("_ILOG:") || strResponse.startsWith("_ilog")) {
				
				return bSuccess;
			}
			
			if (strResponse.indexOf("+CME ERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("IHERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("_ITERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("_INERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("_IAERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("_IERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
			} else if (strResponse.indexOf("ERROR") != -1) {
				bSuccess = false;
				m_strErrorCode = "MMI_9999";
			} else if (strResponse.indexOf("NOK") != -1) {
				bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
			
		} else {
			
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}

		return bSuccess;
	}

	@Override
	public String toString() 
	{
		return "ILOG";
	}
}
