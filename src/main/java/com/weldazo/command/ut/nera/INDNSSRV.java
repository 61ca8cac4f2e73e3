package com.weldazo.command.ut.nera;

import com.weldazo.cif.bo.INDNSSRVBO;
import com.weldazo.cif.bo.INDNSSRVTestBO;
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
* Command handler for the DNS server addresses (AT_INDNSSRV).
*/
public class INDNSSRV implements Command
{
	/**
	* m_bSuccess is boolean type used to know status of response.
	*/
	private boolean m_bSuccess = true;
    /**
    * m_strErrorCode is String type used as error code.
    */
	private String m_strErrorCode = "";
    /**
    * RESPONSE_PREFIX is String type used as prefix for response.
    */
	private static final String RESPONSE_PREFIX = "_INDNSSRV:";
    /**
    * ERROR_PREFIX is String type used as error marker in response.
    */
	private static final String ERROR_PREFIX = "+CME ERROR:";
    /**
    * CMS_ERROR is String type used as error marker in response.
    */
	private static final String CMS_ERROR = "+CMS ERROR";
    /**
    * GENERIC_ERROR is String type used as error marker in response.
    */
	private static final String GENERIC_ERROR = "ERROR";
    /**
    * ADDVALUE_ERROR is String type used as error marker in response.
    */
	private static final String ADDVALUE_ERROR = "IAERROR";
	/**
	* TT_ERROR is String type used as error marker in response.
	*/
	private static final String TT_ERROR = "ITERROR";
	/**
	* NERA_ERROR is String type used as error marker in response.
	*/
	private static final String NERA_ERROR = "INERROR";
	/**
	* HNS_ERROR is String type used as error marker in response.
	*/
	private static final String HNS_ERROR = "IHERROR";
	/**
	* INMARSAT_ERROR is String type used as error marker in response.
	*/
	private static final String INMARSAT_ERROR = "IERROR";
    /**
    * m_strMode is String type used as mode.
    */
	private String m_strMode = "set";
    /**
    * cmdResponse is reference of Response type used to sent a response
    */
	Response cmdResponse;
 /**
  * This method is used to execute the command
  * @param strMode of String type.
  * @param objParam of Object type.
  * @param utState of UTState type.
  * @throws ConnectionException if any error occuring during execution.
  */
	public void execute(String strMode, Object objParam, UTState utState) throws ConnectionException
	{
	    String strCommand = "";
	    // The cast runs in every mode, so objParam must be an INDNSSRVBO or null even for test and
	    // read. A mode other than exact lowercase test, read or set sends an empty command.
	    INDNSSRVBO dns = (INDNSSRVBO) objParam;
	    m_strMode = strMode;
	 //Checking mode and send command accordingly
   		if (m_strMode.equals("test"))
		{
 		 strCommand = "AT_INDNSSRV=?";
		}
		//Sending command if command mode got from user is read.
		else if (m_strMode.equals("read"))
		{
		 strCommand = "AT_INDNSSRV?";
		}
		//Sending command if command mode got from user is set.
		else if (m_strMode.equals("set"))
		{
			String strIpaddr1 = dns.getDnsAddr1();
		   String strIpaddr2 = dns.getDnsAddr2();
		   strCommand = "AT_INDNSSRV=" + strIpaddr1 + "," + strIpaddr2;
		}
	  // Sending command to send to specific UT using utState.
		utState.sendData(strCommand);
	}
  /**
  * This method is used to process the command
  * @param response is a String type.
  * @return cmdResponse is reference of Response type.
  */
	public Response processResponse(String response)
	{
	m_bSuccess = true;
		String strResponse = response;
		// dnsaddr1 starts as null, unlike the other fields, so an empty read result builds
		// INDNSSRVBO(null, "").
		String dnsaddr1 =null;
		String dnsaddr2 ="";
		String dnsrng1 ="";
		String dnsrng2 ="";
	 //Removing carriage return and new line in beginning and end of responce since to parse it easily
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		// Specific markers are checked before plain ERROR, which they all contain. Only plain
		// ERROR and null map to MMI_9999, and the other markers keep the full text as the error
		// code.
		if(!findErrorPattern(strResponse))
		{
			cmdResponse = new Response(null, m_strErrorCode);
		}
		else
		{
   // Removing OK from the end of Response to parse the command easily
		strResponse = StringUtilities.removeEndOK(strResponse);
   //removes the double quote from the end and start of the response
		strResponse = StringUtilities.removeDoubleQuotes(strResponse);
		// Text before the prefix is dropped with it. If the prefix is absent, the whole text is
		// kept.
		int beginIndex = strResponse.indexOf(RESPONSE_PREFIX);
	//Removing the leading _INDNSSRV: prefix.
    		if (beginIndex != -1)
    		{
     			 strResponse = strResponse.substring(beginIndex + RESPONSE_PREFIX.length());
    		}
        //Getting the Command type which is set in execute
          
		  if (m_strMode.equalsIgnoreCase("set"))
    		  {	  
        // The remaining response text is passed on as it is
   			LogController.addLogMsg("debug", "info", this.getClass().getName() + ":"+strResponse);
        	cmdResponse = new Response(strResponse, null);
      		}
		
		else if (m_strMode.equalsIgnoreCase("read"))
          {
           //Getting a formatted list of values
          	Vector vectorListdns = StringUtilities.getGroupedList(strResponse);
          	if (!vectorListdns.isEmpty())
          	{
          		//Getting first value of the list
          		 dnsaddr1 = (String) vectorListdns.get(0);
          		dnsaddr1 = dnsaddr1.trim();
               //removes the quotes from beginning and ending of dnsaddr1.
            	dnsaddr1 = StringUtilities.removeQuotes(dnsaddr1);
              if (vectorListdns.size() > 1) {

                //Getting second value of the list
              	dnsaddr2 = (String) vectorListdns.get(1);
              	dnsaddr2 = dnsaddr2.trim();
                //removes the quotes from beginning and ending of dnsaddr2.
              	dnsaddr2 = StringUtilities.removeQuotes(dnsaddr2);
              }
            }
   			LogController.addLogMsg("debug", "info", this.getClass().getName() + ":"+dnsaddr1+"   "+dnsaddr2);
              LogController.addLogMsg("debug", "info", this.getClass().getName() + ":"+"read");
          	  INDNSSRVBO indnssrv = new INDNSSRVBO(dnsaddr1,dnsaddr2);
              cmdResponse = new Response(indnssrv, null);
			}
			else if (m_strMode.equalsIgnoreCase("test"))
  		  {
          //Getting a formatted list of values
  			 Vector vectorListtest = StringUtilities.getGroupedList(strResponse);

    		  LogController.addLogMsg("debug", "info", this.getClass().getName() + ":" + "test");
         //spiting the values using ',' delimiter
  			  String addrArry[] = split(strResponse,",");
  			  for(int p=0; p <addrArry.length; p++){
  			  // Inserting at index p places the comma-separated fields ahead of the grouped
  			  // entries, so get(0) and get(1) read the first two.
  			  vectorListtest.add(p,addrArry[p]);
  			  }

  			  // Fewer than two entries in the vector makes get throw IndexOutOfBoundsException.
  			  dnsrng1 = (String)vectorListtest.get(0);
  			  dnsrng2=(String) vectorListtest.get(1);
  			  List<String> firstList =IPaddressTokenizer(dnsrng1);// parsing first String according to '.'character and getting a list of parsed data.
  			  List<String> secondList =IPaddressTokenizer(dnsrng2);//Parsing second String according to '.'character and getting a list of parsed data.
  			  List<List<String>> finalList = new ArrayList<List<String>>();
  			  finalList.add(firstList);
  			  finalList.add(secondList);
  			//passing data to INDNSSRVTestBO
  			  INDNSSRVTestBO testListBo =new INDNSSRVTestBO(finalList);
  			  cmdResponse = new Response(testListBo, null);
  			  
  		  }
        }
        // A stored mode outside set, read and test leaves cmdResponse as it was, so the previous
        // response, or null, is returned.
        return cmdResponse;
    }
	 /**
		* This method is used parse the given datas into expected value
		* @param addr , expected value for parsing
		* @return List , Expected List
		*/
	 private List IPaddressTokenizer(String addr)//tokeniser
	 {
		// Each dot-separated part is a bracketed range. For example,
		// (0-255).(0-255).(0-255).(0-255) gives [0, 255, 0, 255, 0, 255, 0, 255], and empty parts
		// are skipped.
		StringTokenizer st = new StringTokenizer(addr,".");
		String value="";
	    List<String> temParsedList = new ArrayList<String>();
	    List<String> finalList = new ArrayList<String>();
	    int k ;
	    int i = st.countTokens();
			 for( k=0; k<i ; k++)
		     {
		 		String tempParsedValue = st.nextToken();
		 		 temParsedList.add(k,tempParsedValue);
		   	}
		  int m = 0;
		   for (k=0; k< i; k++)
		   {
			   value = temParsedList.get(k);
			   String bounds[] = miniParser(value);// Mini parsing
		    LogController.addLogMsg("debug", "info", this.getClass().getName() + ":"+"Length"+bounds.length);


			   // Part k puts its lower bound at position 2k and its upper bound at 2k+1.
			   if (bounds != null && bounds.length >= 1)
				   finalList.add(m, bounds[0]);
			   if (bounds != null && bounds.length >= 2)
				   finalList.add(m+1, bounds[1]);
			   // A single value is both the lower and the upper bound.
			   else if (bounds != null && bounds.length == 1)
				   finalList.add(m+1, bounds[0]);
			   m=m+2;
		  }
		   return finalList;
	 }
	 /**
		* This method strips the brackets from a range and splits it on '-'.
		* @param strAddr , range value to split.
		* @return String array , the range bounds
		*/
	 private String [] miniParser(String strAddr)//Mini tokeniser
	 {
		 String targetToken = "";
		 String sourceToken = "\\(";
		 // sourceToken is a set of delimiter characters, not a regex, so both the backslash and
		 // the bracket are removed.
		 strAddr = this.replaceAll(strAddr, sourceToken, targetToken);//remove "("
		 sourceToken = "\\)";
		 strAddr = this.replaceAll(strAddr, sourceToken, targetToken);//remove ")"
		 String addrArry[] = split(strAddr,"-"); //splitting the string
	   return addrArry;
	 }
	 /*User-defined method used for splitting logic*/
	 public String [] split(String value, String character)
	 {
		 // Each character of the delimiter string splits on its own, and empty fields are skipped,
		 // so an empty value yields an empty array.
		 StringTokenizer st = new StringTokenizer(value,character);
		    int i = st.countTokens();
		    String addrArry[] = new String [i];
		    int k;
		   for(k=0;k<i;k++){
		   addrArry[k] = st.nextToken();
		   LogController.addLogMsg("debug", "info", this.getClass().getName() + ":"+ "array elements is =  " +addrArry[k]);

		   }
		    return addrArry;
	 }
	 /*User-defined method used for replacing the specified string*/
      public String replaceAll(String originalString,
                      String sourceToken,
                      String targetToken )
            {
                 // Each run of source characters becomes one targetToken, and a string with
                 // nothing else makes nextToken throw NoSuchElementException.
                 StringTokenizer st = new StringTokenizer(originalString,sourceToken);
               int k;
               int i = st.countTokens(); //counts the token
                String dstString = st.nextToken();
           for(k=1;k<i;k++)
         {
          String myString = st.nextToken();
        dstString = dstString + targetToken + myString;
          }
        return dstString;
      }
	/**
	* This method is used to find the error pattern in command response.
	* @param strResponse of String type.
	* @return m_bSuccess is boolean type.. if error is there it return false otherwise true
	*/
	public boolean findErrorPattern(String strResponse)
	{
		// Checking for a missing response
		if (strResponse != null)
		{
			//Checking for errors
			if (strResponse.indexOf(ERROR_PREFIX) != -1)
			{
         //Assigning false value to m_bSuccess.
				m_bSuccess = false;
         //Assigning error code  to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(CMS_ERROR) != -1)
			{
				//Assigning false value to m_bSuccess.
				m_bSuccess = false;
				//Assigning error code to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(ADDVALUE_ERROR) != -1)
			{
				//Assigning false value to m_bSuccess.
				m_bSuccess = false;
				//Assigning error code to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(NERA_ERROR) != -1)
			{
				//Assigning false value to m_bSuccess.
				m_bSuccess = false;
				//Assigning error code to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(TT_ERROR) != -1)
			{
				//Assigning false value to m_bSuccess.
				m_bSuccess = false;
				//Assigning error code to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(HNS_ERROR) != -1)
			{
				//Assigning false value to m_bSuccess.
				m_bSuccess = false;
				//Assigning error code to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(INMARSAT_ERROR) != -1)
			{
				//Assigning false value to m_bSuccess.
				m_bSuccess = false;
				//Assigning error code to m_strErrorCode.
				m_strErrorCode = strResponse;
			}
			else if (strResponse.indexOf(GENERIC_ERROR) != -1)
			{
         		//Assigning false value to m_bSuccess.
				m_bSuccess = false;
         		//Assigning error code  to m_strErrorCode.
				m_strErrorCode = "MMI_9999";
			}
		}
		//Assigning false value to m_bSuccess..if there is no response
		else
		{
			m_bSuccess = false;
     		//Assigning error code to m_strErrorCode.
			m_strErrorCode = "MMI_9999";
		}
		// processResponse sets the flag back to true for each response.
		return m_bSuccess;
	}
		public static void main(String args[])
		{
	    INDNSSRV ind = new INDNSSRV();
	    // execute is never called, so the default mode set is used.
	    ind.processResponse("_INDNSSRV:"+"/r/n"+"/r/no"+"K"+"/r/n/r/n");
    }
}
