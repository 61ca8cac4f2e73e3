package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.cnm.bo.QOS;
import com.weldazo.cnm.service.PDPConfig;
import com.weldazo.cnm.service.QOSConfig;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.resourcemgt.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends the AT+CGEQMIN command and parses its response.
 */
public class CGEQMIN implements Command {
	/**
	 * Response reference used to store processed response from the UT
	 */
	Response response			= null;
	/**
	 * Holds the QOSConfig entries from the latest processResponse call on any instance. It is
	 * static, replaced on every call, and null until the first one.
	 */
	private static List QosConfigList;
	/**
	 * Defaults for set(). set() may raise the delay to 4000 and replace both rates, and those
	 * values then stay for later set calls on the same instance.
	 */
	String m_strTransferDelay	= "500";
	String m_strMinBitRateUL	= "0";
	String m_strMinBitRateDL	= "0";
	/**
	 * Error Code received from UT
	 */
	String m_strErrorCode;
	String m_StrMode = "";

	/**
	 * Sends a CGEQMIN request based on operation type,
	 * CNMObject and UTState.
	 * @param stringOperation - operation type.
	 * @param cnmObject - CNM Object for retrieving PDP Context details 
	 * @param utState - Reference of UTState used to send the command
	 * @throws ConnectionException if an error occurs
	 */
	public void execute(String stringOperation, Object cnmObject, UTState utState)
		throws ConnectionException
	{
		// The operation name is matched ignoring case; any other name sends nothing.
		m_StrMode = stringOperation;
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
	 * @param strResponse - response from UT. 
	 *	@return true if success ,false otherwise
	 */
	private boolean findErrorPattern(String strResponse) {
		// Specific prefixes are tested before the bare "ERROR" so their full response text is kept
		// as the code, since "_IERROR:" and the others also contain "ERROR". Any other ERROR or
		// NOK becomes MMI_9999. The code is stored in m_strErrorCode as a side effect.
		boolean bSuccess = true;
		if (strResponse.indexOf("+CME ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = strResponse;
		} else
			if (strResponse.indexOf("+CMS ERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = strResponse;
			} else
				if (strResponse.indexOf("_IERROR:") != -1) {
					bSuccess = false;
					m_strErrorCode = strResponse;
				} else
					if (strResponse.indexOf("_IAERROR:") != -1) {
						bSuccess = false;
						m_strErrorCode = strResponse;
					} else
						if (strResponse.indexOf("_ITERROR:") != -1) {
							bSuccess = false;
							m_strErrorCode = strResponse;
						} else
							if (strResponse.indexOf("_INERROR:") != -1) {
								bSuccess = false;
								m_strErrorCode = strResponse;
							} else
								if (strResponse.indexOf("_IHERROR:") != -1) {
									bSuccess = false;
									m_strErrorCode = strResponse;
								} else
									if (strResponse.indexOf("ERROR") != -1) {
										bSuccess = false;
										m_strErrorCode = "MMI_9999";
									} else
										if (strResponse.indexOf("NOK") != -1) {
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
		int cgeqminIndex = 0;
	
		int colonIndex = 0;
	
		String readResponse = " ";
	
		boolean stringEnd = false;
		List readResponseList = new Vector();
	
		List list = null;
		QosConfigList = new ArrayList();
		StringTokenizer st = null;
		if (findErrorPattern(strReceivedData)) {
			// Removing CRLF joins several +CGEQMIN lines into one string, so records are then
			// found by their tag, not by line.
			receivedResponse =
				StringUtilities
					.oldReplace(strReceivedData, "\r\n", "")
					.trim();	
			
			if (receivedResponse.startsWith("+CGEQMIN:") && !m_StrMode.equalsIgnoreCase("test")) {	
				// A +CGEQMIN reply must contain OK; without it lastIndexOf gives -1 and substring
				// throws.
				okIndex = receivedResponse.lastIndexOf("OK");
				receivedResponse = receivedResponse.substring(0, okIndex);
	
				while (true) {
					list = new Vector();
					// Searching from past the first tag finds where the next record starts, or -1
					// on the last record.
					cgeqminIndex =
						receivedResponse.indexOf("+CGEQMIN:",
							"+CGEQMIN:".length());
					colonIndex = receivedResponse.indexOf(":");
					// Skips the colon and the single space expected after it.
					receivedResponse =
						receivedResponse.substring(colonIndex + 2);
	
					if (cgeqminIndex == -1) {
						stringEnd = true;
						readResponse = receivedResponse;
					} else
						readResponse =
							receivedResponse.substring(
								0,
								cgeqminIndex - (colonIndex + 2));
	
					st = new StringTokenizer(readResponse, ",");
					// split keeps empty fields, such as the two left blank in the TT form, while
					// the tokenizer drops them. QOSConfig needs the positional list. split also
					// drops trailing empty fields.
					String[] fields = readResponse.split(",");
	
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						list.add(token);
					}
	
					List<String> cgeqminList = new ArrayList<String>();
					for(int i=0;i<fields.length;i++){
						System.err.print(fields[i]+"-");
						cgeqminList.add(fields[i]);
					}
					
					// Built from the first seven non-empty tokens; fewer than seven throws
					// IndexOutOfBoundsException.
					PDPConfig pdpConfig = new PDPConfig(list.get(0).toString(),
							list.get(1).toString(), list.get(2).toString(),
							list.get(3).toString(), list.get(4).toString(),
							list.get(5).toString(), list.get(6).toString());
					
					
					// Needs at least 13 comma-separated fields, else IndexOutOfBoundsException.
					QOSConfig qosConfig = new QOSConfig(cgeqminList.get(0), cgeqminList.get(1), cgeqminList.get(2), cgeqminList.get(3),
								cgeqminList.get(4),cgeqminList.get(5),cgeqminList.get(6),cgeqminList.get(7), 
								cgeqminList.get(8),cgeqminList.get(9),cgeqminList.get(10),cgeqminList.get(11),
								cgeqminList.get(12));
					
					QosConfigList.add(qosConfig);
					readResponseList.add(qosConfig);
	
					if (stringEnd) {
						response = new Response(readResponseList, null);
						break;
					}
				
					receivedResponse =
						receivedResponse.substring(cgeqminIndex
							- "+CGEQMIN:".length());
						
				}
	
			} else {
				// A test reply, or one without a leading +CGEQMIN: record such as a bare OK, is
				// returned as text.
				response = new Response(receivedResponse, null);
			}
	
		} else {
			// Error path: no data, only the code stored by findErrorPattern.
			response = new Response(null, m_strErrorCode);
		}
		return response;
	}
	
	/**
	 * This method constructs read type command of CGEQMIN
	 * @param utState - UT State
	 */
	private void read(UTState utState) throws ConnectionException {
		String strCommand = "AT+CGEQMIN?";
		utState.sendData(strCommand);
	}

	/**
	 * This method constructs test type command of CGEQMIN
	 * @param utState - UT State
	 */
	private void test(UTState utState) throws ConnectionException {
		String strCommand = "AT+CGEQMIN=?";
		utState.sendData(strCommand);
	}

	/**
	 * This method constructs set type command of CGEQMIN
	 * @param cnmObject - PDP context holding the QOS and connection details
	 * @param utState - UT State
	 */
	private void set(Object cnmObject, UTState utState) throws ConnectionException {

		String strContextId = "";
		PDPContext pdpContextInfoObj = (PDPContext) cnmObject;
		QOS qosObj = pdpContextInfoObj.getQOS();
		ConnectionInfo connObj =
				pdpContextInfoObj.getConnObject();
		// Context type "P" selects the primary ID; any other value selects the secondary one.
		if (pdpContextInfoObj.getContextType().equals("P"))
			strContextId = pdpContextInfoObj.getPrimaryPDPContextID();
		else
			strContextId = pdpContextInfoObj.getSecondaryPDPContextID();
		
		if (connObj.getErrorCorrection()) {
			m_strTransferDelay = "4000";
		}

		// Streaming and Dedicated connections send the one connection minimum rate for both
		// directions; all others take per-direction rates from the QOS.
		if (connObj
			.getConnectionQOS()
			.equalsIgnoreCase("Streaming")
			|| connObj.getConnectionQOS().equalsIgnoreCase(
				"Dedicated")) {
			m_strMinBitRateDL = connObj.getMinimumRate();
			m_strMinBitRateUL = connObj.getMinimumRate();
		} else {
			m_strMinBitRateDL = qosObj.getMinBitRateDL();
			m_strMinBitRateUL = qosObj.getMinBitRateUL();
		}
		String strParam = null;
		String utName =
			com.weldazo.security.service.SecurityManager
				.getSecurityManager()
				.getSessionInfo()
				.getUTName();

		 // For UT name TT the SDU error ratio and residual bit error ratio are left empty, giving
		 // two adjacent commas.
		 if (utName.equalsIgnoreCase("TT"))
		{
			// Each rate is sent twice, filling parameters three to six. For example, cid 1,
			// traffic class 3 and rates of 64 give "1,3,64,64,64,64,...".
			strParam =
				strContextId
					+ ","
					+ qosObj.getTrafficClass()
					+ ","
					+ m_strMinBitRateUL
					+ ","
					+ m_strMinBitRateDL
					+ ","
					+ m_strMinBitRateUL
					+ ","
					+ m_strMinBitRateDL
					+ ","
					+ qosObj.getMinDeliveryOrder()
					+ ","
					+ qosObj.getMaxSDUSize()
					+ ","
					+ ","
					+ ","
					+ qosObj.getMinDeliveryOfErrorneousSDUs()
					+ ","
					+ m_strTransferDelay
					+ ","
					+ qosObj.getTHP();

		}
		 else 
		 {
			// The two ratio values are wrapped in double quotes in this form.
			strParam =
				strContextId
					+ ","
					+ qosObj.getTrafficClass()
					+ ","
					+ m_strMinBitRateUL
					+ ","
					+ m_strMinBitRateDL
					+ ","
					+ m_strMinBitRateUL
					+ ","
					+ m_strMinBitRateDL
					+ ","
					+ qosObj.getMinDeliveryOrder()
					+ ","
					+ qosObj.getMaxSDUSize()
					+ ","
					+ "\""
					+ qosObj.getCGEQMINSDUErrorRatio()
					+ "\""
					+ ","
					+ "\""
					+qosObj.getCGEQMINResidualBitErrorRatio()
					+"\""
					+ ","
					+ qosObj.getMinDeliveryOfErrorneousSDUs()
					+ ","
					+ m_strTransferDelay
					+ ","
					+ qosObj.getTHP();
		}

		String strCommand = "AT+CGEQMIN=" + strParam;
		utState.sendData(strCommand);
	}

	public static List getQosConfigList() {
		return QosConfigList;
	}
}
