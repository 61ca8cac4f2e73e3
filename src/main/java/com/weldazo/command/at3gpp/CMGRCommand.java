package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.sms.bo.Message;
import com.weldazo.sms.bo.MessagePDU;
import com.weldazo.sms.exception.SMSSystemException;
import com.weldazo.sms.service.PDUHelper;
import com.weldazo.sms.service.SMSErrorHandler;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Sends AT+CMGR in test, read or set mode and, for set, parses the returned message into a Message
 * object. Set mode expects the parameter to be the storage index.
 */
public class CMGRCommand implements Command {

    private static final String RESPONSE_PREFIX = "+CMGR:";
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
    private boolean m_bSuccess = true; 
    
	private boolean m_bSMSMode = true;
	private String m_strStorageType;
	private String m_strStorageIndex;
	
	private String m_strMode;
	private String m_strErrorCode;
	
	//Response object defined
	private Response m_response;
	
	
	
	//Constructor
	public CMGRCommand(boolean bSMSMode) {
	    m_lstResponseList = new ArrayList();
	    m_bSMSMode = bSMSMode;
	}
	
	public void setStorage(String strStorageType) {
		m_strStorageType = strStorageType;
	}
	
    
    /* (non-Javadoc)
     * @see com.weldazo.command.Command#execute(java.lang.String, java.lang.Object, com.weldazo.cif.service.UTState)
     */
    public void execute(String strMode, Object objParam, UTState utState)
            throws ConnectionException {
    		//Cast to String 
            String strParam = (String)objParam;
            // Stays empty for a mode other than test, read or set, so an empty string is sent.
            String strCommand = new String();
            
            m_strMode = strMode;
            
            //Trim the input parameter
            if (strParam != null) {
	        strParam = strParam.trim();
	        // Kept for parseMessage and parsePDU, which turn it into the Message index with
	        // Integer.parseInt, so a non-numeric index throws there. A null parameter leaves the
	        // previous index in place.
	        m_strStorageIndex =  strParam;
            }
            
	        if (m_strMode.equals("test")) { 
	        	strCommand = "AT+CMGR=?";
	        } else if (m_strMode.equals("read")) {
	            strCommand = "AT+CMGR?";
	        } else if (m_strMode.equals("set")) {
	        	strCommand = "AT+CMGR=" + strParam;
	        }

        
	        //Send command
	     	utState.sendData(strCommand);
	} 
	
