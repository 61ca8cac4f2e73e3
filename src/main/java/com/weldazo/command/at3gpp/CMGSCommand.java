/*
 * Sends AT+CMGS in test, read or set form over the given UTState and turns the modem's reply into
 * a Response. execute must run first, because processResponse reads the mode it stores. In set
 * mode the first field after the +CMGS: header becomes the single entry of the result list.
 * findErrorPattern and parseReference report failure through the shared m_bSuccess and
 * m_strErrorCode fields, which processResponse resets and then reads once parsing is done.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CMGSCommand implements Command {

    private static final String RESPONSE_PREFIX = "+CMGS:";
    private static final String ERROR_PREFIX = "+CME ERROR:";

	//Private constants for Error Codes.
	private static final String CMS_ERROR  = "+CMS ERROR";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String INMARSAT_ERROR = "IERROR";
   
    
    //declare List to store parsed objects
    private List m_lstResponseList = null; 
    /**
     * Cleared by findErrorPattern and parseReference; only processResponse sets it back to true,
     * at the start of each reply.
     */
    private boolean m_bSuccess = true; 
    
    private boolean m_bTextMode = false;
	
	private String m_strMode;
	private String m_strErrorCode = "";
	
	//Response object defined
	private Response m_response;
	
	//Constructor
	public CMGSCommand(boolean bTextMode) {
	    // One list is reused for every reply and cleared before each parse rather than replaced.
	    m_lstResponseList = new ArrayList();
	    
	    m_bTextMode = bTextMode;
	}
    
    /* (non-Javadoc)
     * @see com.weldazo.command.Command#execute(java.lang.String, java.lang.Object, com.weldazo.cif.service.UTState)
     */
    public void execute(String strMode, Object objParam, UTState utState)
            throws ConnectionException {
    		//Cast to String 
            String strParam = (String)objParam;
            String strCommand = new String();
            
            m_strMode = strMode;
            
            //Trim the input parameter
            if (strParam != null) {
	        strParam = strParam.trim();
            }
            
	        if (m_strMode.equals("test")) { 
	        	strCommand = "AT+CMGS=?";
	        } else if (m_strMode.equals("read")) {
	            strCommand = "AT+CMGS?";
	        } else if (m_strMode.equals("set")) {
	        	// In set mode the trimmed parameter is appended unchanged, e.g. " 24 " sends
	        	// AT+CMGS=24.
	        	strCommand = "AT+CMGS=" + strParam;
	        }

        
	        //Send command
	     	utState.sendData(strCommand);
	}
	
	/**
	 * Each test is a substring search. The bare ERROR test must stay last, because every other
	 * marker contains ERROR; earlier, it would turn every error into MMI_9999. Device-specific
	 * errors keep the full reply as the code, e.g. "+CMS ERROR: 500", while a plain ERROR or a
	 * null reply gives MMI_9999. The flag is never set to true here, so after an earlier failure
	 * this returns false unless processResponse has reset it.
	 */
	public boolean findErrorPattern(String strResponse) {
				
		if (strResponse != null) {
			
			if (strResponse.indexOf(ERROR_PREFIX) != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			else if (strResponse.indexOf(CMS_ERROR) != -1) { 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			else if (strResponse.indexOf(ADDVALUE_ERROR) != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			else if (strResponse.indexOf(NERA_ERROR) != -1) { 
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			
			else if (strResponse.indexOf(TT_ERROR) != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			else if (strResponse.indexOf(HNS_ERROR) != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			else if (strResponse.indexOf(INMARSAT_ERROR) != -1) {
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			} 
			else if (strResponse.indexOf(GENERIC_ERROR) != -1) {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			} 
		} 
		else {
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		
		return m_bSuccess;
	}
	
    //Process string response and return command specific Response object
    public Response processResponse(String strResponse) {
        m_bSuccess = true;
        
        strResponse = StringUtilities.removeBeginNewLine(strResponse);
        strResponse = StringUtilities.removeEndNewLine(strResponse);
        
        // The whole reply is searched, so the word ERROR anywhere in it fails the command, not
        // only in the final result code.
        if (!findErrorPattern(strResponse)) {
        	m_response = new Response(null, m_strErrorCode);
        } else {
        	// The trailing OK is stripped only once the reply is known to be error-free, leaving
        	// just the +CMGS: line for parseReference.
        	strResponse = StringUtilities.removeEndOK(strResponse);
        	
        	// Clear list if already exists
        	if (m_lstResponseList.size() != 0) {
        		m_lstResponseList.clear();
			}
        	
        	// Only set mode parses a reference; test and read replies give a successful Response
        	// with an empty list.
        	if (m_strMode.equals("set")) {
        		m_lstResponseList.add(parseReference(strResponse));
        	}

            //Construct Response object from list only if there is 
            //no error
            if (m_bSuccess)
			{
				m_response = new Response(m_lstResponseList, null);
			} else {
				m_response = new Response(null, m_strErrorCode);
			}
        }

        return m_response;
        
    }
    
    //Method for parsing the CMGS response
    //returns the message reference
    private String parseReference(String str) {
    	
        String strMsgRef = "";
        
        //Remove the header
        if (str.length() > RESPONSE_PREFIX.length()) {
	        // The first six characters are dropped without checking that they are +CMGS:, and only
	        // if the text is longer than that, e.g. "+CMGS: 45" becomes "45".
	        str = str.substring(RESPONSE_PREFIX.length()).trim();
        }
        
        if (str != null) {
	        if (str.indexOf(",") != -1) {
	        	// Only the first comma-separated field is kept, so "45,7" gives "45".
	        	String[] info = StringUtilities.split(str,",");
	        	strMsgRef = info[0];
	        } else {
	        	strMsgRef = str;
	        }
        } else {
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
        }
                
        return strMsgRef;
    }

}
