package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.messaging.service.MessageController;
import com.weldazo.sms.bo.Message;
import com.weldazo.sms.bo.MessagePDU;
import com.weldazo.sms.exception.SMSSystemException;
import com.weldazo.sms.service.PDUHelper;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * AT+CMGL command: lists the SMS messages of a storage
*/
public class CMGLCommand implements Command
{	
		private static final String RESPONSE_PREFIX= "+CMGL:";
		private static final String ERROR_PREFIX= "+CME ERROR:";
		private static final String CMS_ERROR = "+CMS ERROR";
		private static final String GENERIC_ERROR = "ERROR";
		private static final String ADDVALUE_ERROR = "IAERROR";		
		private static final String TT_ERROR = "ITERROR";
		private static final String NERA_ERROR = "INERROR";
		private static final String HNS_ERROR = "IHERROR";
		private static final String INMARSAT_ERROR = "IERROR";
	
		private List m_lstResponseList = null;
		private boolean m_bSuccess = true;	
		private String m_storageType = "";
		private boolean m_bSMSMode;
		private String m_strMode = "";
		private String m_strErrorCode = "";	
		private Response m_response;
		/**
		 * Static, so the last decoding error text is shared by all instances.
		 */
		private static String str_Message = null;
		

		/**
	 * CONSTRUCTOR
	 */
	public CMGLCommand(boolean bSMSMode){
		this.m_lstResponseList = new ArrayList();		
		this.m_bSMSMode = bSMSMode;
	}
		
	/**
	 * Executes the command, which sends the list messages command
	 * on to the state machine/connection layer
	 */		
	public void execute(String p_strMode, Object p_objParam, UTState p_state) throws ConnectionException
	{							
			String strParam = (String) p_objParam;
			// The storage type is kept before trimming, so the later checks for "BM" and "SR" see
			// the raw value.
			m_storageType = strParam;// storage type requested
			String strCommand = new String();
			this.m_strMode = p_strMode;
			if (strParam != null )
				strParam = strParam.trim();
			
			if(this.m_strMode.equals("test")){					
				strCommand = "AT+CMGL=?";				
			}
			else if(this.m_strMode.equals("read")){
				strCommand = "AT+CMGL?";
			}
			else if(this.m_strMode.equals("set")){
				// "set" mode needs a non-null parameter because of this comparison.
				if ( strParam.equals("BM"))
				{
					// Broadcast storage is listed with the bare command and no status filter.
					strCommand = "AT+CMGL";
				}
				else if (this.m_bSMSMode){
					// Text mode asks for every message with "ALL", and PDU mode uses the numeric
					// status 4 for the same request.
					strCommand = "AT+CMGL=\"ALL\"";				
				}//when m_bSMSMode true then format is text mode
				else{
					strCommand = "AT+CMGL=4";					
				}//retrieves a PDU format message with "+CMGL" header
			}										
			
			
			/*
			 * ***************************************
			 * Sends data to state/Connection Manager
			 * ***************************************
			 */
			p_state.sendData(strCommand);	
			
	}
			
