/*
 * Sends AT_INNAT in test, read or set mode, where set appends the mode value from an INNATBO, and
 * returns the reply as one trimmed text value. processResponse cleans line breaks, checks error
 * markers via findErrorPattern, strips a trailing OK and double quotes, then extracts the value
 * with parseResponse. The stored mode only affects the command sent, not the parsing.
 */
package com.weldazo.command.ut.nera;

import com.weldazo.cif.bo.INNATBO;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

public class INNAT implements Command{

	/**
	 * processResponse resets this to true before each scan, since findErrorPattern only sets it
	 * false.
	 */
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	private static final String RESPONSE_PREFIX = "_INNAT:";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
	private String m_strMode;
	
	Response cmdResponse;
	
	public void execute(String strMode, Object objParam, UTState utState)throws ConnectionException {
		
		String strCommand = "";
		
		m_strMode = strMode;
		// The cast runs in every mode, so a null objParam passes but an object of another type
		// throws ClassCastException even for test or read.
		INNATBO innatObj = (INNATBO)objParam;
		LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "mode is " + "***" + m_strMode);
		if(m_strMode.equals("test"))
			strCommand = "AT_INNAT=?";
		else if(m_strMode.equals("read"))
			strCommand = "AT_INNAT?";
		else if(m_strMode.equals("set")) {
			String natMode = innatObj.getMode() ;
			// A mode value of "1" gives AT_INNAT=1.
			strCommand = "AT_INNAT="+ natMode;
		}
		
		LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "before sending data**********" + strCommand);
		
		utState.sendData(strCommand);
		}
	
	public Response processResponse(String response) {
		m_bSuccess = true;
		
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		
		
		// A false result leaves the error text in m_strErrorCode and the Response carries no
		// payload.
		if (!(findErrorPattern(response)))
		{
			cmdResponse = new Response(null, m_strErrorCode);
		}
		else {
			response = StringUtilities.removeEndOK(response);
			
			response = StringUtilities.removeDoubleQuotes(response);
			
			response = parseResponse(response);
			cmdResponse = new Response(response, null);
		}
		
		// Logs either the parsed value or the trimmed error reply, depending on the branch taken.
		LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "Response" + response);

		return cmdResponse;
		
	}

	/**
	 * The value after the prefix is taken, then replaced by the text after the first comma of the
	 * whole reply if one exists: "_INNAT:0" gives "0", "_INNAT: 1,2" gives "2".
	 */
	private String parseResponse(String response) {
		
		String parseRes = "" ;
		
		int beginIndex = response.indexOf(RESPONSE_PREFIX);
			
		
		if(beginIndex != -1)							 
			parseRes = response.substring(beginIndex + RESPONSE_PREFIX.length());  
		
		beginIndex = response.indexOf(",");
		
		if(beginIndex != -1)							 
			parseRes = response.substring(beginIndex + ",".length());  
		
		parseRes = parseRes.trim();
		
		return parseRes;
	}

	/**
	 * Markers are searched anywhere in the reply; the bare ERROR test comes last because the
	 * others contain it, and only it and a null reply map to MMI_9999.
	 */
	public boolean findErrorPattern(String strResponse)
	{
		
		if (strResponse!=null)
		{
			if(strResponse.indexOf(ERROR_PREFIX)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(CMS_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(ADDVALUE_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(NERA_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(TT_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(HNS_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(INMARSAT_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(GENERIC_ERROR)!=-1)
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
	public static void main(String[] args) {

		
		INNAT nat = new INNAT();
		// Works without execute because parsing here does not depend on the stored mode; the
		// sample yields "0".
		nat.processResponse("_INNAT:0");
	}

}
