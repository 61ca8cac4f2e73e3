/*
 * Sends AT+CRSM commands built from a UtilBO and reads the status words and data out of the reply.
 * execute keeps the UTState and the mode, but only set sends anything. processResponse resets
 * m_bSuccess and runs findErrorPattern. It then takes the text after the first colon and splits it
 * into groups: the first two are status words, and the third is the data. Accepted statuses yield
 * the data; any other status yields an error code made of CRSM_ followed by both status words.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.bo.UtilBO;
import com.weldazo.util.service.HexToString;
import com.weldazo.util.service.StringUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class CRSM implements Command {

	private UTState 	m_UTState;
	private String	 	m_strMode;
	private Response	m_response;
	private boolean 	m_bSuccess = true;
	private String 		m_strErrorCode = "";

	StringTokenizer st = null;
	Vector vectorListCRSM = null;
	String sw1;
	String sw2;
	String m_sw1;
	String m_sw2;
	String data;
	HexToString hex = new HexToString();

	public CRSM(){}

	/**
	 * The read, test and exec branches do nothing, so only set reaches the modem.
	 */
	public void execute(String mode,Object obj, UTState utState) throws ConnectionException {

		m_UTState = utState;
		m_strMode = mode;

		if(mode.equalsIgnoreCase("read")){
		}

		if(mode.equalsIgnoreCase("test")){
		}

		if(mode.equalsIgnoreCase("set")){
		    set(obj);
		}

		if(mode.equalsIgnoreCase("exec")){
		}

	}
	private void read() throws ConnectionException	{
	}
	private void test() throws ConnectionException	{
	}
	private void set(Object info) throws ConnectionException	{

		String strCommand = null;
		UtilBO util = (UtilBO)info;

		String command = util.getCommand();
		int location = util.getLocation();
		// For example, command 176, location 28423, p1 0, p2 -1 and p3 9 give
		// AT+CRSM=176,28423,0,9.
		strCommand = "AT+CRSM="+command+","+location;
		int p1 = util.getP1();	// p1 and p2 are left out when they are -1; p3 is always appended
		if(p1 != -1) {
			String strp1 = String.valueOf(p1);
			strCommand = strCommand+","+strp1;
		}
		int p2 = util.getP2();
		if(p2 != -1) {
			String strp2 = String.valueOf(p2);
			strCommand = strCommand+","+strp2;
		}
		int p3 = util.getP3();
		String strp3 = String.valueOf(p3);
		strCommand = strCommand+","+strp3;

		m_UTState.sendData(strCommand);

	}
	private void exec(){

	}

	/**
	 * There is no branch for null. processResponse sets m_bSuccess back to true for each reply.
	 */
	private boolean findErrorPattern(String strResponse){
			        
		        if(strResponse != null){
			               if(strResponse.indexOf("+CME ERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("+CMS ERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("_IHERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("_ITERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("_INERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("_IAERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("_IERROR:") != -1 ){
				               m_bSuccess = false;
				               m_strErrorCode = strResponse;
			               }
			               else if(strResponse.indexOf("ERROR") != -1 ){
				                       m_bSuccess = false;
				                       m_strErrorCode  = "MMI_9999";
			               }
			               else if(strResponse.indexOf("NOK") != -1 ){
				                       m_bSuccess = false;
                    			       m_strErrorCode  = "MMI_9999";
			               }
		        }
		return m_bSuccess;
	}

	public Response processResponse(String  response){
		m_bSuccess = true;

		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);

		if(!findErrorPattern(response)){
	        m_response = new Response(null,m_strErrorCode);
	    }
	    else{
			response = StringUtilities.removeEndOK(response);
			// Everything up to and including the first colon is dropped; with no colon, indexOf
			// gives -1 and the whole text stays.
			response = response.substring(response.indexOf(":")+1);

			vectorListCRSM = StringUtilities.getGroupedList(response);

			// An empty group list assigns no response, so m_response keeps its value from the
			// previous reply, or null on the first.
			if(!vectorListCRSM.isEmpty()){
				m_sw1 = (String)vectorListCRSM.get(0);
				m_sw1 = m_sw1.trim();
	                	m_sw1 = StringUtilities.removeQuotes(m_sw1);
	                	m_sw2 = "";
	                	// A missing second group leaves sw2 empty.
	                	if(vectorListCRSM.size() > 1){
					m_sw2 = (String)vectorListCRSM.get(1);
				    m_sw2 = m_sw2.trim();
	                        	m_sw2 = StringUtilities.removeQuotes(m_sw2);
	                	}
		 		if(vectorListCRSM.size() > 2){
					data = (String)vectorListCRSM.get(2);
					data = data.trim();
					data = StringUtilities.removeQuotes(data);

					// Status 144 or 145 accepts the data whatever the second word is; 00 followed
					// by 00 also accepts it.
					if(m_sw1.equals("144") || m_sw1.equals("145")){
					    m_response = new Response(data,null);
					}
					else if(m_sw1.equals("00") && m_sw2.equals("00")){
					   m_response = new Response(data,null);
					}
				   	else{
				   			// The two words are joined with no separator, so status words 148 and
				   			// 4 give CRSM_1484.
				   			String errorValue = "CRSM_"+m_sw1+m_sw2;
					    	m_response = new Response(null,errorValue);
				      }
						}
						else {
							String errorValue = "";
								// With fewer than three groups and a first group of ok, the words
								// become 106 and 130, giving CRSM_106130.
								if(m_sw1.equalsIgnoreCase("ok")){
									m_sw1 = "106";
									m_sw2 = "130";
								}
								errorValue = "CRSM_"+m_sw1+m_sw2;
								m_response = new Response(null,errorValue);
						}
			}
		}
			return m_response;
	}


	/**
	 * Runs one sample reply through processResponse and discards the result.
	 */
	public static void main(String[] args)

	{
		CRSM crsm = new CRSM();
		String res = "\r\n+CRSM:144,0,15\r\n\r\nOK\r\n";
		crsm.processResponse(res);

	}
}