	/**
	 * Returns false and records an error code when the response is null or contains a known error
	 * text. Specific error texts keep the whole response as the code, while a bare ERROR or a null
	 * response becomes MMI_9999.
	 */
	public boolean findErrorPattern(String strResponse) {
		if (strResponse != null) {
			
			// Each test is a substring search over the text it is given.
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
        
        // Newlines are stripped before the check; the trailing OK is removed only once the
        // response is known to be free of errors. Only the last line, the final result code, is
        // checked, so message text holding the word ERROR is not taken for an error.
        if (!findErrorPattern(strResponse == null ? null : strResponse.substring(strResponse.lastIndexOf("\n") + 1))) {
        	m_response = new Response(null, m_strErrorCode);
        } else {
        	strResponse = StringUtilities.removeEndOK(strResponse);
        	
        	// Clear list if already exists
        	if (m_lstResponseList.size() != 0) {
        		m_lstResponseList.clear();
			}
        	
        	// Only set mode returns parsed data; test and read give a success Response with an
        	// empty list.
        	if (m_strMode.equals("set")) {
        		if (m_bSMSMode) {
        			// parseMessage may return null on a malformed response. It still goes into the
        			// list, but m_bSuccess is then false, so the error Response is built instead.
        			m_lstResponseList.add(parseMessage(strResponse));
        		} else {
        			m_lstResponseList.add(parsePDU(strResponse));
        		}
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
    
    //Method for parsing the CMGR response
    //sets value in Message object and returns it
    private Message parseMessage(String str) {
    	
    	int index = 0;
    	    	
    	String status = "";
    	String address = "";
    	String name = "";
    	String timeStamp = "";
    	String boxType = "";
    	int i = 0;
    	
        //Remove the header
        str = str.substring(RESPONSE_PREFIX.length()).trim();
        String msgInfo = "";
        String msgText = "";
        
        if (str != null) {
            //split the header line from the message text
            index = str.indexOf("\r\n");
            if (index != -1) {
                msgInfo = str.substring(0, index).trim();
                msgText = str.substring(index + 2).trim();
            } else {
            	// invalid response string
    			m_bSuccess = false;
    			m_strErrorCode = "MMI_9999";
    			return null;
            }
        } else {
        	//invalid response string
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
			return null;
        }

        
        //get all the individual values from info
        Vector v = StringUtilities.getGroupedList(msgInfo);
        int count = 0;
        // Copies the grouped fields into an array so that neighbouring entries can be compared
        // below.
        String[] groupedInfo = new String[v.size()];
        
        for( int vIndex = 0; vIndex < v.size(); vIndex++) {
        	groupedInfo[count] = (String)v.get(vIndex);
        	count++; 
        }
        String[] info = new String[groupedInfo.length];
        
        // Rejoin quoted fields that were split at an inner comma.
        int j=0;
        for ( i=0; i<groupedInfo.length; i++) {
	       	// Joins a field that opens a quote but does not close it with the next field, e.g. "a
	       	// and b" become "a,b". Only one inner comma is repaired. A last field with an open
	       	// quote makes groupedInfo[i+1] go out of range.
	       	if (groupedInfo[i].startsWith("\"") && !groupedInfo[i].endsWith("\"") && !groupedInfo[i+1].startsWith("\"") && groupedInfo[i+1].endsWith("\"")) {
	       		info[j]= groupedInfo[i]+","+groupedInfo[i+1];
	       		i+=1;
	       	}
	       	else {
	       		// Every join leaves a null at the end of info, which is why the optional fields
	       		// below test for null as well as length.
	       		info[j] = groupedInfo[i];
	       	}
	       	j++;
       	}
        
        i = 0;
        
        // Needs setStorage to have been called; a null storage type throws here. BM entries carry
        // only a status.
        if (m_strStorageType.equals("BM")) {
			status = StringUtilities.removeQuotes(info[i]);
        } else {
			status = StringUtilities.removeQuotes(info[i++]);
			address = StringUtilities.removeQuotes(info[i++]);
			
			// optional fields are parsed only if present, otherwise the defaults stay.
			if(i != info.length && info[i] != null) {
				name = StringUtilities.removeQuotes(info[i++]);
				timeStamp = name;
			} 
			if(i != info.length && info[i] != null) {  
				timeStamp = StringUtilities.removeQuotes(info[i++]);
			}
        }
        
		// Only the two STO states map to draft and outbox; any other status, including an unknown
		// one, counts as inbox.
		if (status.equals("STO UNSENT")) {
			boxType = "draft";
		} else if (status.equals("STO SENT")) {
			boxType = "outbox";
		} else {
			boxType = "inbox";
		}

        
        
        
        //Create object
        return new Message(Integer.parseInt(m_strStorageIndex), status, address, name, 
        		timeStamp, m_strStorageType, boxType, msgText);
    }
    
    //Parses the PDU response string
    private Message parsePDU(String strResponse) {
    	
    	String strStatus = "";
    	String strName = "";
    	int nIndex = 0;
    	String strMsgInfo = "";
    	String strMsgPdu = "";
    	String strBoxType = "";
        int i = 0;
          	
    	//Object for parsing the PDU
    	MessagePDU msgPdu = null;
    	Message msg = null;
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "Inside parsePDU method" + strResponse);
        //Remove the header
        strResponse = strResponse.substring(RESPONSE_PREFIX.length()).trim();
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "Inside parsePDU method after substring" + strResponse);
        
        if (strResponse != null) {
            //split the header line (status, name) from the PDU
            nIndex = strResponse.indexOf("\r\n");
            if (nIndex != -1) {
                strMsgInfo = strResponse.substring(0, nIndex).trim();
                strMsgPdu = strResponse.substring(nIndex + 2).trim();
                // The PDU header holds the numeric status, then an optional name, then further
                // fields. The name is read only when there are more than two fields.
                String[] str = StringUtilities.split(strMsgInfo,",");

            	strStatus = str[i++];
            	if (str.length > 2) {
            		strName = StringUtilities.removeQuotes(str[i++]);
            	}
        
        		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "String for parsing is "+ strMsgPdu );
        		try {        			
                    // SR storage holds status reports, which need their own decoder.
                    if (m_strStorageType.equals("SR")) {
            			LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "************CMGL is "+ m_strStorageType);
                    	//decode status report pdu
                    	msgPdu = PDUHelper.decodeStatusReportPDU(strMsgPdu,0,null,null);
        			} else {
            			LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "storage type in CMGL is "+ m_strStorageType);
            			msgPdu = PDUHelper.decodePDU(strMsgPdu);
        			}
        			
            		// Numeric status is turned into text first, so the box mapping below matches
            		// the one used in text mode.
            		strStatus = translateStatus(strStatus);
        			
        			if (strStatus.equals("STO UNSENT")) {
        				strBoxType = "draft";
        			} else if (strStatus.equals("STO SENT")) {
        				strBoxType = "outbox";
        			} else {
        				strBoxType = "inbox";
        			}
        			
        			//Create message object
        			msg = new Message(Integer.parseInt(m_strStorageIndex), strStatus, msgPdu.getSenderAddress(), 
        				strName, msgPdu.getSCTS(), m_strStorageType, strBoxType, msgPdu.getUserData());
        			
        			// Keeps the decoded PDU with the message so callers can read fields that
        			// Message does not carry.
        			msg.setMessagePDU(msgPdu);
        			
    			} catch (SMSSystemException se) {
    				// msg stays null. The false flag makes processResponse return an error
    				// Response carrying the decoder's code instead of the list.
    				m_bSuccess = false; 
    				m_strErrorCode = se.getMessage();
    				(new SMSErrorHandler()).handleSystemException(se.getMessage(),"");
    			}
        				
            } else {
            	// invalid response string
    			m_bSuccess = false;
    			m_strErrorCode = "MMI_9999";
            }
        } else {
        	//invalid response string
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
        }
    	
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "Status " + m_strStorageType);
		if (msgPdu != null) {
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "Address " + msgPdu.getSenderAddress());
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "name " + msgPdu.getSenderName());
		}
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "Storage " + m_strStorageType);
		if (msgPdu != null) {
		LogController.getLogController().addLogMsg("debug", "info", getClass().getName() + ":" + "data " + msgPdu.getUserData());
		}
    	
        return msg;
    }
    
    //Maps a numeric PDU status code to its text form
    private String translateStatus(String strStatusCode) {
        
        // A non-numeric code throws NumberFormatException, which the SMSSystemException handler in
        // parsePDU does not catch.
        int nStatus = Integer.parseInt(strStatusCode);
        // Codes outside 0 to 3 come back unchanged as digits, e.g. "4", and are then treated as
        // inbox.
        switch (nStatus) {
            case 0: strStatusCode = "REC UNREAD"; break;
            case 1: strStatusCode = "REC READ";   break;
            case 2: strStatusCode = "STO UNSENT"; break;
            case 3: strStatusCode = "STO SENT";   break;
        }        
        return strStatusCode;
    }
}
