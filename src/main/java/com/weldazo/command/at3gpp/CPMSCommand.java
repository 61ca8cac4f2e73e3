/*
 * Builds AT+CPMS commands for the test, read and set modes and parses the modem's replies about
 * preferred SMS storage. execute records the mode and sends the command through UTState, and
 * processResponse must come after it, because it reads that mode to choose a parser. Every reply
 * first passes through findErrorPattern. A clean read or set reply becomes one MessageStorageInfo,
 * and a clean test reply becomes up to three arrays of storage names. The parsers share m_bSuccess
 * and m_strErrorCode with findErrorPattern, and if any of them clears m_bSuccess, the whole reply
 * becomes an error Response carrying that code.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.sms.bo.MessageStorageInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/*
 * Commands for PCS point of view.
 * Set Preferred SMS memory storage
 * Interface to use  Command interface
 */

public class CPMSCommand implements Command {
	
	
	private static final String RESPONSE_PREFIX = "+CPMS:";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
	/**
	 * Result list handed to the Response; it is cleared and refilled for each reply that passes
	 * the error check.
	 */
	private List m_lstResponseList =null;
	/**
	 * Each slot is filled only while null, so only the first three groups of a test reply are
	 * stored; parseAllStorageTypes empties them for each reply.
	 */
	private String[] mem1 = null;
	private String[] mem2 = null;
	private String[] mem3 = null;
	/**
	 * Set back to true for each reply, so a failed reply does not fail later ones.
	 */
	private boolean m_bSuccess = true;	
	/**
	 * Compared case-sensitively with "test", "read" and "set", so a mode such as "READ" matches
	 * none of them.
	 */
	private String m_strMode ;
	private String m_strErrorCode;	
	private Response m_response;
	
	public CPMSCommand()
	{
		m_lstResponseList = new ArrayList();
	}

