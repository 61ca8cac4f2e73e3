/*
 * Queries the MSN numbers available for an ISDN interface and coding through AT_ITMSNLIST, and
 * wraps the parsed reply in an MSNNumbers object. execute handles only read mode. processResponse
 * resets the success flag, strips newlines, checks for errors in findErrorPattern, and then parses
 * an "_ITMSNLIST:" reply. The success flag, the error code and the last response are instance
 * fields shared by those two methods.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.bo.MSNNumbers;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ITMSNLIST implements Command{
	private UTState m_UTState;
	private String m_strMode;
	/**
	 * If a reply matches no branch, this previous response is returned unchanged.
	 */
	private Response m_response;
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	StringTokenizer st = null;
	Vector vectorListMSN = null;

	public void execute(String mode, Object obj, UTState utState) throws ConnectionException {
		m_UTState = utState;
		m_strMode = mode;

		// Every other mode, set included, sends nothing.
		if (mode.equalsIgnoreCase("read")) {
			read(obj);
		}
	} // execute

	private void read(Object info) throws ConnectionException {
		String strCommand = "";

		String interfaceName = "";
		String codingName = "";
		// A List must hold the interface name at index 0 and the coding at index 1, so
		// ["isdn1","x"] gives "AT_ITMSNLIST?isdn1,x". Any other object leaves both empty and sends
		// "AT_ITMSNLIST?,".
		if(info instanceof List) {
			List objectList = (List) info;
			interfaceName = (String) objectList.get(0);
			codingName = (String) objectList.get(1);
		}
		strCommand = "AT_ITMSNLIST?" + interfaceName+","+codingName;
		m_UTState.sendData(strCommand);
	} // end read


	/**
	 * Same ordered match as in ITMSN: specific prefixes first, then generic ERROR and NOK. A
	 * failure lasts until the next reply.
	 */
	private boolean findErrorPattern(String strResponse){

		if(strResponse != null){
			if(strResponse.indexOf("+CME ERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("+CMS ERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("IHERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_ITERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_INERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_IAERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_IERROR:")!=-1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("ERROR")!=-1){
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}
			else if(strResponse.indexOf("NOK")!= -1){
			  	m_bSuccess = false;
			  m_strErrorCode = "MMI_9999";
			}

		}else{
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		return m_bSuccess;
	}	//	findErrorPattern

	public Response processResponse(String response) {
		// Only failures change the flag, so it has to start as true for every reply.
		m_bSuccess = true;
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		if(!findErrorPattern(response)){
			m_response = new Response(null,m_strErrorCode);
		}


		else if(response.equalsIgnoreCase("ok")){
			m_response = new Response(response,null);
		}

		else if(response.startsWith("_ITMSNLIST:")){
			response = StringUtilities.removeEndOK(response);
			response = response.substring(response.indexOf(":")+1);
			// The grouped values go to MSNNumbers exactly as split. Unlike ITMSN, nothing is
			// trimmed and no quotes are removed here.
			vectorListMSN = StringUtilities.getGroupedList(response);
			MSNNumbers msnNumbersList = new MSNNumbers(vectorListMSN);

			m_response = new Response(msnNumbersList,null);
		}
		return m_response;
	}//end method
}
