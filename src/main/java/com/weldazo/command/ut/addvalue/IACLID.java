/*
 * Builds AT_IACLID (or AT_INIS) command strings and sends them through the UTState that execute
 * receives, then turns the reply text into a Response. execute must run before read or set,
 * because it stores the state they send through. processResponse reads only its argument and
 * overwrites m_response on each call. Error prefixes are tested first, and _IACLID: replies are
 * cut into segments at each repeated token.
 */
package com.weldazo.command.ut.addvalue;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.cif.bo.InterfaceConfig;
import com.weldazo.util.service.StringUtilities;

/**
 * AT_IACLID command implementation.
 */
public class IACLID implements Command {

    /** Response object to be updated and returned */
    Response        m_response;
    
    UTState         m_UTState;

    /** LogController to be used for log */
    LogController   m_logController = LogController.getLogController();

    /**
     * Calls the corresponding method on command mode.
     */
    public void execute(String mode, Object obj, UTState state) throws ConnectionException {
    	m_UTState = state;
    	// The mode checks are separate ifs and ignore case; a mode matching none of them sends
    	// nothing, and test and exec send nothing either.
    	if(mode.equalsIgnoreCase("read")) {
    		read();
    	}
    	if(mode.equalsIgnoreCase("test")) {
    		test();
    	}
    	if(mode.equalsIgnoreCase("set")) {
    		set(obj);
    	}    	
    	if(mode.equalsIgnoreCase("exec")) {
    		exec();
    	}

    }

    private void read() throws ConnectionException {
        String command = "AT_IACLID?";
        m_UTState.sendData(command);
    }

    private void test() {
    }

    private void exec() {
        
    }

    private void set(Object info) throws ConnectionException {  
    	String command = null;
    	// An InterfaceConfig turns the command into AT_INIS with interface and status joined by a
    	// comma; any other object is cast to String and sent as the AT_IACLID argument.
    	if( info instanceof InterfaceConfig ) {
    	  InterfaceConfig ic = (InterfaceConfig) info;
    	  command = "AT_INIS="+ic.getInterface()+","+ic.getStatus();
    	}else {
    	  String protocol = (String) info;
          command = "AT_IACLID="+protocol;
    	}    
        m_UTState.sendData(command);
    }

    public Response processResponse(String responseStr) {
        boolean endFlag = false;
        String parsedStr = null;
        // Replaces eol characters.
        responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "")
                .trim();
        responseStr = responseStr.trim();
        // Each error reply keeps its whole trimmed text in the error slot of the Response and
        // carries no data.
        if (responseStr.startsWith("+CME ERROR:")) {
            m_response = new Response(null, responseStr);
        } 
        else if(responseStr.startsWith("_IERROR")) {
        	m_response = new Response(null, responseStr);
        } 
        else if(responseStr.startsWith("ERROR")) {
        	m_response = new Response(null, responseStr);
        }         
        else 
        {	
	        if (responseStr.startsWith("_IACLID:")) {
	            int colonIndex = 0;
	            String protocol = null;
	            // Remove last OK\r\n
	            int okIndex = responseStr.lastIndexOf("OK");
	            responseStr = responseStr.substring(0, okIndex);
	            // Split strings based on "_IACLID:" token.
	            while (true) {
	                // Searching from offset 8, the length of "_IACLID:", skips the token at the
	                // start, so the next occurrence marks where this segment ends.
	                int iaclidIndex = responseStr.indexOf("_IACLID:", 8);
	                if (iaclidIndex == -1) {
	                    endFlag = true;
	                    parsedStr = responseStr;
	                } else {
	                    parsedStr = responseStr.substring(0, iaclidIndex);
	                }
	                colonIndex = parsedStr.indexOf(":");
	                // colonIndex + 2 skips the colon and one space. Example: "_IACLID: 1_IACLID:
	                // 2OK" loses OK, the first pass reads "1", the rest becomes "_IACLID: 2", and
	                // the second pass reads "2" and returns it, so only the last segment's value
	                // reaches the Response.
	                protocol = parsedStr.substring(colonIndex + 2);
	                protocol = StringUtilities.removeDoubleQuotes(protocol);                     
	                if (endFlag) {
	                    m_response = new Response(protocol, null);
	                    return m_response;
	                } else {
	                    responseStr = responseStr.substring(iaclidIndex);
	                }
	            }
	        } else
	            m_response = new Response(responseStr, null);
        }
        return m_response;
    }
    
    public static void main(String[] args) {
    	String data = "+CME ERROR: ERROR";
    	IACLID myAT = new IACLID();
    	myAT.processResponse(data);

	}
}
