package com.weldazo.command.ut.nera;

import com.weldazo.cif.bo.INIPBO;
import com.weldazo.cif.bo.INIPTestBO;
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

/**
 * Sends AT_INIP in test, read or set mode and parses the reply. The mode is kept in a field
 * because processResponse needs the mode from the last execute call.
 */
public class INIP implements Command {
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	private static final String RESPONSE_PREFIX = "_INIP:";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
	private String m_strMode;
	
	Response cmdResponse;
	
	public void execute (String strMode, Object objParam, UTState utState) throws ConnectionException {
		
		String strCommand = "";
		String m_strIpaddr;
		String m_strMaskAddr;
		String m_strGWaddr;
		
		INIPBO inip =(INIPBO)objParam ;
		m_strMode = strMode ;
		LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "mode is " + "***" + m_strMode);
		// Modes are compared case-sensitively here. Any other mode leaves strCommand empty, and
		// the empty string is still sent.
		if( m_strMode.equals("test") )
			strCommand = "AT_INIP=?";
		else if( m_strMode.equals("read") )
			strCommand = "AT_INIP?";
		else if( m_strMode.equals("set") ) {
			m_strIpaddr = inip.getIPAddress();
			m_strMaskAddr = inip.getMaskAddress();
			m_strGWaddr = inip.getGWAddress();
			if( m_strGWaddr.equalsIgnoreCase("") )
				strCommand = "AT_INIP=" + m_strIpaddr + "," + m_strMaskAddr;
			else
				strCommand = "AT_INIP=" + m_strIpaddr	+ "," + m_strMaskAddr + "," + m_strGWaddr;
		}
		utState.sendData(strCommand);
	}
	
	
	public Response processResponse (String response) {
		m_bSuccess = true;
		String Strresponse = response;
		String IPaddr = null;
		String Maskaddr = "" , GWAddr = "";
		
		Strresponse = StringUtilities.removeBeginNewLine(Strresponse);
		Strresponse = StringUtilities.removeEndNewLine(Strresponse);
		// findErrorPattern returns false when an error marker is found; m_strErrorCode then holds
		// the code.
		if (!(findErrorPattern(Strresponse)))
		{
			cmdResponse = new Response(null, m_strErrorCode);
		}
		else {
			
			Strresponse = StringUtilities.removeEndOK(Strresponse);
			Strresponse = StringUtilities.removeDoubleQuotes(Strresponse);
			
			// If the prefix is absent, the whole cleaned reply is parsed as the value.
			int beginIndex = Strresponse.indexOf(RESPONSE_PREFIX);  // get the position where the _INIP: prefix is found in the response
			if(beginIndex != -1)
				Strresponse = Strresponse.substring(beginIndex + RESPONSE_PREFIX.length());  //Retrieve rest of the response
			
			LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "mode is " + m_strMode);
			LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "response id " + Strresponse);
			if ( m_strMode.equalsIgnoreCase("set") ){
				
				LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + Strresponse);
				cmdResponse = new Response(Strresponse, null);
			}
			else if (m_strMode.equalsIgnoreCase("read")){
				
				Vector vectorListINIP = StringUtilities.getGroupedList(Strresponse);

				// Fields are IP, mask and gateway in that order. Missing mask or gateway stay "",
				// and IP stays null when no field is found.
				if( !vectorListINIP.isEmpty() ) {
					IPaddr = (String) vectorListINIP.get(0);
					IPaddr = IPaddr.trim();
					IPaddr = StringUtilities.removeQuotes(IPaddr);
					if( vectorListINIP.size() > 1 ) {
						Maskaddr = (String) vectorListINIP.get(1);
						Maskaddr = Maskaddr.trim();
						Maskaddr = StringUtilities.removeQuotes(Maskaddr);
					}
					if( vectorListINIP.size() > 2 ) {
						GWAddr = (String) vectorListINIP.get(2);
						GWAddr = GWAddr.trim();
						GWAddr = StringUtilities.removeQuotes(GWAddr);
					}
				}
				INIPBO inip = new INIPBO (IPaddr,Maskaddr,GWAddr);
				cmdResponse = new Response(inip, null);
				}
			
			else if (m_strMode.equalsIgnoreCase("test")) {
				
				Vector vectorListtest = StringUtilities.getGroupedList(Strresponse);
				
				// The comma fields are inserted at positions 0.. ahead of what getGroupedList
				// returned, so indexes 0 to 2 read the first three comma fields.
				String addrArry[]=split(Strresponse,",");
				for (int p=0;p<addrArry.length;p++){
					vectorListtest.add(p,addrArry[p]);
					
				}
				
				String IPAddr1 = (String) vectorListtest.get(0);
				String IPAddr2 = (String) vectorListtest.get(1);
				String IPAddr3 = (String) vectorListtest.get(2);
				List firstList = new ArrayList();
				 firstList =IPaddressTokenizer(IPAddr1);
				 	
				List secondList = new ArrayList();
				 secondList =IPaddressTokenizer(IPAddr2);
				
				 
				List thirdList = new ArrayList(); 					
				 
				thirdList =IPaddressTokenizer(IPAddr3);
								
				List finalList = new ArrayList();
				// Positions 0, 1 and 2 hold the IP, mask and gateway ranges.
				finalList.add(0,firstList);
				finalList.add(1,secondList);
				finalList.add(2,thirdList);	
				
				INIPTestBO testListBo = new INIPTestBO(finalList);
				cmdResponse = new Response(testListBo, null);
				}
			}
		
	
			return cmdResponse;
		}

	



	/*
	 * Splits an address range description into its '.'-delimited
	 * tokens. Each token is stripped of parentheses and split on '-';
	 * the first two parts of every token are added to the returned list.
	 */	
	
	private List IPaddressTokenizer(String addr) {
		
		StringTokenizer st = new StringTokenizer(addr,".");
		String Value = "";
		List temParsedList = new ArrayList();
		List finalList = new ArrayList();
		/*
		 * int i will give the number of
		 * token to be extracted from
		 * ip address
		 */
		int i = st.countTokens();
		for(int k=0; k<i;k++) {

			String tempParsedValue = st.nextToken();
			temParsedList.add(k,tempParsedValue);
		}
		int m=0;
		// Each dotted token fills two slots, low then high, so m advances by 2. For example,
		// "(0-255).(1-254)" gives [0, 255, 1, 254].
		for (int j=0; j<i; j++){

			Value = (String) temParsedList.get(j);
			String Arry[]= miniParser(Value);
			if (Arry != null && Arry.length >=1 )
				finalList.add(m,Arry[0]);
			if (Arry != null && Arry.length >= 2)
				finalList.add(m+1,Arry[1]);
			// A single value is both the lower and the upper bound.
			else if (Arry != null && Arry.length == 1)
				finalList.add(m+1,Arry[0]);
			m=m+2;
		}

		
		return finalList;
	}

	/**
	 * Strips parentheses and splits on '-', so "(1-254)" gives ["1", "254"].
	 */
	private String[] miniParser(String m_straddr) {


		m_straddr = m_straddr.trim();

		m_straddr = replaceAll(m_straddr,"(","");

		m_straddr = replaceAll(m_straddr,")","");
		String addrArry[]=split(m_straddr,"-");
		return addrArry;
	}

	/**
	 * StringTokenizer treats each character of the delimiter as a separator and drops empty
	 * fields, so "a,,b" gives ["a", "b"].
	 */
	public String[] split(String value,String character) {

		StringTokenizer st = new StringTokenizer(value,character);
		int i = st.countTokens();

		String[] addrArry = new String[i];
		for (int k=0;k<i;k++){
			addrArry[k] = st.nextToken();
		}
		return addrArry;
	}


	/**
	 * Occurrences at the start or end are dropped, not replaced, so "(1-254)" with "(" gives
	 * "1-254)". A string made only of the delimiter characters has no token, and nextToken then
	 * throws NoSuchElementException.
	 */
	public String replaceAll (String originalString, String sourceToken, String targetToken)
	{
		StringTokenizer st=new StringTokenizer(originalString,sourceToken);
		int i=st.countTokens();
		String dstString=st.nextToken();
		for(int k=1;k<i;k++)
		{
			String myString=st.nextToken();
			dstString+=targetToken+myString;
		}
		return dstString;
	}

	/**
	 * Returns false when the response holds an error marker. Specific markers are tested before
	 * the generic "ERROR" so that they keep the full response as the code. A bare "ERROR" or a
	 * null response maps to "MMI_9999".
	 */
	public boolean findErrorPattern(String strResponse)
	{
		if (strResponse!=null)
		{
			if(strResponse.indexOf(ERROR_PREFIX)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(CMS_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(ADDVALUE_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(NERA_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(TT_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(HNS_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(INMARSAT_ERROR)!=-1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf(GENERIC_ERROR)!=-1)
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

	public static void main (String args[] ) {
	}
}
