package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is describes the AT command behavior which is used to Select Message Service.
 * There are parameter definition, execution command response, set command response and test commend response. 
 */
public class CSMSCommand implements Command
{
	//Constants
	private static final String RESPONSE_PREFIX = "+CSMS:";	
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
	//Instance variables
	private boolean m_bSuccess = true;	
	/**
	 * Holds the Integer values parsed from the last successful response; processResponse clears it
	 * before each parse.
	 */
	private List m_lstResponseList = null;
	private String m_strMode;
	private String m_strErrorCode = ""; 
	private Response m_response;
	
	public CSMSCommand()
	{
		m_lstResponseList = new ArrayList();
	}
	
	/*(non-Javadoc)
	 * executes the particular command 
	 * @see com.weldazo.command.Command#execute(java.lang.String, java.lang.Object, com.weldazo.cif.service.UTState)
	 */
	public void execute(String strMode, Object objParam, UTState utState)throws ConnectionException
	{
		String strParam = (String)objParam;
		String strCommand = new String();
		m_strMode = strMode;
		// Modes are matched case-sensitively; any mode other than "test", "read" or "set" leaves
		// the command empty, and the empty string is still sent.
		if(m_strMode.equals("test")) //Test command
		{
			strCommand ="AT+CSMS=?";
		}
		else if(m_strMode.equals("read")) //Get Settings command
		{
			strCommand = "AT+CSMS?";
		}
		else if(m_strMode.equals("set")) //Set command
		{
			// The caller's parameter is appended unchanged, e.g. "1" gives "AT+CSMS=1".
			strCommand = "AT+CSMS="+strParam;
		}
		utState.sendData(strCommand);
	}
	
	/*
	 * parse the test response
	 */
	private void parseServiceList(String strResponse)
	{
		int	nBeginIndex = -1;
		nBeginIndex = strResponse.indexOf(RESPONSE_PREFIX);
		if(nBeginIndex != -1)
		{
			// The cut starts right after the prefix wherever it was found, e.g. "+CSMS: 0,1,1"
			// gives "0,1,1".
			String str = strResponse.substring(nBeginIndex + RESPONSE_PREFIX.length());
			if(str != null)
			{
				str = str.trim();
				// The brackets of "(0,1)" are dropped with the commas; every field left must be
				// a plain integer.
				String[] info = StringUtilities.split(str,"(),");
				for(int i=0;i<info.length;i++)
				{
					m_lstResponseList.add(new Integer(Integer.parseInt(info[i])));				
				}
			}
			else
			{
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";//Invalid values from the device.
			}
		}
		else
		{
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";//Invalid values from the device.
		}
	}
	
	/*
	 * parse the set and read response
	 */
	private void parseSettings(String strResponse)
	{
		int nBeginIndex = -1;
		if(strResponse != null)
		{
			nBeginIndex = strResponse.indexOf(RESPONSE_PREFIX);
			if(nBeginIndex != -1)
			{
				// The cut is counted from index 0, so the prefix is expected to open the response.
				String str = strResponse.substring(RESPONSE_PREFIX.length());
				if(str != null)
				{
					str = str.trim();
					String []info = StringUtilities.split(str,",");
					for(int i=0;i<info.length;i++)
					{
						m_lstResponseList.add(new Integer(Integer.parseInt(info[i])));				
					}
				}
				else
				{
					m_bSuccess = false;
					m_strErrorCode = "MMI_9999";//Invalid values from the device.
				}
			}
			else
			{
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";//Invalid values from the device.
			}
		}
		else
		{
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";//Invalid values from the device.
		}
	}

	/* (non-Javadoc)
	 * Returning the response for the entered command
	 * @see com.weldazo.command.Command#processResponse(java.lang.String)
	 */
	public Response processResponse(String strResponse)
	{
		m_bSuccess = true;
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		if (!findErrorPattern(strResponse))
		{
			m_response = new Response(null, m_strErrorCode);
		}			
		else			
		{
			// The trailing OK is stripped so it is not fed to parseInt as a field.
			strResponse = StringUtilities.removeEndOK(strResponse);
			// Cleared so values from an earlier response do not pile up in the result.
			if (m_lstResponseList.size() != 0)
				m_lstResponseList.clear();
			// In any other mode nothing is parsed, and success returns the emptied list.
			if (m_strMode.equals("set") || m_strMode.equals("read"))
				parseSettings(strResponse);
			else
				if(m_strMode.equals("test"))
					parseServiceList(strResponse);
			if (m_bSuccess)
				m_response = new Response(m_lstResponseList, null);
			else
				m_response = new Response(null, m_strErrorCode);
		}
		return m_response;			
	}
	
	/*
	 * Return the boolean value based on the error occured
	 */
	public boolean findErrorPattern(String strResponse)
	{
		// A null response counts as a device failure with the generic code.
		if (strResponse != null)
		{
			// Every pattern contains "ERROR", so the bare "ERROR" test must stay last; the
			// specific ones keep the whole response as the error code.
			if (strResponse.indexOf(ERROR_PREFIX) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(CMS_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(ADDVALUE_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(NERA_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(TT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(HNS_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(INMARSAT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(GENERIC_ERROR) != -1)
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
		// True only while no error pattern has been seen.
		return m_bSuccess;
	}
}
