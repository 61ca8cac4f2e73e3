/*
 * Builds the AT+CIND test, read and set commands, sends them, and parses the reply into a Response
 * that holds either the text after "+CIND: " or an error code. execute sends on every call, and a
 * mode it does not match, including exec, sends an empty string. A List parameter is stored in a
 * field and its first three elements form the set arguments; any other parameter is cast to String
 * and appended unchanged. processResponse resets the shared success flag before calling
 * findErrorPattern, which only ever clears it.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.List;

public class CIND implements Command {
	private static final String RESPONSE_PREFIX = "+CIND: ";
	
	private static final String ERROR_PREFIX = "+CME ERROR:";
	
	private static final String CMS_ERROR = "+CMS ERROR";	
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
		
	private String m_strResponse;
	private Response m_response;
	private LogController m_logController;

	private boolean m_bSuccess=true;
	private String m_strMode;
	private String m_strErrorCode="";
	/**
	 * This field is kept across calls and only replaced by another List, so a later set call with
	 * a String parameter still builds the command from the earlier list.
	 */
	private List values=null;	

	public CIND() 
	{
		// If getting the log controller throws, the message is shown and construction still
		// completes.
		try 
		{
			m_logController = LogController.getLogController();
				
		} 
		catch (Exception e) 
		{
			MessageHandler.displayMessage(e.getMessage());
		}
	}

	public void execute(String strMode, Object objParam,UTState utState) throws ConnectionException
	{
		
			String strParam = "";
			String strCommand = null;
			if(objParam instanceof List){
				values=(List)objParam;
			}else{
				// A non-null parameter that is not a List must be a String, or this cast throws
				// ClassCastException.
				strParam = (String) objParam;
			}
			
		   strCommand = new String();
		   m_strMode = strMode;
	
		   if (strMode.equalsIgnoreCase("test"))
		   {
			   strCommand = "AT+CIND=?";
		   }
		   if (strMode.equalsIgnoreCase("read"))
		   {
			   strCommand = "AT+CIND?";					
		   }
		   if (strMode.equalsIgnoreCase("set"))
		   {
			   if(values!=null){
				  // The list needs at least three elements, or get throws
				  // IndexOutOfBoundsException.
				  strCommand = "AT+CIND="+(String)values.get(0)+","+(String)values.get(1)+","+(String)values.get(2);
			   }else{
				strCommand = "AT+CIND=" + strParam;
			   }
			}
		
		   
		   if (strMode.equalsIgnoreCase("exec"))
		   {
		   }
		   
		   utState.sendData(strCommand);
		   
			   
	}

	public Response processResponse(String strResponse)
	{
		m_bSuccess = true;
		int beginIndex;
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		
		if(!findErrorPattern(strResponse))
		{
			m_response = new Response(null,m_strErrorCode);
		}
		else
		{
			strResponse = StringUtilities.removeEndOK(strResponse);
			beginIndex = strResponse.indexOf(RESPONSE_PREFIX);
			if (beginIndex != -1)	
				strResponse = strResponse.substring(beginIndex + RESPONSE_PREFIX.length());
			m_response = new Response(strResponse,null);
		}
		return m_response;
	}

	/**
	 * A null reply fails with MMI_9999. The tagged markers are tested before the bare ERROR, and a
	 * tagged match keeps the whole reply as the code.
	 */
	public boolean findErrorPattern(String strResponse)
	{
		if (strResponse != null) {
			if (strResponse.indexOf(ERROR_PREFIX) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;
			} else 
			if (strResponse.indexOf(CMS_ERROR) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;
			} else 
			if (strResponse.indexOf(ADDVALUE_ERROR) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;
			} else 
			if (strResponse.indexOf(NERA_ERROR) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;
			} else 
			if (strResponse.indexOf(TT_ERROR) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;
			} else 
			if (strResponse.indexOf(HNS_ERROR) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;
			} else 
			if (strResponse.indexOf(INMARSAT_ERROR) != -1) {
						m_bSuccess = false;
						m_strErrorCode = strResponse;			
			} else
			if(strResponse.indexOf(GENERIC_ERROR)!=-1){
				m_bSuccess = false;
				m_strErrorCode="MMI_9999";
			}
		}
		else 
		{
				m_bSuccess = false;
				m_strErrorCode="MMI_9999";
			
		}
		return m_bSuccess;	
	}
	
	public static void main(String[] args) 
		{
	}
}
