/*
 * Sends AT+CMGW in test, read or set form and turns the modem's reply into a Response; in set mode
 * it returns the storage index the reply reports for the written message. execute stores the mode
 * that processResponse later reads, so it must run first. findErrorPattern and parseIndex report
 * failure through the shared m_bSuccess and m_strErrorCode fields. After parsing, processResponse
 * checks them to choose between a result list and an error code.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CMGWCommand implements Command {

    private static final String RESPONSE_PREFIX = "+CMGW:";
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
     * Only processResponse sets this back to true; the error check and the parser can only clear
     * it.
     */
    private boolean m_bSuccess = true; 
    
	private String m_strMode;
	
	//Response object defined
	private Response m_response;
	
	private boolean m_bSMSMode;
	private String m_strErrorCode;
	
	//Constructor
	public CMGWCommand(boolean bSMSMode) {
	    // One list is reused across replies and cleared before each parse.
	    m_lstResponseList = new ArrayList();
	    
	    m_bSMSMode = bSMSMode;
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
	        	strCommand = "AT+CMGW=?";
	        } else if (m_strMode.equals("read")) {
	            strCommand = "AT+CMGW?";
	        } else if (m_strMode.equals("set")) {
	        	strCommand = "AT+CMGW=" + strParam;
	        }

        
	        //Send command
	     	utState.sendData(strCommand);
	}

	/**
	 * Specific markers are tested before the bare ERROR, which each of them contains, so they keep
	 * the full reply as the code. A plain ERROR or a null reply becomes MMI_9999. The flag is only
	 * ever set false here, so a correct result depends on processResponse resetting it first.
	 */
	private boolean findErrorPattern(String strResponse) {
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
        
        // The whole reply is searched, so ERROR anywhere in it fails the command.
        if (!findErrorPattern(strResponse)) {
        	m_response = new Response(null, m_strErrorCode);
        } else {
        	// OK is removed only on the success path, leaving the +CMGW: line for parseIndex.
        	strResponse = StringUtilities.removeEndOK(strResponse);
        	
        	// Clear list if already exists
        	if (m_lstResponseList.size() != 0) {
        		m_lstResponseList.clear();
			}
        	
        	// Test and read replies are not parsed and come back as a successful Response with an
        	// empty list.
        	if (m_strMode.equals("set")) {
        		m_lstResponseList.add(parseIndex(strResponse));
        	}
	
            //Construct Response object from list only if there is 
            //no error
            if (m_bSuccess) {
				m_response = new Response(m_lstResponseList, null);
			} else {
				m_response = new Response(null, m_strErrorCode);
			}
        }

        return m_response;
        
    }
    
    //Method for parsing the CMGW response
    //returns the storage index of the written message
    private String parseIndex(String str) {
    	
    	String strMsgIndex = "";
    	// The prefix is searched for rather than required at the start, so text before "+CMGW: 7"
    	// is skipped and "7" is returned.
    	int nIndex = str.indexOf(RESPONSE_PREFIX);

        // When the prefix is absent, an empty string is returned and m_bSuccess is left as it was,
        // so the Response still reports success.
        if (nIndex != -1) { 
	        //Remove the header
	        str = str.substring(nIndex + RESPONSE_PREFIX.length()).trim();

	        if (str != null) {
		        // Only the first comma-separated field is kept, e.g. "+CMGW: 12,1" yields "12".
		        if (str.indexOf(",") != -1) {
		        	String[] info = StringUtilities.split(str,",");
		        	strMsgIndex = info[0];
		        } else {
		        	strMsgIndex = str;
		        }
	        } else {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
	        }
        } 
        
        return strMsgIndex;
    }

}
