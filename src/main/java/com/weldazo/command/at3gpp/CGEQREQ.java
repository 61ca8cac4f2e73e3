package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.cnm.bo.QOS;
import com.weldazo.cnm.service.QOSConfig;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.resourcemgt.ConnectionInfo;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends the AT+CGEQREQ command and parses its response.
 */
public class CGEQREQ implements Command {

	/**
	 * Response reference used to store processed response from the UT
	 */
	Response response = null;
	/**
	 * Operation from the last execute call. processResponse reads it, so execute must run first or
	 * parsing throws NullPointerException.
	 */
	String m_StrMode;
	/**
	 * Defaults for set(). The delay only ever changes to 4000, and the rates stay replaced for
	 * later set calls on the same instance.
	 */
	String m_strTransferDelay = "500";
	String m_strMaxBitRateUL = "0";
	String m_strMaxBitRateDL = "0";
	/**
	 * Error Code received from UT
	 */
	String m_strErrorCode;

	/**
	 * Sends a CGEQREQ request based on operation type, CNM Object
	 * and UTState.
	 * 
	 * @param stringOperation -
	 *            operation type.
	 * @param cnmObject -
	 *            CNM Object for retrieving PDP Context details
	 * @param utState -
	 *            Reference of UTState used to send the command
	 * @throws ConnectionException
	 *             if an error occurs
	 */
	public void execute(String stringOperation, Object cnmObject, UTState utState)
			throws ConnectionException {
		this.m_StrMode = stringOperation;
		// The operation name is matched ignoring case; any other name sends nothing.
		if (stringOperation.equalsIgnoreCase("read"))
			read(utState);
		if (stringOperation.equalsIgnoreCase("test"))
			test(utState);
		if (stringOperation.equalsIgnoreCase("set"))
			set(cnmObject, utState);
	}