	/***
	 * finds the standard test error codes
	 * @return m_bSuccess
	 */
	private boolean findErrorPattern(String strResponse)
	{
		// The flag is reset on every call, so the result reflects only this response.
		m_bSuccess = true;
			
		/*
		* Check for standard error codes.		
		*/
		if(strResponse!=null){									
			if( strResponse.indexOf(this.ERROR_PREFIX) != -1){//check that the response includes the "+CME ERROR:"
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}
			else if( strResponse.indexOf(this.CMS_ERROR) != -1)//check that the response includes the "+CMS ERROR"
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}				
			else if( strResponse.indexOf(this.ADDVALUE_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}
			else if( strResponse.indexOf(this.NERA_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}
			else if( strResponse.indexOf(this.TT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}
			else if( strResponse.indexOf(this.HNS_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}
			else if( strResponse.indexOf(this.INMARSAT_ERROR) != -1)
			{
				m_bSuccess = false;
				m_strErrorCode = strResponse;
				m_lstResponseList.add(this.m_strErrorCode);
			}
			else if( strResponse.indexOf(this.GENERIC_ERROR) != -1)  //check that the response includes the "ERROR"
			{					
				// Unlike the specific markers, a plain ERROR gets a fixed code and is not added to
				// the list.
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}				
		}
		else
		{	
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
			m_lstResponseList.add(this.m_strErrorCode);
		}					
		return m_bSuccess;			
	}
			
	/**
	 * Parses response from the mobile	
	 */	
	public Response processResponse(String p_strResponse){
		// 1. Delete newline characters in StringBuffer.
		p_strResponse = StringUtilities.removeBeginNewLine(p_strResponse);
		p_strResponse = StringUtilities.removeEndNewLine(p_strResponse);
		
		// 2. Check for any errors reported in response, either GSM or SMS. Only the last line, the
		// final result code, is checked, so message text holding the word ERROR is not an error.
		if(!findErrorPattern(p_strResponse == null ? null : p_strResponse.substring(p_strResponse.lastIndexOf("\n") + 1))) // an error response recieved
		{
			this.m_response = new Response(null, this.m_strErrorCode);
		}
		else
		{
			// 3. Delete "OK" at end of response.
			p_strResponse = StringUtilities.removeEndOK(p_strResponse);

			// 4. Clear list.
			if (this.m_lstResponseList.size() != 0)
			{
				this.m_lstResponseList.clear();
			}

			// 5. Parse message list.
			if(this.m_strMode.equals("set") && (!p_strResponse.equals("")) && (p_strResponse != null) ){ 						
					if (m_bSMSMode )
					{
						parseTextMessageList(p_strResponse);	
					}
					else 
					{
						parsePDUMessageList(p_strResponse);
					}
				
			}
			
			if (this.m_strMode.equals("test"))
			{			
				parseStatusTypes(p_strResponse);
			}				
			
			// The parsers below can clear m_bSuccess, which turns a parsed reply into an error
			// response.
			if (this.m_bSuccess)
				this.m_response = new Response(this.m_lstResponseList, null);
			else
				this.m_response = new Response(null, this.m_strErrorCode);
		}
		return this.m_response;
	}

	/**
	 * Parses the list of supported message status values.
	 * @param p_str String to parse
	 */
	private void parseStatusTypes(String p_str){

		int nBegin = 0;
		int nEnd = 0;
				
		// The response must begin with "+CMGL:". For example, '+CMGL: ("REC UNREAD","REC READ")'
		// leaves '("REC UNREAD","REC READ")', which splits into two entries and trims to REC
		// UNREAD and REC READ.
		String str = p_str.substring(this.RESPONSE_PREFIX.length()).trim();		//separates the "+CMGL:" at the front of all message
		String[] info = StringUtilities.split(str,",");

		for (int i =0; i < info.length; i++)
		{
			nBegin = info[i].indexOf("\"");
			nEnd = info[i].lastIndexOf("\"");
			// A text-mode entry is cut between its quotes; a PDU-mode entry, such as "(0-4)",
			// has none and only loses its brackets.
			info[i] = nBegin != -1 ? info[i].substring(nBegin +1,nEnd) : info[i].replaceAll("[()]", "").trim();
		}
		// The whole status array is added as a single list element.
		this.m_lstResponseList.add(info);		
	}
	
	/**
		 * Parses text list of type \r\n<status>\r\n, ascii format.
	 * Parsed list returned in a list.	
	 */
	private void parseTextMessageList(String response){
		int begin           = 0;
		int j               = 0;
		int end             = 0;
		ArrayList msgEntry  = new ArrayList();
		String[] msgInfo    = null;
		Message msg         = null;
		if(response != null){
			begin = response.indexOf(this.RESPONSE_PREFIX);
			if(begin != -1){
				begin += this.RESPONSE_PREFIX.length();
					
				//Separate messages in string.
				while (true){
					if (response != null){
							// begin is an offset into the current remainder. The next begin is the
							// end of the following prefix measured in that same remainder, so each
							// pass cuts off one entry. For example, "+CMGL: 1,...\r\nhi\r\n+CMGL:
							// 2,...\r\nyo" gives two entries.
							response = response.substring(begin);
							end = response.indexOf(this.RESPONSE_PREFIX);

							if(end != -1)
								msgEntry.add(response.substring(0,end));
							else{
								msgEntry.add(response);
								response = null;
							}
							
							begin = end + this.RESPONSE_PREFIX.length();
						}
					else
						break;
					}
				
					//Parse messages.
						for(int i = 0; i < msgEntry.size(); i++){					
							// The header ends at the first CRLF, and everything after it is the
							// message text.
							int index = ((String) msgEntry.get(i)).indexOf("\r\n");
							
						if(index != -1){
							String left = ((String) msgEntry.get(i)).substring(0,index).trim();
							String right = ((String) msgEntry.get(i)).substring(index + 2).trim();
							
							Vector v = StringUtilities.getGroupedList(left);

							int count = 0;
							msgInfo = new String[v.size()];
	
							for(int vIndex = 0; vIndex < v.size(); vIndex++){
								msgInfo[count] = (String)v.get(vIndex);
								count++;
							}

							Vector info = new Vector();

							//Deal with fields that have an internal comma.
							for(j = 0; j < msgInfo.length; j++){
								
								msgInfo[j] = msgInfo[j].trim();
								// A quoted field that contains a comma arrives split in two, and
								// this rejoins the halves. For example, '"a' and 'b"' become
								// '"a,b"'. A field that opens a quote must not be the last one,
								// because msgInfo[j+1] is read.
								if(msgInfo[j].startsWith("\"") && !msgInfo[j].endsWith("\"")){			
									if(!msgInfo[j+1].startsWith("\"") && msgInfo[j+1].endsWith("\"")){
										info.add(msgInfo[j] + "," + msgInfo[j+1]);
										j++;
									}
									else 
										info.add(msgInfo[j]);
								}
								else
									info.add(msgInfo[j]);
							}//end for j
							//Check msg type.
							msg = null;
							if(this.checkMsgType((String) info.get(2))){
								msg = this.parseSMS(right, info);
							}
						else if(m_storageType.equals("BM")){
							msg = this.parseCBM(right, info);
						}

							//Add message to list; an entry that is neither an SMS nor a broadcast
							//message, such as a status report, is not listed.
							if(msg != null)
								this.m_lstResponseList.add(0,msg);
							
							//Clear temporary vector.
							info.clear();
							} //end if index != -1
						else
						{
							// One entry without a CRLF fails the whole listing, even if earlier
							// entries were already added.
							m_bSuccess = false;
							m_strErrorCode = "MMI_9999";
							return;
						}
						} //end for i loop
				} //end if begin 
				else
					{
						m_bSuccess = false;
						m_strErrorCode = "MMI_9999";	
					}
			} //end if response != null
				else
				{
					m_bSuccess = false;
					m_strErrorCode = "MMI_9999";
				}			
	}
	
	/**
	 * Determines the format of the message reported. If message 
	 * is a SMS information is separated by a "," between some of the
	 * parameters.
	 * @param param - The header
	 * @return boolean, true or false
	 */
	private boolean checkMsgType(String param){
		
		// True only when the header field is non-null and quoted at both ends.
		boolean ret = true;
			
		if(param != null){
			if( (!param.startsWith("\"")) ||
				(!param.endsWith("\"")) )
				ret = false;
			}
			else
				ret = false;			
		return ret;			
	}

	/***
	 * Parses the CBM messages
	 * @return Message
	 */
	private Message parseCBM(String text, Vector msgInfo){
		int i = 0;		
		// A broadcast message keeps only index and status, and the other fields stay empty.
		String index = (String) msgInfo.get(i++);
		String status = this.removeQuotes((String) msgInfo.get(i++));

		String boxType = "inbox";
		return new Message(Integer.parseInt(index), status,
						   "", "", "", this.m_storageType, boxType, text);
		
	}

	/**
	 * Parses Information
	 * @return Message
	 */
	private Message parseSMS(String text, Vector msgInfo){
		int i = 0;
		
		String index       = "";
		String status      = "";
		String address     = "";
		String name        = "";
		String timeStamp   = "";
		String strBoxType  = "";
		boolean flag       = false;

		// The field order is index, status, address, then an optional name and an optional
		// timestamp.
		index = (String) msgInfo.get(i++);
		status = this.removeQuotes((String) msgInfo.get(i++));
		
		if (status == null)
			return null;
		
		address = this.removeQuotes((String) msgInfo.get(i++));
		
		if (address == null)
			return null;

		if(i != msgInfo.size()){
			name = this.removeQuotes((String) msgInfo.get(i++));
			try{
					// A purely numeric name field clears both name and timestamp further down.
					Integer.parseInt(name);
					flag = true;
				}
				catch(NumberFormatException ne){
					flag = false;
				}
		}

		if(i != msgInfo.size()){
			timeStamp = this.removeQuotes((String) msgInfo.get(i++));
		}
		
		// A lone "name" that contains both '/' and ',' is treated as the timestamp.
		if(!name.equals("") && timeStamp.equals("")){
			if(name.indexOf("/") != -1 && name.indexOf(",") != -1){
				timeStamp = name;
				name = "";
			}
		}

		if(flag){
			name = "";
			timeStamp = "";
		}
		if (status.equals( "STO UNSENT"))
		{
			strBoxType = "draft";
		}
		else if (status.equals( "STO SENT"))
		{
			strBoxType = "outbox";
		}
		else
		{
			strBoxType = "inbox";
		}
		// The index must be numeric, or parseInt throws NumberFormatException.
		return new Message(Integer.parseInt(index), status, address, 
					   name, timeStamp, this.m_storageType, strBoxType, text);
	}
		//Removes surrounding quotes from a string
	private String removeQuotes(String str){
		int beginIndex = 0;
		int endIndex = 0;

		if (str != null)
		{
			if(str.startsWith("\"")){
				beginIndex = str.indexOf("\"");			
			}

			if(str.endsWith("\"")){
				endIndex = str.lastIndexOf("\"");						
			}

			// The string changes only when it ends in a quote at a position above 0; then its
			// first and last characters are dropped. For example, "\"abc\"" becomes abc, and a
			// single quote character is returned unchanged.
			if( (beginIndex + 1) != 0 && endIndex != 0){
				str = str.substring(beginIndex + 1,endIndex);
			}
			
		}
		return str;
	}
		
	
	/**
	 * Parses PDU list of the type \r\n<status>\r\n<pdu>\r\n, hex format.
	 * Parsed list returned in a list.
	 */
	private void parsePDUMessageList(String p_strResponse)
	{
		int nBegin = 0;
		int j = 0;
		int nEnd = 0;
		ArrayList msgEntry = new ArrayList();
		int nStorageIndex = 0;
		String strStatus = "";
		String strName = "";
		String strBoxType = "";
		
		// 1. Locate beginning of PDU format messages.
		nBegin = p_strResponse.indexOf(this.RESPONSE_PREFIX); 
		
		if(nBegin != -1)
		{
			nBegin += this.RESPONSE_PREFIX.length();
			
			// .. and separate messages in string.
			while (true)
			{
				if (p_strResponse != null)
				{
					p_strResponse = p_strResponse.substring(nBegin); // put string over than the prefix						
					if(p_strResponse != null)
					{
						nEnd = p_strResponse.indexOf(this.RESPONSE_PREFIX);

						if (nEnd != -1)
							msgEntry.add(p_strResponse.substring(0, nEnd));
						else
						{
							msgEntry.add(p_strResponse);
							p_strResponse = null;
						}
							nBegin = nEnd + this.RESPONSE_PREFIX.length();

					}
					else
					{
						this.m_bSuccess = false;
						this.m_strErrorCode = "MMI_9999";
						break;
					}
				}
				else
					break;
			}

			/* 
			 * ******************************
			 * Parse messages and store in 
			 * a Message Obcject in a list. 
			 * ******************************
			 */
			if(this.m_bSuccess)
			{
				for (int i = 0; i < msgEntry.size(); i++)
				{
					strName = "";
					int index = ((String) msgEntry.get(i)).indexOf("\r\n");
					if (index != -1)
					{
					String left = ((String)msgEntry.get(i)).substring(0,index).trim();
					
					String[] leftData = StringUtilities.split(left,",");
					String[] newLeftData = new String[4];
					if(leftData.length == 3){
						LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + "left data size is... "+ leftData.length);
						//CMGL: <index>,<stat>,<alpha>,<length><cr><DATA>
						// left data does not contain alpha   <index>,<stat>,<length>
						newLeftData[0] = leftData[0];
						newLeftData[1] = leftData[1];
						newLeftData[2] = "";
						newLeftData[3] = leftData[2];
					}
					String right = ((String)msgEntry.get(i)).substring(index + 2).trim();
					
					// Field 0 is the index and field 1 is the status. Field 2 is read as the alpha
					// name only when there are more than three fields.
					String[] msgMetaData = StringUtilities.split(left,",");

					LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + "msgMetaData in command is "+ msgMetaData);
					nStorageIndex  = Integer.parseInt(msgMetaData[j++]);  // <index>
					strStatus = msgMetaData[j++];			      // <stat>
					// name from cmgl
					if (msgMetaData.length > 3)
					{
						msgMetaData[j] = StringUtilities.removeQuotes(msgMetaData[j]);
						strName  = msgMetaData[j];
						LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + "msgMetaData strName in command is "+ strName);
						j++;
					}
					// j must be 0 at the start of each entry, and this reset keeps that true.
					j = 0;
					MessagePDU msgPDU = null;
                    try {
    					if (m_storageType.equals("SR"))
    					{
                        
                            LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + 
                                    "************CMGL is "+ m_storageType);
    						// Status-report storage needs the status report decoder, not the
    						// normal PDU decoder.
    						msgPDU = PDUHelper.decodeStatusReportPDU(right,0,null,null);
    					}
    					else
    					{
    					      
                            LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName() + ":" + 
                                    "storage type in CMGL is "+ m_storageType);
    						msgPDU = PDUHelper.decodePDU(right);
    					}
                    } catch (SMSSystemException sse) {
                        this.m_strErrorCode = sse.getMessage();
                        str_Message = sse.getMessage();
                        try {
                            str_Message = MessageController.getMessage(sse.getMessage());
                            
                        } catch (Exception ee) {
                            
                            ee.printStackTrace();
                        } 
                        LogController.getLogController().addLogMsg("event", "error", PDUHelper.class.getName() +":"+str_Message);
                        // A PDU that fails to decode is logged and skipped, and the other messages
                        // are still listed; when none decodes, the reply fails with its code.
                        continue;
                    }
					
					
                    /*
                     * 0 - REC UNREAD
                     * 1 - REC READ
                     * 2 - STO UNSENT
                     * 3 - STO SENT
                     */
					if(strStatus.equals("2")){
						strBoxType = "draft";
					} 
					else if(strStatus.equals("3")){
						strBoxType = "outbox";
					}  else {
					
						strBoxType = "inbox";//as default
					}
					// The status is translated after the box is chosen, because the box test uses
					// the numeric code.
					strStatus = translateStatus(strStatus);									
					
					Message msg = new Message(nStorageIndex, strStatus, 
						msgPDU.getSenderAddress(), strName,
						msgPDU.getSCTS(), m_storageType, strBoxType, msgPDU.getUserData());
					msg.setMessagePDU(msgPDU);
					this.m_lstResponseList.add(0,msg);										
				}
				else // no line break after the message header
				{
					this.m_bSuccess = false;
					this.m_strErrorCode = "MMI_9999";
					break;
				}
				}
				int m_intResponseListSize=m_lstResponseList.size();
				System.out.println("m_intResponseListSize size is : "+m_intResponseListSize);
				//If sim or internal flash is empty.
				if(m_intResponseListSize==0)
				{
					this.m_bSuccess=false;
				}
			}
		}
		else
		{
			this.m_bSuccess = false;
			// A reply without any "+CMGL:" header gets its own error code.
			this.m_strErrorCode = "SMS_0032";
		}
	}
	
	/**
	 * Translates a numeric PDU status code to its text form.
	 */
	private String translateStatus(String p_strStatusCode)
	{
		// A non-numeric code throws NumberFormatException. Numbers outside 0 to 3 are returned
		// unchanged.
		int nStatus = Integer.parseInt(p_strStatusCode);
	
		switch(nStatus)
		{
			case 0:
				p_strStatusCode = "REC UNREAD";
				break;
			case 1:
				p_strStatusCode = "REC READ";
				break;
			case 2:
				p_strStatusCode = "STO UNSENT";
				break;
			case 3:
				p_strStatusCode = "STO SENT";
				break;
		}		
		
		return p_strStatusCode;
	}
}
