/*
 * Builds AT_INIP commands for three modes (test, read and set) and turns the unit's reply into a
 * Response. execute stores the mode, builds the command and sends it through UTState;
 * processResponse later reads that mode back, so the two must be called in that order on the same
 * instance. Replies are first scanned for error markers by findErrorPattern. Set replies are
 * returned as text, read replies become an INIPBO of IP, mask and gateway, and test replies become
 * an INIPTestBO of per-octet bound lists built by IPaddressTokenizer, miniParser, split and
 * replaceAll.
 */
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

public class INIP implements Command {
	/**
	 * Outcome of the last error scan; processResponse resets it to true before each scan because
	 * findErrorPattern only ever sets it false.
	 */
	private boolean m_bSuccess = true;
	/**
	 * Error text for a failed reply: the whole trimmed reply for a recognised marker, or MMI_9999
	 * for a bare ERROR or a null reply.
	 */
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
	/**
	 * Written by execute and read by processResponse to choose how the reply is parsed.
	 */
	private String m_strMode;
	
	Response cmdResponse;
	
	public void execute (String strMode, Object objParam, UTState utState) throws ConnectionException {
		
		String strCommand = "";
		String strIpaddr;
		String strMaskAddr;
		String strGWaddr;
		
		INIPBO inip =(INIPBO)objParam ;
		m_strMode = strMode ;
		LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "mode is " + "***" + m_strMode);
		// Modes are matched case-sensitively here, while processResponse matches them ignoring
		// case.
		if( m_strMode.equals("test") )
			strCommand = "AT_INIP=?";
		else if( m_strMode.equals("read") )
			strCommand = "AT_INIP?";
		else if( m_strMode.equals("set") ) {
			strIpaddr = inip.getIPAddress();
			strMaskAddr = inip.getMaskAddress();
			strGWaddr = inip.getGWAddress();
			if( strGWaddr.equalsIgnoreCase("") )
				strCommand = "AT_INIP=" + strIpaddr + "," + strMaskAddr;
			else
				strCommand = "AT_INIP=" + strIpaddr	+ "," + strMaskAddr + "," + strGWaddr;
		}
		utState.sendData(strCommand);
	}
	
	
	public Response processResponse (String response) {
		m_bSuccess = true;
		String strResponse = response;
		String ipAddr = null;
		String maskAddr = "" , gwAddr = "";
		
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		// A false result means an error marker or a null reply was found, and the Response carries
		// only m_strErrorCode with no payload.
		if (!(findErrorPattern(strResponse)))
		{
			cmdResponse = new Response(null, m_strErrorCode);
		}
		else {
			
			strResponse = StringUtilities.removeEndOK(strResponse);
			strResponse = StringUtilities.removeDoubleQuotes(strResponse);
			
			int beginIndex = strResponse.indexOf(RESPONSE_PREFIX);  // get the position where the _INIP: prefix is found in the response
			// Without the prefix the whole cleaned reply is kept.
			if(beginIndex != -1)
				strResponse = strResponse.substring(beginIndex + RESPONSE_PREFIX.length());  //Retrieve rest of the response
			
			LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "mode is " + m_strMode);
			LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + "response id " + strResponse);
			if ( m_strMode.equalsIgnoreCase("set") ){
				
				LogController.getLogController().addLogMsg("debug","info", getClass().getName() + ":" + strResponse);
				cmdResponse = new Response(strResponse, null);
			}
			else if (m_strMode.equalsIgnoreCase("read")){
				
				Vector vectorListINIP = StringUtilities.getGroupedList(strResponse);

				// Fields are taken by position as IP, mask and gateway; a shorter list leaves mask
				// and gateway empty, and an empty list leaves the IP null.
				if( !vectorListINIP.isEmpty() ) {
					ipAddr = (String) vectorListINIP.get(0);
					ipAddr = ipAddr.trim();
					ipAddr = StringUtilities.removeQuotes(ipAddr);
					if( vectorListINIP.size() > 1 ) {
						maskAddr = (String) vectorListINIP.get(1);
						maskAddr = maskAddr.trim();
						maskAddr = StringUtilities.removeQuotes(maskAddr);
					}
					if( vectorListINIP.size() > 2 ) {
						gwAddr = (String) vectorListINIP.get(2);
						gwAddr = gwAddr.trim();
						gwAddr = StringUtilities.removeQuotes(gwAddr);
					}
				}
				INIPBO inip = new INIPBO (ipAddr,maskAddr,gwAddr);
				cmdResponse = new Response(inip, null);
				}
			
			else if (m_strMode.equalsIgnoreCase("test")) {
				
				Vector vectorListtest = StringUtilities.getGroupedList(strResponse);
				
				// The comma-split pieces are inserted at the front of the grouped list, so indices
				// 0 to 2 hold the first three comma-separated ranges and the grouped entries shift
				// behind them.
				String addrArry[]=split(strResponse,",");
				for (int p=0;p<addrArry.length;p++){
					vectorListtest.add(p,addrArry[p]);
					
				}
				
				String ipRng = (String) vectorListtest.get(0);
				String maskRng = (String) vectorListtest.get(1);
				String gwRng = (String) vectorListtest.get(2);
				// Each range becomes a flat list of lower and upper bounds, one pair per
				// dot-separated octet.
				List firstList =IPaddressTokenizer(ipRng);
				 	
				List secondList =IPaddressTokenizer(maskRng);
				
				 
				List thirdList =IPaddressTokenizer(gwRng);
								
				List finalList = new ArrayList();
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
		String value = "";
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
		// Octet j fills positions 2j and 2j+1, for example "(1-223).(0-255).0.(1-254)" gives [1,
		// 223, 0, 255, 0, 0, 1, 254].
		for (int j=0; j<i; j++){

			value = (String) temParsedList.get(j);
			String bounds[]= miniParser(value);
			if (bounds != null && bounds.length >=1 )
				finalList.add(m,bounds[0]);
			if (bounds != null && bounds.length >= 2)
				finalList.add(m+1,bounds[1]);
			// A single value is both the lower and the upper bound.
			else if (bounds != null && bounds.length == 1)
				finalList.add(m+1,bounds[0]);
			m=m+2;
		}

		
		return finalList;
	}

	/**
	 * Trims the token, strips parentheses and splits on '-', so " (0-255)" yields ["0", "255"] and
	 * "7" yields ["7"].
	 */
	private String[] miniParser(String strAddr) {


		strAddr = strAddr.trim();

		strAddr = replaceAll(strAddr,"(","");

		strAddr = replaceAll(strAddr,")","");
		String addrArry[]=split(strAddr,"-");
		return addrArry;
	}

	/**
	 * StringTokenizer treats each character of the second argument as a delimiter and skips empty
	 * tokens, so "a,,b" split on "," gives ["a", "b"].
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
	 * Each character of sourceToken acts as a delimiter and the non-empty pieces are rejoined with
	 * targetToken, so leading and trailing delimiters vanish: "(1-255)" with "(" and "" becomes
	 * "1-255)". The first nextToken call is unconditional, so the input needs at least one
	 * non-delimiter character.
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
	 * Returns true only when no marker occurs anywhere in the reply. The bare ERROR test comes
	 * last because every other marker contains that text, so specific matches keep the full reply
	 * as the code.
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
