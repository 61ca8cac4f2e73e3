/*
 * Builds AT_ITMSN commands that read or set the four MSN numbers (speech, audio, UDI, RDI) of one
 * ISDN interface, and parses the reply. execute stores the UTState and picks read or set by mode:
 * read sends a query for one interface, and set sends the interface name followed by the four
 * numbers. processResponse is called separately with the raw reply. It strips the surrounding
 * newlines, runs findErrorPattern, and turns an "_ITMSN:" reply into a list of four unquoted
 * strings. The success flag, the error code and the last response live in instance fields that
 * findErrorPattern and processResponse share.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.bo.MSNNumbers;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ITMSN implements Command{
	private UTState m_UTState;
	private String m_strMode;
	/**
	 * Holds the last built response. If a reply matches no branch, processResponse returns this
	 * previous value, or null when no reply has been parsed yet.
	 */
	private Response m_response;
	private boolean m_bSuccess = true;
	/**
	 * Only a failure overwrites this, so after a success it still holds the previous error code.
	 * Read it only when m_bSuccess is false.
	 */
	private String m_strErrorCode = "";
	StringTokenizer st = null;
	Vector vectorListISDN = null;

	public void execute(String mode, Object obj, UTState utState) throws ConnectionException {
		m_UTState = utState;

		m_strMode = mode;

		// Modes compare case-insensitively, and a mode other than read or set sends nothing.
		if (mode.equalsIgnoreCase("read")) {
			read(obj);
		}

		if (mode.equalsIgnoreCase("set")) {
			set(obj);
		}

	} // execute

	private void set(Object info) throws ConnectionException {
		String strCommand = "";
		String isdnInterface = "";
		String msnSpeech = "";
		String msnAudio = "";
		String msnUDI = "";
		String msnRDI = "";
		// info must be an ArrayList holding the interface name (String) at index 0 and an
		// MSNNumbers at index 1. Any other type throws ClassCastException.
		List isdnSettings = (ArrayList) info;
		LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + "Inside ITMSN isdnSettings " + isdnSettings.size());
		LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + "Inside ITMSN 1 " + ((String)isdnSettings.get(0)));
		LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + "Inside ITMSN 2 " + isdnSettings.get(1));
		if(isdnSettings.size() > 0) {
			isdnInterface = (String) isdnSettings.get(0);
			MSNNumbers msnNumbers =(MSNNumbers) isdnSettings.get(1);
			// The variable is reused for the current MSN list. When that list is non-empty it must
			// have at least four entries, in the order speech, audio, UDI, RDI.
			isdnSettings = msnNumbers.getCurrentMSNList();
			if(isdnSettings.size() > 0) {
				msnSpeech = (String) isdnSettings.get(0);
				msnAudio = (String) isdnSettings.get(1);
				msnUDI = (String) isdnSettings.get(2);
				msnRDI = (String) isdnSettings.get(3);
			}
		}
		// Fields left as "" keep all five comma-separated positions. For example, interface isdn1
		// with MSN list 401, 402, 403, 404 gives "AT_ITMSN=isdn1,401,402,403,404".
		strCommand = "AT_ITMSN=" + isdnInterface + "," + msnSpeech + "," + msnAudio + "," + msnUDI + "," + msnRDI;
		LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + strCommand);
		m_UTState.sendData(strCommand);

	}//end set

	private void read(Object info) throws ConnectionException {
		String strCommand = "";
		String isdnInterface = "";
		isdnInterface = (String) info;
		// The interface name follows '?' directly, for example "AT_ITMSN?isdn1".
		strCommand = "AT_ITMSN?" + isdnInterface;
		LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + strCommand);
		m_UTState.sendData(strCommand);
	} // end read


	/**
	 * The order matters. Every specific prefix also contains "ERROR", so the generic check must
	 * stay after them. Specific errors keep the whole reply as the code, while generic ERROR, NOK
	 * and null map to "MMI_9999". processResponse sets m_bSuccess back to true for each reply.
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
		// The reset is needed because findErrorPattern only ever sets the flag to false. Without
		// it, one failed reply would make every later reply fail.
		m_bSuccess = true;
		// Newlines are stripped first so that a bare OK reply matches the exact "ok" comparison
		// below.
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		if(!findErrorPattern(response)){
			m_response = new Response(null,m_strErrorCode);
		}


		else if(response.equalsIgnoreCase("ok")){
			m_response = new Response(response,null);
		}

		else if(response.startsWith("_ITMSN:")){
			// Removes the trailing OK and everything up to the first colon, which leaves the
			// comma-grouped values. getGroupedList must return at least four elements, or the get
			// calls below throw.
			response = StringUtilities.removeEndOK(response);
			response = response.substring(response.indexOf(":")+1);
			vectorListISDN = StringUtilities.getGroupedList(response);
			List isdnCurrentMSNList = new ArrayList();

			// Each value is trimmed and unquoted. The list is built in the order speech, audio,
			// UDI, RDI, the same order set reads from getCurrentMSNList.
			String msnSpeech = (String)vectorListISDN.get(0);
			msnSpeech = msnSpeech.trim();
			msnSpeech = StringUtilities.removeDoubleQuotes(msnSpeech);
			isdnCurrentMSNList.add(msnSpeech);

			String msnAudio = (String)vectorListISDN.get(1);
			msnAudio = msnAudio.trim();
			msnAudio = StringUtilities.removeDoubleQuotes(msnAudio);
			isdnCurrentMSNList.add(msnAudio);

			String msnUDI = (String)vectorListISDN.get(2);
			msnUDI = msnUDI.trim();
			msnUDI = StringUtilities.removeDoubleQuotes(msnUDI);
			isdnCurrentMSNList.add(msnUDI);

			String msnRDI = (String)vectorListISDN.get(3);
			msnRDI = msnRDI.trim();
			msnRDI = StringUtilities.removeDoubleQuotes(msnRDI);
			isdnCurrentMSNList.add(msnRDI);
			m_response = new Response(isdnCurrentMSNList,null);
		}
		return m_response;
	}//end method

	/**
	 * Runs set by hand with interface isdn1 and numbers 401 to 404, using a UTState built from
	 * System.out.
	 */
	public static void main(String[] args) {
		ITMSN itms = new ITMSN();
		List isdn = new ArrayList();
		Vector numbers = new Vector();
		isdn.add("isdn1");
		numbers.add("401");
		numbers.add("402");
		numbers.add("403");
		numbers.add("404");
		isdn.add(new MSNNumbers(numbers));
		try {
			itms.execute("set",isdn,new UTState(System.out));
		} catch (ConnectionException ce) {
			ce.printStackTrace();
		}

	}



}
