/*
 * Drives the AT_IGPS modem command. execute sends a query, a capability test or a position write
 * through the given UTState, and processResponse later turns the modem's reply into a Response.
 * Parsing first screens the reply with findErrorPattern, then splits a data reply into latitude,
 * longitude, type, status and an optional date and time. The parsed values, the success flag and
 * the last Response are kept in instance fields shared between calls, so one instance should parse
 * one reply at a time.
 */
package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.gps.bo.GPSConfig;
import com.weldazo.gps.bo.GPSInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class IGPS implements Command 
{
	
	/**
	 * Only findErrorPattern writes this, and it only ever sets it false, so processResponse resets
	 * it to true before each parse.
	 */
	private boolean m_bSuccess = true;
	/**
	 * Holds either the raw error reply or the generic code MMI_9999, and is read only on the
	 * failure path.
	 */
	private String m_strErrorCode = "";
	
	private String m_gpsDate = "";
	private String m_gpsType = "";
	private String m_gpsStatus = "";
	private String m_gpsLatitude = "";
	private String m_gpsLongitude = "";
	private String m_gpsTime = "";
	private String m_gpsTimeDate = "";
	
	StringTokenizer st = null;
	Vector vectorListGPS = null;
	Response response = null;
	
	public IGPS() {}

	/**
	 * The mode is matched case-insensitively against read, test and set; any other non-null mode
	 * sends nothing.
	 */
	public void execute(String mode, Object obj, UTState utState) throws ConnectionException
	{
		
		if(mode.equalsIgnoreCase("read"))
    	{
    		read(utState);
    	}
		if(mode.equalsIgnoreCase("test"))
    	{
    		test(utState);
    	}		
		if (mode.equalsIgnoreCase("set"))
    	{
    		set(obj, utState);
    	}
		
	}
	
	/**
	 * Checks run from specific markers to generic ones. A reply such as "+CME ERROR: 30" also
	 * contains ERROR, so testing the plain word first would replace the modem's own text with
	 * MMI_9999. A null reply counts as failure.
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
	

	public Response processResponse(String strReceivedData)
	{
		m_bSuccess = true;
		
		strReceivedData = StringUtilities.removeBeginNewLine(strReceivedData);
		strReceivedData = StringUtilities.removeEndNewLine(strReceivedData);
		strReceivedData = strReceivedData.trim();
		
		if(!findErrorPattern(strReceivedData))
		{
			response = new Response(null, m_strErrorCode);
		}
		else 
		{
			try
			{
				// A bare OK in any letter case is returned as the data string "OK" without GPS
				// parsing.
				if(strReceivedData.equalsIgnoreCase("OK")) 
				{
					strReceivedData = "OK";
					response = new Response(strReceivedData, null);
				}
				else
				{
					//remove OK
					strReceivedData = StringUtilities.removeEndOK(strReceivedData);
					// Everything up to and including the first colon is dropped, so the reply
					// prefix never reaches the item list.
					strReceivedData = strReceivedData.substring(strReceivedData.indexOf(":") + 1);
					
					vectorListGPS = StringUtilities.getGroupedList(strReceivedData);
					
					// Items 0 to 3 are latitude, longitude, type and status. A list with fewer
					// than four items throws here and is turned into MMI_9999 by the catch below.
					m_gpsLatitude = (String)vectorListGPS.get(0);
					m_gpsLatitude = m_gpsLatitude.trim();
					m_gpsLatitude = StringUtilities.removeDoubleQuotes(m_gpsLatitude);
					
					m_gpsLongitude = (String)vectorListGPS.get(1);
					m_gpsLongitude = m_gpsLongitude.trim();
					m_gpsLongitude = StringUtilities.removeDoubleQuotes(m_gpsLongitude);
					
					m_gpsType = (String)vectorListGPS.get(2);
					m_gpsType = m_gpsType.trim();
					m_gpsType = StringUtilities.removeDoubleQuotes(m_gpsType);
					
					m_gpsStatus = (String) vectorListGPS.get(3);
					m_gpsStatus = m_gpsStatus.trim();
					m_gpsStatus = StringUtilities.removeDoubleQuotes(m_gpsStatus);
					
					// Date and time are read together. With five or more items both index 4 and
					// index 5 are read, so exactly five items throws at index 5 and ends in the
					// catch. With four or fewer items the combined timestamp is empty.
					if (vectorListGPS.size() > 4)
					{
					m_gpsDate = (String) vectorListGPS.get(4);
					m_gpsDate = m_gpsDate.trim();
					m_gpsDate = StringUtilities.removeDoubleQuotes(m_gpsDate);
					if(m_gpsDate.startsWith("\""))
					{
						m_gpsDate = m_gpsDate.substring("\"".length());
					}
					
					m_gpsTime = (String) vectorListGPS.get(5);
					m_gpsTime = m_gpsTime.trim();
					m_gpsTime = StringUtilities.removeDoubleQuotes(m_gpsTime);
					
					if(m_gpsTime.endsWith("\""))
					{
						int index = m_gpsTime.lastIndexOf("\"");
						m_gpsTime = m_gpsTime.substring(0,index);
					}
					
					m_gpsTimeDate = m_gpsDate +" "+ m_gpsTime;
					}
					else
					{
						m_gpsTimeDate = "";
					}
					GPSConfig gpsConfig = null;
					// A GPSConfig is built only for the status Allowed, undetermined or barred, in
					// any case. Any other status yields a Response with null data and no error
					// code.
					if(m_gpsStatus.equalsIgnoreCase("Allowed") ||
							m_gpsStatus.equalsIgnoreCase("undetermined")|| 
							m_gpsStatus.equalsIgnoreCase("barred")
							)
					{
						gpsConfig = new GPSConfig(m_gpsTimeDate, m_gpsStatus, m_gpsType, m_gpsLongitude, m_gpsLatitude);						
					}
									
					response = new Response(gpsConfig, null);
					
				}
			 } 

			catch (Exception e) 
			{
				
				response = new Response(null, "MMI_9999");
			}
		}
		return response;
	}
	
	private void read(UTState utState) throws ConnectionException
	{
		String strCommand = "AT_IGPS?";
				
		utState.sendData(strCommand);
	}



	private void test(UTState utState) throws ConnectionException
	{
		String strCommand = "AT_IGPS=?";
				
		utState.sendData(strCommand);
	}
	
	/**
	 * obj must be a GPSInfo, or a ClassCastException is thrown before anything is sent. Latitude
	 * 12.5 and longitude 45.0 give "AT_IGPS=12.5,45.0".
	 */
	private void set(Object obj,UTState utState) throws ConnectionException
	{
		GPSInfo gps = (GPSInfo)obj;
		String strLatitude = gps.getLatitude();
		String strLongitude = gps.getLongitude();
		

    	String strCommand = "AT_IGPS="+strLatitude+","+strLongitude;
		utState.sendData(strCommand);
		
	}
}