	/**
	 * This method verifies if any error pattern present in the response string
	 * returns false if error pattern found with error code received from phone.
	 * 
	 * @param strResponse -
	 *            response from UT.
	 * @return true if success ,false otherwise
	 */
	private boolean findErrorPattern(String strResponse) {
		// Specific prefixes are checked before the bare "ERROR" so their full text is kept as the
		// code. Other ERROR or NOK replies become MMI_9999.
		boolean bSuccess = true;
		if (strResponse.indexOf("+CME ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("+CMS ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IAERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_ITERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_INERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("_IHERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else if (strResponse.indexOf("ERROR") != -1) {
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		} else if (strResponse.indexOf("NOK") != -1) {
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		return bSuccess;
	}

	/**
	 * Parses the response from the UT into a list of QOSConfig objects,
	 * or returns the error code if an error pattern is found.
	 * @param strReceivedData - received response from UT 
	 * @return Response - Response object 
	 */
		public Response processResponse(String strReceivedData) {
			String receivedResponse = "";
			Response response = null;
			int okIndex = 0;
			int cgeqreqIndex = 0;
		
			int colonIndex = 0;
		
			String readResponse = " ";
		
			boolean stringEnd = false;
			List readResponseList = new Vector();
		
			List list = null;
			StringTokenizer st = null;
			if (findErrorPattern(strReceivedData)) {
				// Removing CRLF joins all +CGEQREQ lines into one string, so records are found by
				// tag.
				receivedResponse =
					StringUtilities
						.oldReplace(strReceivedData, "\r\n", "")
						.trim();	
				
				if (receivedResponse.startsWith("+CGEQREQ:")) {	
					// A +CGEQREQ reply must contain OK; without it substring throws.
					okIndex = receivedResponse.lastIndexOf("OK");
					receivedResponse = receivedResponse.substring(0, okIndex);
		
					// Test replies are not parsed. For them response stays null and null is
					// returned.
					if (!m_StrMode.equalsIgnoreCase("test")) {
						while (true) {
							list = new Vector();
							// Searching past the first tag finds the next record, or -1 on the
							// last.
							cgeqreqIndex =
								receivedResponse.indexOf("+CGEQREQ:",
									"+CGEQREQ:".length());
							colonIndex = receivedResponse.indexOf(":");
							// Skips the colon and the single space expected after it.
							receivedResponse =
								receivedResponse.substring(colonIndex + 2);
		
							if (cgeqreqIndex == -1) {
								stringEnd = true;
								readResponse = receivedResponse;
							} else
								readResponse =
									receivedResponse.substring(
										0,
										cgeqreqIndex - (colonIndex + 2));
		
							// The tokenizer drops empty fields, so a record with blank ratios
							// shifts later values and may have fewer than 13.
							st = new StringTokenizer(readResponse, ",");
			
							while (st.hasMoreTokens()) {
								String token = st.nextToken();
								list.add(token);
							}
		
							// Needs 13 non-empty fields, else IndexOutOfBoundsException.
							QOSConfig qosConfig = new QOSConfig(list.get(0).toString(),
									list.get(1).toString(), list.get(2).toString(),
									list.get(3).toString(), list.get(4).toString(),
									list.get(5).toString(), list.get(6).toString(),list.get(7).toString(),
									list.get(8).toString(), list.get(9).toString(), list.get(10).toString(),
									list.get(11).toString(), list.get(12).toString());
		
							readResponseList.add(qosConfig);
							if (stringEnd) {
								response = new Response(readResponseList, null);
								break;
							}
								
						
							receivedResponse =
								receivedResponse.substring(cgeqreqIndex
									- "+CGEQREQ:".length());
								
						}
		
					}
		
				} else {
					// A reply without a leading +CGEQREQ: record is returned as text.
					response = new Response(receivedResponse, null);
				}
		
			} else {
				// Error path: no data, only the code stored by findErrorPattern.
				response = new Response(null, m_strErrorCode);
			}
			return response;
		}
	
	/**
	 * This method constructs read type command of CGEQREQ
	 * @param utState - UT State
	 */
	private void read(UTState utState) throws ConnectionException {
		String strCommand = "AT+CGEQREQ?";
		utState.sendData(strCommand);
	}

	/**
	 * This method constructs test type command of CGEQREQ
	 * 
	 * @param utState -
	 *            UT State
	 */
	private void test(UTState utState) throws ConnectionException {
		String strCommand = "AT+CGEQREQ=?";
		utState.sendData(strCommand);
	}

	/**
	 * This method constructs set type command of CGEQREQ
	 * 
	 * @param cnmObject -
	 *            PDP context holding the QOS and connection details
	 * @param utState -
	 *            UT State
	 */
	private void set(Object cnmObject, UTState utState)
			throws ConnectionException {
	
	String strContextId = "";
	PDPContext pdpContextInfoObj = (PDPContext) cnmObject;
	QOS qosObj = pdpContextInfoObj.getQOS();
	
	LogController.getLogController().addLogMsg("debug","info",this.getClass().getName()+":"+"In CGEQREQ the traffic class is "+qosObj.getTrafficClass());
	
	ConnectionInfo connObj =
			pdpContextInfoObj.getConnObject();
	// Context type "P" selects the primary ID; any other value selects the secondary one.
	if (pdpContextInfoObj.getContextType().equals("P"))
		strContextId = pdpContextInfoObj.getPrimaryPDPContextID();
	else
		strContextId = pdpContextInfoObj.getSecondaryPDPContextID();
	
	// Error correction raises the transfer delay to 4000. Nothing here sets it back to 500 on this
	// instance.
	if (connObj.getErrorCorrection()) {
		m_strTransferDelay = "4000";
	}

	
	// Only Standard connections use the QOS per-direction maxima. Every other type sends the
	// connection desired rate for both directions.
	if (connObj.getConnectionQOS().equalsIgnoreCase("Standard")) {
		m_strMaxBitRateDL = qosObj.getMaxBitRateDL();
		m_strMaxBitRateUL = qosObj.getMaxBitRateUL();
	}else {
		m_strMaxBitRateDL = connObj.getDesiredRate();
		m_strMaxBitRateUL = connObj.getDesiredRate();

	}
	String strParam = null;
	String utName =
		com.weldazo.security.service.SecurityManager
			.getSecurityManager()
			.getSessionInfo()
			.getUTName();

	// For UT name TT both ratio fields are left empty, giving two adjacent commas.
	if (utName.equalsIgnoreCase("TT")) {
		// Each rate appears twice, in parameters three to six. For example, rates of 128 give
		// "cid,class,128,128,128,128,...".
		strParam =
			strContextId
				+ ","
				+ qosObj.getTrafficClass()
				+ ","      
				+ m_strMaxBitRateUL             
				+ ","
				+ m_strMaxBitRateDL             
				+ ","
				+ m_strMaxBitRateUL             
				+ ","
				+ m_strMaxBitRateDL             
				+ ","
				+ qosObj.getReqDeliveryOrder()              
				+ ","
				+ qosObj.getMaxSDUSize()
				+ ","
				+ ","
				+ ","
				+ qosObj.getReqDeliveryOfErrorneousSDUs()             
				+ ","
				+ m_strTransferDelay
				+ ","      
				+ qosObj.getTHP();             

	} else {
		// The two ratio values are wrapped in double quotes in this form.
		strParam =
			strContextId
				+ ","
				+ qosObj.getTrafficClass()
				+ ","      
				+ m_strMaxBitRateUL             
				+ ","
				+ m_strMaxBitRateDL             
				+ ","
				+ m_strMaxBitRateUL             
				+ ","
				+ m_strMaxBitRateDL             
				+ ","
				+ qosObj.getReqDeliveryOrder()             
				+ ","
				+ qosObj.getMaxSDUSize()
				+ ","
				+ "\""
				+ qosObj.getSDUErrorRatio()
				+ "\""
				+ ","
				+ "\""
				+ qosObj.getResidualBitErrorRatio()
				+ "\""
				+ ","
				+ qosObj.getReqDeliveryOfErrorneousSDUs()             
				+ ","
				+ m_strTransferDelay
				+ ","      
				+ qosObj.getTHP();             
	}

	String strCommand = "AT+CGEQREQ=" + strParam;
	utState.sendData(strCommand);
}

	
}
