/*
 * Drives the AT_IGPSINFO modem command. execute stores the UTState and mode, then sends a query, a
 * range test or a setting built from an IGPSInfoSolic. processResponse uses the mode saved by the
 * preceding execute to choose how to read the reply, so execute must run first on the same
 * instance. After the shared error screen, a read reply becomes an IGPSInfoSolic of three integers
 * and a test reply becomes an IgpsInfoList of three min-max ranges.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.gps.bo.IGPSInfoSolic;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.Vector;

public class IGPSINFO implements Command
{
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	
	/**
	 * Both fields are set by execute and reused by the private senders. processResponse
	 * dereferences m_strMode, so calling it before any execute throws NullPointerException.
	 */
	private UTState m_UTState;
	private String m_strMode;
	String strCommand;
	private Response cmdResponse;

	
	public IGPSINFO() {
		
	}
	
	public void execute(String mode, Object obj, UTState utState) throws ConnectionException 
	{
		
		m_UTState = utState;
		m_strMode = mode;
		

    	if(mode.equalsIgnoreCase("read"))
    	{
    		read();
    	}
		if(mode.equalsIgnoreCase("test"))
    	{
    		test();
    	}		
		if (mode.equalsIgnoreCase("set"))
    	{
    		set(obj);
    	}
		// exec is accepted but sends nothing. processResponse has no exec branch, so after an exec
		// it returns the Response left from an earlier call, or null.
		if(mode.equalsIgnoreCase("exec"))
    	{
    		
    	}
		
	}
	
	private void read()  throws ConnectionException
	{
		strCommand = "AT_IGPSINFO?";
		m_UTState.sendData(strCommand);		
	}
	
	private void test()  throws ConnectionException
	{
		strCommand = "AT_IGPSINFO=?";
		m_UTState.sendData(strCommand);		
	}
	
	private void set(Object info)  throws ConnectionException
	{
		IGPSInfoSolic igpsinfo = (IGPSInfoSolic)info;
		
		// The getters' values are joined as text: mode 1, acquisition period 30 and tracking
		// period 60 give "AT_IGPSINFO=1,30,60".
		strCommand = "AT_IGPSINFO="+ igpsinfo.getMode()+ "," + 
		igpsinfo.getAcqPeriod()+","+ igpsinfo.getTrackPeriod();
		
		
		m_UTState.sendData(strCommand);
	}
	/**
	 * This uses the same ordered screen as the sibling commands. Specific markers keep the modem's
	 * text as the code, a plain ERROR or NOK maps to MMI_9999, and null fails.
	 */
	private boolean findErrorPattern(String strResponse) {

		if (strResponse != null) {
			if (strResponse.indexOf("+CME ERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("IHERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("_ITERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("_INERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				
			} else if (strResponse.indexOf("_IAERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("_IERROR:") != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf("ERROR") != -1) {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			} else if (strResponse.indexOf("NOK") != -1) {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
		} else {
			
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}

		return m_bSuccess;
	}
	
	public Response processResponse(String response)
	{
		m_bSuccess = true;
		
		Vector modeRange=new Vector();
		Vector acqPeriodRange=new Vector();
		Vector trackPeriodRange=new Vector();
		
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		// The trailing OK is removed before the scan, so only the payload reaches the read and
		// test branches.
		response = StringUtilities.removeEndOK(response);

		if (!findErrorPattern(response))
		{
			cmdResponse = new Response(null,m_strErrorCode);
			
		}
		else
		{
			if (m_strMode.equalsIgnoreCase("set"))
			{
				
				cmdResponse = new Response("ok", null);
			}
			
			if (m_strMode.equalsIgnoreCase("read"))
			{
				// A fixed 11-character prefix is dropped before the values. getParts must yield at
				// least three items, each parsable as an Integer; otherwise the exception
				// propagates, since this method catches nothing.
				response = response.substring(11);
				Vector v = StringUtilities.getParts(response);  
				
				LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "mode :" + v.elementAt(0));
				LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "aperiod :" + v.elementAt(1));
				LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "tperiod :" + v.elementAt(2));	
				
				IGPSInfoSolic obj=null;
				
				obj = new IGPSInfoSolic(new Integer(v.elementAt(0).toString()),new Integer(v.elementAt(1).toString()),new Integer(v.elementAt(2).toString()));		
				
				
				cmdResponse = new Response(obj, null);

			}
			
			if (m_strMode.equalsIgnoreCase("test"))
			{
				// After the prefix, "(0-2),(1-600),(1-60)" splits on commas. With "(" removed,
				// "0-2)" has '-' at index 1 and ')' at index 3, giving min "0" and max "2". A part
				// lacking '-' or ')' makes substring throw.
				response = response.substring(11);
			
				String[] str = StringUtilities.split(response,",");
		
				str[0] = StringUtilities.oldReplace(str[0],"(","");
				str[1] = StringUtilities.oldReplace(str[1],"(","");
				str[2] = StringUtilities.oldReplace(str[2],"(","");
			
				int end = str[0].indexOf(")");
				int start = str[0].indexOf("-");
			
				modeRange.add(str[0].substring(0,start));
				modeRange.add(str[0].substring(start+1,end));
			
				end = str[1].indexOf(")");
				start = str[1].indexOf("-");
			
				acqPeriodRange.add(str[1].substring(0,start));
				acqPeriodRange.add(str[1].substring(start+1,end));
			
				end = str[2].indexOf(")");
				start = str[2].indexOf("-");
			
				trackPeriodRange.add(str[2].substring(0,start));
				trackPeriodRange.add(str[2].substring(start+1,end));
		
				IgpsInfoList igpsinfolist=new IgpsInfoList(modeRange,acqPeriodRange,trackPeriodRange);
			
				cmdResponse = new Response(igpsinfolist, null);
			
			}	
		}
		return cmdResponse;
	}
	
}
