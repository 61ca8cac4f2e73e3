package com.weldazo.command.ut.hns;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.IHDEFCNTInfo;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

/**
 * Contains all the routines for implementing the AT Command (AT_IHDEFCNT)
 * Default connection parameters
 */
public class IHDEFCNT implements Command {
	
	UTState m_UTState;  
	Response m_response;
	LogController m_logController = LogController.getLogController();
	
	/**
	 * Gets called at different modes depending on 
	 * which functionality is selected
	 */
	
	public void execute(String strMode, Object objCommand, UTState utState )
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
			set(objCommand);
		}
	}
	
	/**
	 * Inner method for reading current connection parameter setting
	 * It contains the actual command for reading current connection parameter setting. 
	 * This will be send to the UTState which will then send it to the mobile terminal.
	 */
	private void read() throws ConnectionException
	{
		String strCommand = "AT_IHDEFCNT?";
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * Inner method for getting possible values for all connection parameters. 
	 */
	private void test() throws ConnectionException
	{
		String strCommand = "AT_IHDEFCNT=?";
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * Inner method for setting possible values for all connection parameters in profile. 
	 */
	private void set(Object objCommand) throws ConnectionException
	{
		String strCommand = null;
		String strPDPType = null;
		String strAPNName = null;
		String strPD1 = null;
		String strPD2 = null;
		IHDEFCNTInfo ihdefcntInfo = null;
		
		ihdefcntInfo = (IHDEFCNTInfo)objCommand;
		strPDPType = ihdefcntInfo.getPDPType();
		strAPNName = ihdefcntInfo.getAPNName();
		strPD1     = ihdefcntInfo.getPD1();
		strPD2     = ihdefcntInfo.getPD2();		
		
		// PDP type and APN are sent unquoted. The four commas before PD1 leave three empty fields.
		// Type IP, APN x and PD1 a give AT_IHDEFCNT=IP,x,,,,"a". With an empty APN, an empty field
		// keeps PD1 and PD2 in their positions.
		strCommand = "AT_IHDEFCNT=" + strPDPType;
		
		if(!strAPNName.equals(""))
		{
			strCommand =  strCommand + "," + strAPNName;
		}
		else if(!strPD1.equals("") || !strPD2.equals(""))
		{
			strCommand =  strCommand + ",";
		}
		
		if(!strPD1.equals(""))
		{
			strCommand =  strCommand + "," + "," + "," + "," + "\"" + strPD1 + "\"";	
		}
		
		if(!strPD2.equals(""))
		{
			// With PD1 empty, the same padding is added, so PD2 lands one position after PD1's
			// slot. For example, IP,x,,,,,"b".
			if(strPD1.equals(""))
			{
				strCommand =  strCommand + "," + "," + "," + "," ;	
			}
			
			strCommand =  strCommand + "," + "\"" + strPD2 + "\"";	
		}
		
		
		// All four getters must return non-null, because equals is called on each of them.
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * processResponse() method of IHDEFCNT checks the received response if it is positive then
	 * its converts it into the response object and sends it to UTState business
	 * object or nagative response then the same will be returned to UTState business
	 * object and that will be displayed on respective tab in control center window.
	 */
	public Response processResponse(String strRec) 
	{
		int nOkIndex = 0;
		int nIhdefcntIndex = 0;
		int nColIndex = 0;
		int nCommaIndex1 = 0;
		int nCommaIndex2 = 0;
		String strPDPType = "";
		String strAPNName = "";		
		IHDEFCNTInfo ihdefcntInfo = null;
		boolean blnEndFlag = false;
		String strEntry = null;
		
		strRec = StringUtilities.oldReplace(strRec, "\r\n", "");
		strRec = strRec.trim();
		if(strRec.startsWith("+CME ERROR")
				 || strRec.startsWith("ERROR")
				 || strRec.startsWith("_IHERROR")
				 || strRec.startsWith("_IERROR")
		)
	{
			m_response = new Response(null,strRec);
		}
		else if(strRec.startsWith("_IHDEFCNT:"))
		{
			// The reply must contain OK, otherwise substring(0,-1) throws.
			nOkIndex = strRec.lastIndexOf("OK");
			
			strRec = strRec.substring(0,nOkIndex);
			
			
			// The 10 below is the length of "_IHDEFCNT:", so the search skips the prefix that the
			// current entry starts with.
			while(true)
			{
			// search for the next entry after the leading "_IHDEFCNT:" prefix
			nIhdefcntIndex = strRec.indexOf("_IHDEFCNT:", 10);
			if(nIhdefcntIndex == -1)
			{
				blnEndFlag = true;
				strEntry = strRec;
			}
			else
				strEntry = strRec.substring(0,nIhdefcntIndex);
			nCommaIndex1 = strEntry.indexOf(",");
			nColIndex   = strEntry.indexOf(":");
			if(nCommaIndex1 != -1) 
			{
				// The PDP type starts two characters after the colon. Fields after the second
				// comma are ignored.
				strPDPType  = strEntry.substring(nColIndex + 2, nCommaIndex1);
				nCommaIndex2 = strEntry.indexOf(",",nCommaIndex1+1);
				if(nCommaIndex2 != -1) 
				{
				strAPNName  = strEntry.substring(nCommaIndex1+1, nCommaIndex2);
				}
				else 
				{
					strAPNName  = strEntry.substring(nCommaIndex1+1);
				}
			}
			else
				strPDPType  = strEntry.substring(nColIndex+2);			
			if(blnEndFlag)
			{
				// Every pass overwrites the PDP type and APN, so only the values left after the
				// last entry go into the result.
				ihdefcntInfo = new IHDEFCNTInfo(strPDPType, strAPNName);
				break;
			}
			strRec = strRec.substring(nIhdefcntIndex);				
			}
			
			m_response = new Response(ihdefcntInfo, null);
			return m_response;
		}
		else
		{
			// Any other reply, a bare OK included, is returned as data.
			m_response = new Response(strRec, null);
		}
		
		return m_response;
	}
}
