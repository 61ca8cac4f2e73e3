/*
 * Sends the AT+CGDCONT query, test or set command through a UTState and turns the modem's reply
 * into a Response. execute records the mode and sends the matching command. processResponse is
 * called later on the same instance and uses that stored mode to choose its parse: a read reply is
 * split into one PDPConfig per +CGDCONT entry, and a test reply goes to TestCommandParser. A reply
 * with an error marker skips parsing and yields a Response that carries only the error code
 * findErrorPattern left in a field. The set path builds the define or undefine command from a
 * PDPContext, its ConnectionInfo and its QOS.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.PDPContext;
import com.weldazo.cnm.bo.QOS;
import com.weldazo.cnm.service.PDPConfig;
import com.weldazo.cnm.service.TestCommandParser;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.resourcemgt.ConnectionInfo;

import java.util.List;
import java.util.Vector;

public class CGDCONT implements Command {
    
   Response response = null;
   private boolean m_bFlag=true;
   /**
    * Mode from the last execute call. processResponse treats only "test" (any case) specially, so
    * with this blank initial value a reply is parsed as a read reply.
    */
   String m_StrMode ="  ";
   /**
    * Written by findErrorPattern and returned by processResponse when a reply is rejected.
    */
   String m_strErrorCode = "";
   TestCommandParser tcp = new TestCommandParser();
   /**
    * Result of the last test-mode parse, kept here as well as returned in the Response.
    */
   List SuppPDPList;
   
   /**
    * Each mode is matched case-insensitively. A mode other than read, test or set sends nothing
    * but still replaces m_StrMode.
    */
   public void execute(String mode,Object obj,UTState state) throws ConnectionException {
   
    	m_StrMode=mode;
    	if (mode.equalsIgnoreCase("read")) {
    		m_bFlag = false;
    		read(state);
    	}

    	if (mode.equalsIgnoreCase("test")) {
    		m_bFlag=true;
    		test(state);
    	}

    	if (mode.equalsIgnoreCase("set")) {
    		set(obj,state);
    	}
      
    }
   
    /**
     * Returns false and sets m_strErrorCode when the reply holds an error marker. The specific
     * markers are checked first and keep the whole reply as the code. The plain "ERROR" check must
     * stay after them, because every one of them also contains "ERROR". That check and "NOK" store
     * the fixed code instead.
     */
    private boolean findErrorPattern(String strResponse){
    	boolean bSuccess = true;

    	if (strResponse.indexOf("+CME ERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
    	else if (strResponse.indexOf("+CMS ERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
    	else if (strResponse.indexOf("_IERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
    	else if (strResponse.indexOf("_IAERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
    	else if (strResponse.indexOf("_ITERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
    	else if (strResponse.indexOf("_INERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
    	else if (strResponse.indexOf("_IHERROR:") != -1) {
    		bSuccess = false;
    		m_strErrorCode = strResponse;
    	}
			
    	else if (strResponse.indexOf("ERROR") != -1) {
    		bSuccess=false;
    		m_strErrorCode = "MMI_9999";    		
    	}
    	else if (strResponse.indexOf("NOK") != -1) {
    		bSuccess=false;
    		m_strErrorCode = "MMI_9999";
    	}
    	
    	
    	return bSuccess;

    }
    
    /**
     * Returns Response(list of PDPConfig, null) for read replies and Response(test list, null) in
     * test mode. Any other non-error reply, such as a bare OK, gives Response(trimmed text, null),
     * and an error gives Response(null, code). The local response shadows the field.
     */
    public Response processResponse(String strReceivedData) {
    	String parsedResponse = "";   
        Response response = null;
    	String readResponse = " ";
      
        boolean stringEnd = false;
    	List readResponseList = new Vector();
    	
    	if (findErrorPattern(strReceivedData)){
    		// Dropping CRLF pairs joins all entries onto one line, e.g. +CGDCONT: 1,...+CGDCONT:
    		// 2,...OK. The index arithmetic below relies on that layout.
    		parsedResponse = StringUtilities.oldReplace(strReceivedData, "\r\n", "").trim();
    		//if the response has the +CGDCONT
    		LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" + " $$$$$$$$$$$$$$$$$$$444Response " +  parsedResponse);
    		if(parsedResponse.startsWith("+CGDCONT:")){
    			//remove the OK from response     		 		
    			int okIndex = parsedResponse.lastIndexOf("OK");
    			// Assumes an OK is present. Without one, lastIndexOf gives -1 and substring throws
    			// StringIndexOutOfBoundsException.
    			parsedResponse = parsedResponse.substring(0, okIndex);
    			if (!m_StrMode.equalsIgnoreCase("test")) {
    				// one +CGDCONT: entry per iteration
    				while (true) {
	    				// Searching from 9, the length of "+CGDCONT:", skips the current header
	    				// and finds the next entry's header, or -1 on the last entry. Below,
	    				// colonIndex+2 skips the colon and the space after it.
	    				int cgdcontIndex = parsedResponse.indexOf("+CGDCONT:", 9);
	    				int colonIndex = parsedResponse.indexOf(":");
	    				
	    				if(cgdcontIndex == -1) {
	    					
	    					stringEnd = true;
	    					readResponse = parsedResponse.substring(colonIndex+2);
	    				} else {
							parsedResponse = parsedResponse.trim();
		    				readResponse = parsedResponse.substring(colonIndex+2, cgdcontIndex);
		    			}
	    						    				
	    				// Fields are cut at commas in order: cid, PDP type, APN, address, data
	    				// compression. An entry needs at least five commas, or substring receives
	    				// -1 and throws. Tracing 1,"IP","inet","",0,0 gives cid 1, pdpType "IP"
	    				// with its quotes, apnName inet, pdpAddress "", dataCompression 0 and,
	    				// further on, headerCompression 0.
	    				int commaIndex = readResponse.indexOf(",");
	    				String cid = readResponse.substring(0, commaIndex);
	    				int nextCommaIndex = readResponse.indexOf(",", commaIndex+1);
	    				String pdpType = readResponse.substring(commaIndex+1, nextCommaIndex);
	    				commaIndex = readResponse.indexOf(",", nextCommaIndex+1);
	    				String apnName = readResponse.substring(nextCommaIndex+1, commaIndex);
	    				//remove the quotes around the APN name
	    				int apnOpenQuoteIndex = apnName.indexOf("\"");
	    				int apnCloseQuoteIndex = apnName.lastIndexOf("\"");
	    			
	    				// Only the APN and pd3 lose their quotes. pdpType, pdpAddress, pd1 and pd2
	    				// are stored exactly as the modem sent them.
	    				if(apnOpenQuoteIndex != -1 && apnCloseQuoteIndex != -1)
	    					apnName = apnName.substring(apnOpenQuoteIndex+1, apnCloseQuoteIndex);
	    					
	    				nextCommaIndex = readResponse.indexOf(",", commaIndex+1);
	    				String pdpAddress = readResponse.substring(commaIndex+1, nextCommaIndex);
	    				commaIndex = readResponse.indexOf(",", nextCommaIndex+1);
	    				String dataCompression = readResponse.substring(nextCommaIndex+1, commaIndex);
	    				nextCommaIndex = readResponse.indexOf(",", commaIndex+1);
	    			    LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT: the response string " +readResponse);
	    			    LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT: the index of COMMA after header COMP" + nextCommaIndex);
	    				String pd1 = "";
	    				String pd2 = "";
	    				String pd3 = "";
	    				
	   					String headerCompression = "";
	    				
	    				// No comma after header compression means the entry ends there, so pd1,
	    				// pd2 and pd3 stay empty.
	    				if(nextCommaIndex == -1){
	    					//header compression is the last parameter
	    					headerCompression = readResponse.substring(commaIndex+1);
	    					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT: header COMP" + headerCompression);
	    					
	    				}else{
	    					headerCompression = readResponse.substring(commaIndex+1, nextCommaIndex);
	    					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT: header COMP" + headerCompression);
	    					commaIndex = readResponse.indexOf(",", nextCommaIndex+1);
	    					// One more comma but no second one leaves the trailing text unread and
	    					// pd1 empty.
	    					if(commaIndex == -1){
	    						//do nothing
	    	
	    					}else{
	    						pd1 = readResponse.substring(nextCommaIndex + 1, commaIndex);
	    						nextCommaIndex = readResponse.indexOf(",", commaIndex + 1);
	    						// pd2 and pd3 are read only when a comma follows pd1. pd3 runs to
	    						// the next comma or to the end of the entry.
	    						if (nextCommaIndex != -1) {
	    							pd2 = readResponse.substring(commaIndex + 1, nextCommaIndex);
	    							commaIndex = readResponse.indexOf(",", nextCommaIndex + 1);
	    							if (commaIndex != -1) {
	    								LogController.getLogController().addLogMsg("debug",
												"info",
												this.getClass().getName() + ":"
														+ "In CGDCONT PD3 parameter response " + readResponse
														+ " commaIndex " + commaIndex);
	    								pd3 = readResponse.substring(
												nextCommaIndex + 1,
												commaIndex);
	    							}else{
	    								pd3 = readResponse.substring(nextCommaIndex+1);
	    								LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT PD3 parameter " +pd3);
	    								
	    							}
	    							int openQuoteIndex = pd3.indexOf("\"");
	    				 			int closeQuoteIndex = pd3.lastIndexOf("\"");
	    				 			if (openQuoteIndex != -1 && closeQuoteIndex != -1) 
	    				 				pd3 = pd3.substring(openQuoteIndex + 1, closeQuoteIndex);
												    						
	    						}	 
	    					
	    					}
	    				}    				
	    				LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +" $$$$$$$$$$$$$$$$$$$444Response " + readResponse);
	    				LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +" cid " + cid + " pdpType " + pdpType + " apnName " + apnName + " pdpAddress " + pdpAddress + " dataCompression " + dataCompression + " headerCompression " + headerCompression + " pd1 " + pd1 + " pd2 " + pd2 + " pd3 " + pd3);
	    				//form the PDP object
	    				PDPConfig pdpConfig = new PDPConfig(cid, pdpType, apnName, pdpAddress, dataCompression, headerCompression, pd1, pd2, pd3);
	    				readResponseList.add(pdpConfig);
    				
					

						// After the last entry the whole list is returned. Otherwise the string is
						// cut to start at the next +CGDCONT: header, and the loop parses that
						// entry.
						if(stringEnd == true)
					 	{
					   		response = new Response(readResponseList, null);
					   		return response;
					  	}
					 	parsedResponse = parsedResponse.substring(cgdcontIndex);
			    	} 
    			} else {
    				// A test reply loses its header up to the colon and space, and the rest is
    				// handed to TestCommandParser.
    				int colonIndex = parsedResponse.indexOf(":");
    				parsedResponse = parsedResponse.substring(colonIndex+2);
    				SuppPDPList = tcp.parsedResponse(parsedResponse);
    				LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"The supportedPDPList " + SuppPDPList.size());
    				response = new Response(SuppPDPList,null);
    			}
				
    		} else
    		
    			response = new Response(parsedResponse, null);
    	} else
    		response = new Response(null,m_strErrorCode);
        return response;
       
    }

    /**
     * Query form. Its reply is parsed as a read reply as long as m_StrMode is not "test".
     */
    private void read(UTState state) throws ConnectionException{
		String strCommand = "AT+CGDCONT?";
		state.sendData(strCommand);
    }
    
    /**
     * Test form. processResponse passes its reply to TestCommandParser.
     */
    private void test(UTState state) throws ConnectionException {
		String strCommand = "AT+CGDCONT=?";
		state.sendData(strCommand);
    }

    /**
     * Casts obj to PDPContext, so any other type throws ClassCastException. With isUndefinePDP the
     * command is just AT+CGDCONT=<cid>. Otherwise it is cid,"type","apn",address,data
     * compression,header compression, then optional quoted pd1 and pd2. Example: cid 1, type IP,
     * APN inet, dynamic IP, null data compression, header compression 0 and no pd values give
     * AT+CGDCONT=1,"IP","inet",,,0.
     */
    private void set(Object obj,UTState state) throws ConnectionException {
		PDPContext pdpContext = (PDPContext)obj;
		String strCommand = "AT+CGDCONT=";
		ConnectionInfo connectionInfo = pdpContext.getConnObject();
		QOS QoS = pdpContext.getQOS();
		if(pdpContext.isUndefinePDP()) {
		   strCommand += pdpContext.getPrimaryPDPContextID();	
		} else {
			String cid = pdpContext.getPrimaryPDPContextID();
			LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT, the passed CID IS " + cid);
			strCommand += cid + ",";
	
			String pdpType = pdpContext.getPDPType();
			strCommand += "\"" +pdpType + "\"" + ",";
			String strapnName = connectionInfo.getActualAPNName().trim();
			strCommand += "\"" +strapnName + "\"" + ",";
			
			// Only static IP mode with a non-blank address fills the address field. Every other
			// case leaves the field empty but keeps its comma, so the later fields stay in
			// position.
			if (connectionInfo.getIPMode().equalsIgnoreCase("static")) {
				String pdpAddress = connectionInfo.getStaticIPAddress();
				if(pdpAddress != null && !pdpAddress.trim().equals("")) 
					strCommand += "\"" +pdpAddress + "\"" + ",";
				else
					strCommand += ",";
			}
			else {
				strCommand += ",";
			}
		
			String dcp = QoS.getDataCompression();
			// A non-null data compression setting is sent as 0. Null leaves the field empty, again
			// keeping its comma.
			if(dcp != null)
	     		strCommand +="0" + ",";
	     	else
	     		strCommand += ",";
	     		
		     	String hcp;
		     	// The connection's header compression flag chooses between the QOS header
		     	// compression value and its not-required value. A null result leaves the last
		     	// fixed field empty with no trailing comma.
		     	if (connectionInfo.getHeaderCompression())
		     		hcp  = QoS.getHeaderCompression();
					else
						hcp  = QoS.getHCNotRequired();

		     	if(hcp != null)
		     		strCommand +=hcp;
					
		     	String pd1 = pdpContext.getConnObject().getPD1();
					String pd2 = pdpContext.getConnObject().getPD2();

					// connectionName, utName and the brand name are read from the current session
					// info of the security manager. connectionName is trimmed before it is
					// compared below.
					String connectionName = com.weldazo.security.service.SecurityManager.getSecurityManager().getSessionInfo().getConnectionName().trim();
					String utName = com.weldazo.security.service.SecurityManager.getSecurityManager().getSessionInfo().getUTName();
					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT, 9999999999999999 the UTName "+utName);
					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"In CGDCONT, 9999999999999999  the connectionName "+connectionName);

					String strBrandName = com.weldazo.security.service.SecurityManager.getSecurityManager().getSessionInfo().getBrandName();
					if(strBrandName.equalsIgnoreCase("Viasat") || strBrandName.equalsIgnoreCase("EXPLORER 100") || strBrandName.equalsIgnoreCase("EXPLORER 110"))
					{
					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"Brandnames match to NERA and this needs to be tested");
						utName = "Nera";						
					}
					
					boolean serialFlag = false;

					// Matching is case-insensitive on the trimmed connection name.
					if(connectionName.equalsIgnoreCase("USB") || connectionName.equalsIgnoreCase("Bluetooth") || connectionName.equalsIgnoreCase("Serial")){
						serialFlag = true;
					}
					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"Serial Flag is --------->>>>> "+serialFlag + "----------- "+connectionName);
				
					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"The Command is  ----- >>> "+ strCommand);
		     	LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+ ":" +"The UT Name comes out as follows after appending the strings ..." + utName);
					
		     	// pd1 and pd2 are each appended as a comma plus a quoted value. This happens only
		     	// when the value is non-null, non-empty and not the text "null" in any case.
		     	if(pd1 != null && !pd1.equals("")&& !pd1.equalsIgnoreCase("null")) {
		     		strCommand += ",";
		     		strCommand += "\"" +pd1+ "\"";
		     	}

		     	if(pd2 != null && !pd2.equals("")&& !pd2.equalsIgnoreCase("null")) {
		     		strCommand += ",";
		     		strCommand += "\"" +pd2+ "\"";
		     	}	
		}
		// Sends whichever form was built, the define or the undefine command.
		state.sendData(strCommand);
    }

}
