package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.IXTREAMInfo;
import com.weldazo.cnm.service.EffectiveDataRateManager;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

/** 
 * This class implements Set, Read,  Test and Response parsing for the IXTREAM 
 * command defined by Inmarsat.<br>
 * This command is used to
 * Obtain Effective Data Rate (EDR).
 */ 
public class IXTREAM implements Command
{
	/**
	 * Creates a new IXTREAM instance.
	 */
	public IXTREAM()
	{
		super();
	}

	/**
	 * This is the entry point in the IXTREAM class. called by the command factory.
	 * @param  strAction
	 * 			the action specified for which operation
	 * @param  objData
	 * 			the data from which command string is to be formed
	 * @param  objUTState
	 * 			the UTState for sending the data
	 * @throws ConnectionException
	 * 			if some Connection Exception occurs
	 */
	public void execute(String strAction,Object objData,UTState objUTState)throws ConnectionException
	{
		// Both values are kept in fields because read, test and set take no UTState parameter.
		m_objUTState = objUTState;
		m_strMode = strAction;

		if(m_strMode.equalsIgnoreCase("read"))
			read();
		
		if(m_strMode.equalsIgnoreCase("test"))
			test();
		
		if(m_strMode.equalsIgnoreCase("set"))
			set(objData);
		
		// "exec" is accepted but sends nothing; unknown actions are ignored the same way.
		if(m_strMode.equalsIgnoreCase("exec"))
		{
			// Intentionally left blank.
		}
	}

	/**
	 * creates read form of IXTREAM and sends to modem through passed UTState instance.
	 * @throws ConnectionException
	 * 			if UTState throws ConnectionException 
	 */
	private void read() throws ConnectionException
	{
		String strReadIXTREAM = "AT_IXTREAM?";
		m_objUTState.sendData(strReadIXTREAM);
	}

	/**
	 * creates test form of IXTREAM and sends to modem through passed UTState instance.
	 * @throws ConnectionException
	 * 			if UTState throws ConnectionException 
	 */
	private void test() throws ConnectionException 
	{
		String strTestIXTREAM = "AT_IXTREAM=?";
		m_objUTState.sendData(strTestIXTREAM);
	}
	
	/**
	 * creates set form of IXTREAM and sends to modem through passed UTState instance.
	 * @param object
	 * 			the IXTREAMInfo pojo to be set
	 * @throws ConnectionException
	 * 			if UTState throws ConnectionException 
	 */
	private void set(Object object)throws ConnectionException
	{
		String strSetIXTREAM	= null;		
		// object must be an IXTREAMInfo; any other type throws ClassCastException.
		IXTREAMInfo objIXTREAMInfo = (IXTREAMInfo)object;
		String strMode			   = objIXTREAMInfo.getMode(); 
		strSetIXTREAM = "AT_IXTREAM="+strMode;
		m_objUTState.sendData(strSetIXTREAM);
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
		String RESPONSE_PREFIX = "_IXTREAM:";
		
		// A null reply is reported as the generic error MMI_9999.
		if(null != strResponse) 
		{
			// Surrounding newlines are stripped first so that the startsWith tests below see the
			// reply's first character.
			strResponse = StringUtilities.removeBeginNewLine(strResponse);
			strResponse = StringUtilities.removeEndNewLine(strResponse);
			
			// The error check comes before the prefix check, so an error reply is never parsed as
			// data.
			if(findErrorPattern(strResponse))
			{
				if(strResponse.startsWith(RESPONSE_PREFIX))
				{
					// After the trailing OK is removed, "_IXTREAM: 1,60" loses its 9-character
					// prefix and is trimmed to "1,60".
					strResponse = StringUtilities.removeEndOK(strResponse);
					strResponse = strResponse.substring(RESPONSE_PREFIX.
														length()).trim();
					
					if(null != strResponse)
					{
						String []strTokens = StringUtilities.split(strResponse,",");					
						// Exactly two comma-separated values are required: status, then interval.
						// They go into the shared EffectiveDataRateManager, whose record is also the
						// Response's result.
						if(strTokens.length  > 0 && strTokens.length == 2)
						{
							EffectiveDataRateManager.getInstance().getEffectiveDataRate().setStatus(strTokens[0]);
							EffectiveDataRateManager.getInstance().getEffectiveDataRate().setInterval(strTokens[1]);							
							m_objResponse = new Response(EffectiveDataRateManager.getInstance().getEffectiveDataRate(),null);
						}
						else
							m_objResponse = new Response(null,"MMI_9999");
					}
					else
						m_objResponse = new Response(null,"MMI_9999");
				}
				else
					m_objResponse = new Response(strResponse,null);
			}
			else
				m_objResponse = new Response(null,m_strErrorCode);
		}
		else
			m_objResponse = new Response(null,"MMI_9999");
		
		return m_objResponse;	
	}
	
	/**
	 * This method is used to check whether there is an error pattern
	 * in the given response. 
	 * @return boolean 	true if no error pattern is found, otherwise false 
	 */
	private boolean findErrorPattern(String strResponse)
	{
		// The specific codes are tested before the plain "ERROR" test, which would also match
		// them. "IHERROR:" is matched without the leading underscore. A plain ERROR, NOK or null
		// maps to MMI_9999.
		m_bSuccess = true;
		
		if(null != strResponse)
		{
			if (strResponse.indexOf("+CME ERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("+CMS ERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("IHERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_ITERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_INERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_IAERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_IERROR:") != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("ERROR") != -1)
			{
				m_bSuccess = false;
				// a plain ERROR is reported with the generic error code
				m_strErrorCode = "MMI_9999";
			}
			else if (strResponse.indexOf("NOK") != -1 )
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
	private UTState m_objUTState;
	private String m_strMode;
	private boolean m_bSuccess;
	/**
	 * Holds the reply or code from the last findErrorPattern call that returned false.
	 */
	private String m_strErrorCode;
	Response m_objResponse;
}