	/**
	 * Any other mode leaves strCommand empty, and that empty string is still sent.
	 */
	public void execute(String strMode, Object objParam, UTState utState) throws ConnectionException {
		String strCommand = new String();
		m_strMode = strMode;
		if (m_strMode.equals("test")){
			strCommand = "AT+CPMS=?" ;
		}
    	else if(m_strMode.equals("read")){
    		strCommand = "AT+CPMS?" ;
    	}    	
    	else if(m_strMode.equals("set")){
    		// A list supplies two storage names, and each is quoted: ["SM", "ME"] becomes
    		// AT+CPMS="SM","ME". The list needs at least two entries, and only the first two are
    		// used.
    		if (objParam instanceof List){				
    			LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+ "inside if loop in CPMSCommand");
				List saveListParam = (List)objParam;
				String param1 = (String)saveListParam.get(0);
				String param2 = (String)saveListParam.get(1);
				LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+ "param1 is "+param1+"   param2 is "+param2);
				strCommand = new StringBuilder().append("AT+CPMS=\"").append(param1).append("\"").append(",").append("\"").append(param2).append("\"").toString();   																																																															
			}
    		else{
    			LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+ "inside else loop in CPMSCommand");
    			// A plain string is appended as given, so the caller supplies any quotes.
    			String strParam = (String)objParam;
    			strCommand = "AT+CPMS="+strParam ;
				}		
		}
    		utState.sendData(strCommand);
	}
	
	/**
	 * Branches run from the specific markers down to a bare ERROR. A coded error keeps the whole
	 * reply as its code, and only an uncoded ERROR maps to MMI_9999. The CMS marker is matched
	 * without a colon. This method only ever clears m_bSuccess and never sets it, which is why
	 * processResponse resets it first.
	 */
	public boolean findErrorPattern(String strResponse){
        	
           	if(strResponse != null){
		    	   if(strResponse.indexOf(ERROR_PREFIX) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(CMS_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(ADDVALUE_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(NERA_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(TT_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(HNS_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(INMARSAT_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = strResponse;
				    }
		    	   else if(strResponse.indexOf(GENERIC_ERROR) != -1 ){
				    	m_bSuccess = false;
					    m_strErrorCode = "MMI_9999";
				    }			    		    		    			    		    
	           	}
	           	else{
	           		m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
	           	}
		            return m_bSuccess;
	}
	public Response processResponse(String strResponse) {
		// Reset before checking, since findErrorPattern and the parsers can only clear the flag.
		m_bSuccess = true;
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
    	strResponse = StringUtilities.removeEndNewLine(strResponse);	
    	
		
    	if (!findErrorPattern(strResponse)){
    		m_response = new Response(null, m_strErrorCode);
		}
    	else{
    		// The trailing OK is removed before parsing so it is not read as a value.
    		strResponse = StringUtilities.removeEndOK(strResponse);
        	// The list is emptied only after the error check passes; an error reply leaves the
        	// list untouched but does not put it in the Response.
        	if (m_lstResponseList.size()!=0){
        		m_lstResponseList.clear();
        	}
        	if (m_strMode.equals("read") || m_strMode.equals("set")){
            	m_lstResponseList.add(parseMessageStorageInfo(strResponse));
    		}
    		if (m_strMode.equals("test")){
    			parseAllStorageTypes(strResponse);    		
    		}
    		// A parser failure shows only through m_bSuccess. The read/set parser also adds null
    		// to the list then, and this branch keeps that list out of the Response.
    		if (m_bSuccess){
    			m_response = new Response(m_lstResponseList, null);
    		}
    		else{
    			m_response = new Response(null, m_strErrorCode);
    		}
    	}
    	return m_response;
	}
	
	/**
	 * Index i skips optional name tokens, which are the tokens that are not all digits. A set
	 * reply "+CPMS: 3,20,3,20,3,20" has six tokens and fills all three used/total pairs. With four
	 * tokens only two pairs are read. A read reply names each storage before its pair, nine tokens
	 * in all, and fills all three. The prefix must be "+CPMS: " with the space.
	 */
	private MessageStorageInfo parseMessageStorageInfo(String strResponse){	// Method to parse the response text,which has been recieved for read or set mode
    	String mem1 = "";
    	String mem2 = "";
    	String mem3 = "";
    	int used1 =0, total1 = 0;
    	int used2 =0, total2 = 0;
    	int used3 =0, total3 = 0;
    	int i = 0;

    	MessageStorageInfo msgStorInfo;
    	try{
    		if (strResponse!=null){    		
    			if(strResponse.indexOf("+CPMS: ") != -1 ){
    				// Strips "+CPMS: " (7 characters) and trims, so "+CPMS: 3,20" leaves "3,20".
    				strResponse = strResponse.substring("+CPMS: ".length()).trim();
    				LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+"In the CPMS Command class the response recieved is "+strResponse);   
			    	
    				if (strResponse != null)
    				{
    					String[] info = StringUtilities.split(strResponse, ",") ;
    					
    					// A first token with any non-digit character is taken as the first storage
    					// name, stored as split returns it.
    					if (!hasOnlyDigits(info[i]))
    						mem1 = info[i++];
    					// With a single token no counts are read, so the info carries zeros and at
    					// most a name.
    					if (info.length > 1)
    					{
    						used1 = Integer.parseInt(info[i++]);
	   					    total1 = Integer.parseInt(info[i++]);
    					}
    					if (info.length >= 4)	// the valid length values : 4,6, or 9 with names	     					
    					{
    						if (!hasOnlyDigits(info[i]))
    							mem2 = info[i++];
    						       					   
    						used2 = Integer.parseInt(info[i++]);
    						total2 = Integer.parseInt(info[i++]);
    						    						 
    						// With four unnamed tokens i is 4 here and the third pair stays zero.
    						// With six, i is also 4 and the third pair is read from tokens 4 and
    						// 5.
    						if (i < info.length)
    						{						   
    							if (!hasOnlyDigits(info[i]))
    								mem3 = info[i++];
    							
    							used3 = Integer.parseInt(info[i++]);
    							// No increment, because this is the last token used; any later
    							// tokens are ignored.
    							total3 = Integer.parseInt(info[i]);
    						
    						}    						   
    					}   					
    					msgStorInfo = new MessageStorageInfo(mem1,used1,total1,mem2,used2,total2,mem3,used3,total3);
    					return msgStorInfo;
    				}
    				else
    				{
    					m_bSuccess = false;
    					m_strErrorCode = "MMI_9999";
    					return null;
    				}
    			}
    			else
    			{
    				m_bSuccess = false;
    				m_strErrorCode = "MMI_9999";
    				return null;
    			}    			
    		}

    		else
    		{
    			m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
				return null;

    		}
    	}
    	catch(Exception e)
    	{
    		// An index or number format error from a short or non-numeric reply lands here, yields
    		// null and fails the reply.
    		LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+"The response was as not as expected by the MMI "+strResponse);    		
    		m_bSuccess = false;
    		m_strErrorCode = "MMI_9999";
    		return null;
    	}
	}
	
	 /**
	  * An empty string passes as all digits, since the loop never runs. Null also returns true but
	  * clears m_bSuccess, which fails the reply. For example, "20" gives true and "SM" gives
	  * false.
	  */
	 private boolean hasOnlyDigits(String strDigits)
	    {
	    	boolean ret = true;
	    	if (strDigits != null){
	    		for (int i=0; i< strDigits.length(); i++)
	    		{	
	    			if (!Character.isDigit(strDigits.charAt(i)))
	    			{
	    				ret = false;
	    				break;
	    			}	    					
	    		}
	    	}
	    	else{
	    		m_bSuccess = false;
	    		m_strErrorCode = "MMI_9999";   		
	    	}
	    	return ret;
	    }
	 
	 /**
	  * Fills mem1 to mem3 from a test reply, one array of names per parenthesised group, and adds
	  * each array to the result list.
	  */
	 private void parseAllStorageTypes(String strResponse){
    		mem1 = mem2 = mem3 = null;
    	
    		if (strResponse != null){
	    		try{
				// Cuts off the length of "+CPMS:" from the front without checking that the prefix
				// is there.
				strResponse = strResponse.substring(RESPONSE_PREFIX.length()).trim();				
	    			if (strResponse != null){	
	    				String[] info = StringUtilities.split(strResponse, "()") ;
	    				for(int j=0;j<info.length;j++)
	    				{
	    					// Pieces that are just a comma lie between groups and carry no names.
	    					if(!(info[j].equals(","))){	    						
	    					String[] mem = null;
	    					mem = StringUtilities.split(info[j], ",") ;
	    						for(int i=0;i<mem.length;i++){
	    							// An entry without a quote gives begin and end of -1, so
	    							// substring throws. The catch below logs it and fails the
	    							// reply.
	    							int begin = mem[i].indexOf("\"");
			    					int end = mem[i].lastIndexOf("\"");	    					
			    					// Keeps the text between the first and last quote, trimmed:
			    					// the entry "SM", with quotes at 0 and 3, gives SM.
			    					mem[i] = mem[i].substring(begin+1, end).trim();
	    						}
	    						if(mem1 == null){
	    							mem1 = mem;		    							
		    						m_lstResponseList.add(mem1);
	    						}
	    						else if(mem2 == null){
	    							mem2 = mem;
	    							m_lstResponseList.add(mem2);
	    						}
	    						else if(mem3 == null){
	    							mem3 = mem;
	    							m_lstResponseList.add(mem3);
	    						}
	    					}
	    				}
	    			} 
	    			else{
	    				m_bSuccess = false;
	    	    		m_strErrorCode = "MMI_9999";
	    			}  				
	    		}
	    		catch(Exception e)
	        	{
	    			LogController.getLogController().addLogMsg("debug", "info", getClass().getName()+":"+"The response for the command is not as expected by the MMI "+strResponse);
	    			m_bSuccess = false;
	    			m_strErrorCode = "MMI_9999";
	        	}
    		}
    		else{
    			m_bSuccess = false;
	    		m_strErrorCode = "MMI_9999";
    		}
    	}
} //class ends..
