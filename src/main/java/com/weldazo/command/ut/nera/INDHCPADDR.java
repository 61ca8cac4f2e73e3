package com.weldazo.command.ut.nera;

import com.weldazo.cif.bo.INDHCPADDRBO;
import com.weldazo.cif.bo.INDHCPADDRTestBO;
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
* Command handler for the DHCP address range (AT_INDHCPADDR).
*/
public class INDHCPADDR implements Command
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
	private static final String RESPONSE_PREFIX = "_INDHCPADDR:";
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
    * cmdResponse is a reference of response type used to sent a response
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
	   
      // The cast below runs in every mode, so objParam must be an INDHCPADDRBO or null even for
      // test and read. Its getters are only called in set mode.
      String strCommand = "";
      //Type cast objParam to INDHCPADDRBO and assigning objParam to referene of INDHCPADDRBO.
      INDHCPADDRBO dhcp = (INDHCPADDRBO) objParam;
      // Assigning mode to m_strMode.
      m_strMode = strMode;
    //Checking mode and send command accordingly

		if (m_strMode.equals("test"))
		{
		  strCommand = "AT_INDHCPADDR=?";
		}
		//Sending command if command mode got from user is read.
		else if (m_strMode.equals("read"))
		{
		  strCommand = "AT_INDHCPADDR?";
		}
    //Sending command if command mode got from user is set.
		else if (m_strMode.equals("set"))
		{
      // Getting start, end, mask and gateway addresses from the parameter object
		  String strStart = dhcp.getSartAddr();
		  String strEnd = dhcp.getEndAddr();
		  String strMask = dhcp.getMaskAddr();
      String strGateway = dhcp.getGWAddr();

		  strCommand = "AT_INDHCPADDR=" + strStart + "," + strEnd +"," + strMask +"," +  strGateway;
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
		String startAddr = "";
		String endAddr="";
		String maskAddr="";
		String gtwAddr="";
    //Removing carriage return and new line in beginning and end of responce since to parse it easily
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);

		// findErrorPattern checks each specific marker before plain ERROR, which all of them
		// contain. Plain ERROR and a null response become MMI_9999, while every other marker keeps
		// the whole response text as the error code.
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
		  // The prefix is searched for anywhere, so any text before it is dropped along with it.
		  // Without the prefix the whole text is kept.
		  int beginIndex = strResponse.indexOf(RESPONSE_PREFIX);

	      //Removing the leading _INDHCPADDR: prefix.
        if (beginIndex != -1)
        {
          strResponse = strResponse.substring(beginIndex + RESPONSE_PREFIX.length());
        }

          //Getting the Command type which is set in execute
          if (m_strMode.equalsIgnoreCase("set"))
          {
            // The remaining response text is passed on as it is
            cmdResponse = new Response(strResponse, null);
          }
          else if (m_strMode.equalsIgnoreCase("read"))
          {
            //Getting a formatted list of values
          	Vector vectorListdns = StringUtilities.getGroupedList(strResponse);
          	// Fields the response does not supply stay empty strings, and entries after the fourth
          	// are ignored.
          	if (!vectorListdns.isEmpty())
          	{
          		//Getting first value of the list
          		 startAddr = (String) vectorListdns.get(0);
          		startAddr = startAddr.trim();
               //removes the quotes from beginning and ending of startAddr.
              startAddr = StringUtilities.removeQuotes(startAddr);
              if (vectorListdns.size() > 1) {

                //Getting second value of the list
                endAddr = (String) vectorListdns.get(1);
                endAddr = endAddr.trim();
                //removes the quotes from beginning and ending of endAddr.
                endAddr = StringUtilities.removeQuotes(endAddr);
              }
              if (vectorListdns.size() > 2) {

            	  //Getting third value of the list
            	  maskAddr = (String) vectorListdns.get(2);
            	  maskAddr = maskAddr.trim();
                //removes the quotes from beginning and ending of maskAddr.
            	  maskAddr = StringUtilities.removeQuotes(maskAddr);
              }
              if (vectorListdns.size() > 3) {

            	  //Getting fourth value of the list
            	  gtwAddr = (String) vectorListdns.get(3);
            	  gtwAddr = gtwAddr.trim();
                //removes the quotes from beginning and ending of gtwAddr.
            	  gtwAddr = StringUtilities.removeQuotes(gtwAddr);
              }
            }
  			LogController.addLogMsg("debug", "info", this.getClass().getName() + ":" +startAddr+" " +endAddr+" "+maskAddr+" "+gtwAddr);
            INDHCPADDRBO indhcp = new INDHCPADDRBO(startAddr, endAddr,maskAddr,gtwAddr);
            cmdResponse = new Response(indhcp, null);
          }
          else if (m_strMode.equalsIgnoreCase("test"))
  		  {
  			  //Getting a formatted list of values
  			  Vector vectorListtest = StringUtilities.getGroupedList(strResponse);

    		  LogController.addLogMsg("debug", "info", this.getClass().getName() + ":" + "test");
          //spiting the values using ',' delimiter
  			  String addrArry[] = split(strResponse,",");
  			  for(int p=0; p <addrArry.length; p++){
  			  // Inserting at index p puts the comma-separated fields in front of the grouped
  			  // entries, so get(0) to get(3) read the first four of them.
  			  vectorListtest.add(p,addrArry[p]);
  			  }

  			  // Fewer than four entries in the vector makes get throw IndexOutOfBoundsException.
  			  String startRng = (String)vectorListtest.get(0);
  			  String endRng=(String) vectorListtest.get(1);
  			  String maskRng=(String)vectorListtest.get(2);
  			  String gtwRng=(String)vectorListtest.get(3);
  			  List<String> firstList =IPaddressTokenizer(startRng);// parsing first String according to '.'character and getting a list of parsed data.
  			  List<String> secondList =IPaddressTokenizer(endRng);//Parsing second String according to '.'character and getting a list of parsed data.
  			  List<String> thirdList =IPaddressTokenizer(maskRng);//Parsing third String according to '.'character and getting a list of parsed data.
  			  List<String> fourthList =IPaddressTokenizer(gtwRng);//Parsing fourth String according to '.'character and getting a list of parsed data.
  			  // finalList holds the start, end, mask and gateway ranges in that order, each as a
  			  // flat list of lower and upper bounds per part.
  			  List<List<String>> finalList = new ArrayList<List<String>>();
  			  //Adding the four parsed lists to array list
  			  finalList.add(firstList);
  			  finalList.add(secondList);
  			  finalList.add(thirdList);
  			  finalList.add(fourthList);
  			  LogController.addLogMsg("debug", "info", this.getClass().getName() + ":" +finalList);
  			  //passing data to INDHCPADDRTestBO
  			  INDHCPADDRTestBO addrListBo =new INDHCPADDRTestBO(finalList);
  			  cmdResponse = new Response(addrListBo, null);
  		  }
		}
        // If the stored mode is none of set, read or test, cmdResponse is left unchanged, and the
        // previous call's response is returned, or null on a new instance.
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
		// (0-255).(0-255).(0-255).(1-254) gives [0, 255, 0, 255, 0, 255, 1, 254]. Empty parts are
		// skipped.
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
			    // m advances by two per part, so part k puts its lower bound at 2k and its upper
			    // bound at 2k+1. A single value is both bounds.
			    String bounds[] = miniParser(value);// Mini parsing
			   finalList.add(m, bounds[0]);
			   finalList.add(m+1, bounds[bounds.length - 1]);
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
		 // sourceToken is a set of delimiter characters, not a regex. "\\(" holds a backslash and
		 // '(', so both characters are removed.
		 strAddr = this.replaceAll(strAddr, sourceToken, targetToken);//remove "("
		 sourceToken = "\\)";
		 strAddr = this.replaceAll(strAddr, sourceToken, targetToken);//remove ")"
		 // A part holds two bounds separated by '-', or a single value that is both.
		 String addrArry[] = split(strAddr,"-"); //splitting the string
		  LogController.addLogMsg("debug", "info", this.getClass().getName() + ":" +addrArry[0]+"     "+ addrArry[addrArry.length - 1]);


	   return addrArry;
	 }
	 /*User-defined method used for splitting logic*/
	 public String [] split(String value, String character)
	 {
		 // The delimiter string is a set of single characters, and empty fields are skipped. So
		 // "a,,b" yields two elements, and an empty value yields an empty array.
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
                 // Each run of source characters is replaced by one targetToken. For example,
                 // "((0-255)" with "(" gives "0-255)". Text made only of source characters makes
                 // nextToken throw NoSuchElementException.
                 StringTokenizer st = new StringTokenizer(originalString,sourceToken);
               int k;
               int i = st.countTokens(); // counts the token
                String dstString = st.nextToken(); // returns the next value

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

		// processResponse sets m_bSuccess back to true for each response. m_strErrorCode is not
		// cleared on success.
		return m_bSuccess;
	}

		public static void main(String args[])
		{
	    INDHCPADDR ind = new INDHCPADDR();

	    // main never calls execute, so m_strMode keeps its default set and this runs the set path.
	    ind.processResponse("_INDHCPADDR:"+"\r\n\r\n"+"OK"+"\r\n");
   }
	}
