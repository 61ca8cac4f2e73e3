/*
 * Drives the AT+CGDSCONT command over a UTState and parses its replies. execute stores the mode
 * and sends the read, test or set form. processResponse is called afterwards on the same instance
 * and reads that mode: read replies are split into four-field PDPConfig objects, and test replies
 * go to TestCommandParser. findErrorPattern runs first, and on any error marker the Response
 * carries only the code it stored in m_strErrorCode.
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
import com.weldazo.resourcemgt.ConnectionInfo;

import java.util.List;
import java.util.Vector;

public class CGDSCONT implements Command {
		Response response;
		/**
		 * Initially empty, so a reply processed before any execute call is parsed as a read reply.
		 */
		private String m_StrMode = "";
		TestCommandParser tcp = new TestCommandParser();
		List SuppPDPList;
		String m_strErrorCode = "";

   public void execute(String mode,Object obj,UTState state) throws ConnectionException{
   	
   	m_StrMode = mode;
   	if (mode.equalsIgnoreCase("read"))
   	    {
   		read(state);
   	    }
   	if (mode.equalsIgnoreCase("test")){
   	    	test(state);
   	    	
   	    }
   	if (mode.equalsIgnoreCase("set"))
   	    {
    		set(obj,state);
    	      }
      
   }
	
	/**
	 * Specific markers are checked before the plain ERROR text, which each of them contains, so a
	 * reply with one of them is kept whole as the code. Plain ERROR and NOK give the fixed code.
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
	
    public Response processResponse(String strReceivedData) {
    	String parsedResponse = "";   
        Response response = null;
        int okIndex = 0;
        int cgdscontIndex = 0;
        int colonIndex = 0;
    	String readResponse = " ";
      
        boolean stringEnd = false;
    	List readResponseList = new Vector();
    	Vector v = new Vector();
		
			if (findErrorPattern(strReceivedData)){
    		// Removing CRLF pairs puts every entry on one line, ending in OK.
    		parsedResponse = StringUtilities.oldReplace(strReceivedData, "\r\n", "").trim();
			if(parsedResponse.startsWith("+CGDSCONT:")){
    			//remove the OK from response     		 		
    			 okIndex = parsedResponse.lastIndexOf("OK");
    			// Assumes an OK is present. Without one, substring receives -1 and throws.
    			parsedResponse = parsedResponse.substring(0, okIndex);
    			if (!m_StrMode.equalsIgnoreCase("test")){
    				while (true){
	    				// This index is found before this entry's header is removed just below.
	    				// When slicing readResponse it is therefore shifted back by colonIndex+2,
	    				// which is 11 for "+CGDSCONT: ".
	    				cgdscontIndex = parsedResponse.indexOf("+CGDSCONT:", 9);
	    				colonIndex = parsedResponse.indexOf(":");
	    				// drop the "+CGDSCONT: " header
	    				parsedResponse = parsedResponse.substring(colonIndex+2);
	    				if(cgdscontIndex == -1){
	    					stringEnd = true;
	    					readResponse = parsedResponse;
	    				} else
	    					readResponse = parsedResponse.substring(0, cgdscontIndex - (colonIndex + 2));
	    				v = StringUtilities.getGroupedList(readResponse);
	    				String param1 = "";
	    				String param2 ="";
	    				String param3="";
	    				String param4="";
	    				
	    				// Any groups that are missing leave the matching params empty. Past the
	    				// end, Vector.get throws ArrayIndexOutOfBoundsException, which is caught,
	    				// and params read before that point keep their values.
	    				try{
	    					param1 = (String)v.get(0);
	    					param2 = (String)v.get(1);
	    					param3 = (String)v.get(2);
	    					param4 = (String)v.get(3);
	    				}catch(ArrayIndexOutOfBoundsException u){
	    				}
	    				
		    			//form the PDP object
						PDPConfig pdpConfig = new PDPConfig(param1, param2, param3, param4);
						readResponseList.add(pdpConfig);
					

						if(stringEnd == true){
					 		response = new Response(readResponseList, null);
					 		return response;
					  	}
					 	// cgdscontIndex is still an index into the string before its header was
					 	// removed. Subtracting 10 instead of 11 starts one character after the
					 	// next '+'. On the next pass the string begins "CGDSCONT: ", whose colon
					 	// is at 8, so colonIndex+2 still removes exactly the header. The search
					 	// from 9 still finds the following "+CGDSCONT:".
					 	parsedResponse = parsedResponse.substring(cgdscontIndex-10);
			    	} 
    			} else{
    				// A test reply loses its header up to the colon and space. TestCommandParser
    				// parses the rest, and the result is kept in SuppPDPList as well as returned.
    				colonIndex = parsedResponse.indexOf(":");
    				parsedResponse = parsedResponse.substring(colonIndex+2);
    				SuppPDPList = tcp.parsedResponse(parsedResponse);
    				response = new Response(SuppPDPList,null);
    			}
				
    		} else
    			response = new Response(parsedResponse, null);
    	} else
    		response = new Response(null,m_strErrorCode);
       
        return response;
       
    }

    private void read(UTState state) throws ConnectionException{
		String strCommand = "AT+CGDSCONT?";
		state.sendData(strCommand);
    }
    
    private void test(UTState state) throws ConnectionException {
		String strCommand = "AT+CGDSCONT=?";
		
		state.sendData(strCommand);
    }
    


    /**
     * Undefine sends AT+CGDSCONT=<secondary cid>. Otherwise the secondary cid, primary cid, data
     * compression and header compression are joined with commas. For example, 2, 1, 0, 0 give
     * AT+CGDSCONT=2,1,0,0. String concatenation turns any null value into the text null.
     */
    private void set(Object obj,UTState state) throws ConnectionException {
		PDPContext pdpContext = (PDPContext)obj;
		String strCommand = null;
		if(pdpContext.isUndefinePDP()) {
		   strCommand = "AT+CGDSCONT=" +pdpContext.getSecondaryPDPContextID();	
		} else {
			ConnectionInfo connectionInfo = pdpContext.getConnObject();
			QOS qos = pdpContext.getQOS();
			connectionInfo.getAPN();
			String strParam = pdpContext.getSecondaryPDPContextID() +"," +pdpContext.getPrimaryPDPContextID() +"," +qos.getDataCompression() +"," + qos.getHeaderCompression();
			strCommand = "AT+CGDSCONT=" +strParam;
		}
		state.sendData(strCommand);
    }

}
