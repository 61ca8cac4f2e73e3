/*
 * Builds an AT_INSIMRDY command for the test, read or set mode and sends it through the given
 * UTState, then turns the unit's reply into a Response. processResponse trims newlines, runs
 * findErrorPattern to spot error markers, and only if none is found parses the reply by the mode
 * that execute last stored. Test replies give the list of bracketed values and read replies give
 * one status value. The parsers report a malformed reply by writing MMI_9999 into m_strErrorCode,
 * which makes processResponse return an error Response instead of the list.
 */
package com.weldazo.command.ut.nera;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends AT_INSIMRDY in test, read or set mode and parses the reply. processResponse clears
 * m_bSuccess and m_strErrorCode for each reply.
 */
public class INSIMRDY implements Command 
{
	private static final String RESPONSE_PREFIX = "_INSIMRDY:";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
	private boolean m_bSuccess = true;
	/**
	 * One list is kept for the whole object and cleared before each successful parse, so it only
	 * ever holds values from the latest reply.
	 */
	private List m_lstResponseList = null;
	private String m_strMode;
	private String m_strErrorCode = "";
	private Response m_response;
	
	public INSIMRDY()
	{
		m_lstResponseList = new ArrayList();
	}
	
	public void execute(String strMode, 
						Object objParam,
						UTState utState)throws ConnectionException
	{
		final String strParam = (String)objParam;
		String strCommand = new String();
		m_strMode = strMode;
	
		if(m_strMode.equals("test"))
		{
			strCommand = "AT_INSIMRDY=?";
		}
		else if(m_strMode.equals("read"))
		{
			strCommand = "AT_INSIMRDY?";
		}
		else if(m_strMode.equals("set"))
		{
			// The parameter is wrapped in double quotes, so a parameter abc gives
			// AT_INSIMRDY="abc".
			strCommand = "AT_INSIMRDY=\"" + strParam +"\"";
		}
		
		utState.sendData(strCommand);
	}
	
		
	public Response processResponse(String strResponse)
	{
		m_bSuccess = true;
		m_strErrorCode = "";
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		
		// findErrorPattern returns false when it finds an error marker, and by then m_strErrorCode
		// holds either the whole reply or MMI_9999.
		if(!findErrorPattern(strResponse))
		{
			m_response = new Response(null, m_strErrorCode);
		}
		else
		{
			strResponse = StringUtilities.removeEndOK(strResponse);
			
			if(m_lstResponseList.size() != 0)
			{
				m_lstResponseList.clear();
			}
			// Set mode parses nothing, so without an error it returns an empty list.
			if(m_strMode.equals("test"))
			{
				parseSimAreas(strResponse);
			}
			else if(m_strMode.equals("read"))
			{
				parseCurrentStatus(strResponse);
			}
			
			// An empty code here means the parser accepted the reply; a parser that rejected it
			// has set MMI_9999.
			if(m_strErrorCode.equals(""))
			{
				m_response = new Response(m_lstResponseList, null);
			}
			else
			{
				m_response = new Response(null, m_strErrorCode);
			}
		}
		return m_response;
	}
	
	/**
	 * Takes the text after the prefix, needs it to open with ( or { and close with ) or }, then
	 * splits the inside on commas and removes quotes. For example, _INSIMRDY: ("A","B") becomes
	 * the list A, B. The two bracket checks are separate, so a reply opening with ( and closing
	 * with } is also accepted.
	 */
	private void parseSimAreas(String strResponse)
	{
		int nBeginIndex = -1;
		nBeginIndex = strResponse.indexOf(RESPONSE_PREFIX);
		if(nBeginIndex != -1)
		{
			String str = strResponse.substring(nBeginIndex + RESPONSE_PREFIX.length());
			str = str.trim();
			if(!str.startsWith("(") && !str.startsWith("{"))
			{
				m_strErrorCode = "MMI_9999";
			}
			else
			{
				str = str.substring(1);
				str = str.trim();
				
				if(!str.endsWith(")") && !str.endsWith("}"))
				{
					m_strErrorCode = "MMI_9999";
				}
				else
				{
					str = str.substring(0, str.length()-1);
					str = str.trim();
					
					String[] s = StringUtilities.split(str, ",");
					for(int i = 0; i < s.length; i++)
					{
						s[i] = StringUtilities.removeDoubleQuotes(s[i]);
						m_lstResponseList.add(s[i]);
					}
				}
			}
		}
		else
		{
			m_strErrorCode = "MMI_9999";
		}
	}	
	
	/**
	 * Needs exactly two comma-separated fields after the prefix and keeps only the second. For
	 * example, _INSIMRDY: 1,2 adds 2 to the list, while one field or three fields set MMI_9999.
	 */
	private String parseCurrentStatus(String strResponse)
	{
		int nBeginIndex = -1;
		String str = "";
		
		nBeginIndex = strResponse.indexOf(RESPONSE_PREFIX);
		if(nBeginIndex != -1)
		{
			str = strResponse.substring(nBeginIndex + RESPONSE_PREFIX.length());
			
			if(str != null)
			{
				str = str.trim();
				String[] s = StringUtilities.split(str, ",");
				
				if(s.length == 2)
				{
					m_lstResponseList.add(s[1]);
				}
				else
				{
					m_strErrorCode = "MMI_9999";
				}
			}
			else
			{
				m_strErrorCode = "MMI_9999";
			}
		}
		else
		{
			m_strErrorCode = "MMI_9999";
		}
		return str;
	}
	
	/**
	 * Searches the whole reply for each marker in turn. The specific markers keep the full reply
	 * as the error code, and the bare ERROR test comes last because every other marker also
	 * contains ERROR. A null reply counts as an error with MMI_9999. m_bSuccess is not reset here,
	 * so processResponse must set it back to true before calling.
	 */
	public boolean findErrorPattern(String strResponse)
	{	
		if(strResponse != null)
		{
			if(strResponse.indexOf(ERROR_PREFIX) != -1)
			{ 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(CMS_ERROR) != -1)
			{ 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(ADDVALUE_ERROR) != -1)
			{ 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(NERA_ERROR) != -1)
			{ 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(TT_ERROR) != -1)
			{ 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(HNS_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(INMARSAT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(GENERIC_ERROR) != -1)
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
}
