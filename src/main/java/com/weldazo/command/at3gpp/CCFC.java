/*
 * Sends call forwarding AT commands over the unit connection and turns the replies into data
 * objects. execute stores the UTState and routes the mode string to read or set. Those methods
 * build the AT text and hand it to sendData, while test and exec send nothing. processResponse is
 * called separately with the reply text: error prefixes become an error Response, each +CCFC entry
 * becomes a CCFCInfo in a list, and other text is returned as the payload.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CCFCInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the AT command for the call forwarding supplementary service
 */
public class CCFC implements Command 
{
	/**
	 * Holds the Response most recently built by processResponse, which also returns it.
	 */
	Response m_response;
	/**
	 * Set by every execute call before any mode method runs; read and set write through it.
	 */
	UTState m_UTState;
	LogController m_logController;
	
	public CCFC()
	{
		try
		{
			// If the log controller cannot be obtained, its message is shown and the field stays
			// null.
			m_logController = LogController.getLogController();
		}
		catch (Exception e)
		{
				MessageHandler.displayMessage(e.getMessage());
		}
	}
	/**
	 * This method is used to execute the specific mode of the command 
	 */
	public void execute(String mode, Object obj, UTState utState) 
		throws ConnectionException 
	{
		m_UTState = utState;
	
		// The mode checks are compared without case, so a string matching none of read, test, set
		// or exec sends nothing.
		if ( mode.equalsIgnoreCase("read") )   // Read mode
		{
			read();
		}
		if ( mode.equalsIgnoreCase("test") )   // Test mode
		{
			test();	
		}
		if ( mode.equalsIgnoreCase("set") )   // Set mode
		{
			set(obj);
		}
		if ( mode.equalsIgnoreCase("exec") )  
		{
			exec();
		}
	}

	/** 
	 * Implements read option AT+CCFC?
	 */
	private void read() throws ConnectionException
	{
		String command = "AT+CCFC?";
		m_UTState.sendData(command);
	}

	/** 
	 * Implements test option AT+CCFC=?
	 */
	private void test() 
	{
       	// no support for command
	}

	/** 
	 * Implements exec option on writing data to be sent to Unit Under Test
	 */
	private void exec() 
	{
		// no support for command
	}
	
	/** 
	 * Implements set option AT+CCFC=<rsn>,<mode>
	 */
	private void set(Object info) 
		throws ConnectionException 
	{
		String commandStr = null;
		CCFCInfo cfi = (CCFCInfo)info;

		String reason = cfi.getReason();
		String mode = cfi.getMode();
		String num = cfi.getNumber();
		String time = cfi.getTime();
		String classX = cfi.getClassX();
		String type = cfi.getType();

		boolean numberPresent = false;
		boolean typePresent = false;
		boolean classPresent = false;
		boolean timePresent = false; 
		// Slots are positional (reason, mode, number, type, class, time), and empty commas hold
		// the unused ones. For example, reason 0, mode 3, number 12345, type 129 gives
		// AT+CCFC=0,3,"12345",129. Class 7 alone gives AT+CCFC=0,3,,,7, and type 129 without a
		// number gives AT+CCFC=0,3,,129.
		commandStr="AT+CCFC=";

		if(reason != null && !reason.equals(""))
	    commandStr = commandStr + reason;

		if(mode != null && !mode.equals(""))
		commandStr = commandStr + "," + mode ;

		if(num !=null && !num.equals(""))
		numberPresent =true;

		if(type !=null && !type.equals(""))
		typePresent =true;

		if(classX !=null && !classX.equals(""))
		classPresent =true;

		if(time !=null && !time.equals(""))
		timePresent =true;

		if(numberPresent)
		commandStr=commandStr + "," +"\""+num+"\"";
	
	    if(typePresent)
		{
			if(numberPresent)
			commandStr=commandStr+","+type;
			else
			commandStr=commandStr+","+","+type;	
		}
	    if(classPresent)
		{
			if(numberPresent && typePresent)
		    commandStr=commandStr+","+classX;

			if(numberPresent && !typePresent)
		    commandStr=commandStr+","+","+classX;

			if(!numberPresent && !typePresent)
		    commandStr=commandStr+","+","+","+classX;
		}
		if(timePresent)
		{
			if(numberPresent && typePresent && classPresent )
			commandStr=commandStr+","+","+","+time;
		
			if(numberPresent && typePresent && !classPresent )
			commandStr=commandStr+","+","+","+","+time;
		
			if(numberPresent && !typePresent && !classPresent )
			commandStr=commandStr+","+","+","+","+","+time;

			if(!numberPresent && !typePresent && !classPresent )
			commandStr=commandStr+","+","+","+","+","+","+time;
		}
		m_UTState.sendData(commandStr);	
	} 

	/** 
	 * Parses the CCFC response: checks it for error strings and
	 * splits every +CCFC entry into a CCFCInfo
	 */
	public Response processResponse(String responseStr) 
	{ 
		m_logController.addLogMsg("default", 
															"info", "response for CCFC is : "+responseStr);
		List ccfcInfoList = new ArrayList();

		boolean endFlag = false;
    String parsedStr = null;
		// Every CRLF is removed, so several entries arrive as one run such as +CCFC: 0,1+CCFC:
		// 1,1,"12345",129OK.
		responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "").trim();
		responseStr = responseStr.trim();
		// The whole error text is passed back as the error code.
		if (responseStr.startsWith("+CME ERROR:")) 
		{
			m_response = new Response(null, responseStr);
		}
		else if(responseStr.startsWith("_IERROR"))
		{
			m_response = new Response(null, responseStr);
		}
		else if(responseStr.startsWith("ERROR"))
		{
			m_response = new Response(null, responseStr);
		}
		else if (responseStr.startsWith("+CCFC:")) 
		{
				int colonIndex = 0;
				int commaIndex = 0;
				int nextCommaIndex =0;
				
				// Cuts the text at the last OK so it does not end up in the final field; the reply
				// is expected to contain OK.
				int okIndex = responseStr.lastIndexOf("OK");
				responseStr = responseStr.substring(0,okIndex);
				while (true)
				{
          String classX="";
          String number="";
          String status="";
          String type="";
          String saType="";
          String subAddr="";
          String time="";
					// Searching from index 6, the length of +CCFC:, skips this entry's own header
					// and finds where the next entry begins.
					int ccfcIndex = responseStr.indexOf("+CCFC:" , 6);
					if(ccfcIndex == -1)
					{
						endFlag = true;
            parsedStr = responseStr;
					}
					else
					{
						parsedStr = responseStr.substring(0, ccfcIndex);
					}
          colonIndex = parsedStr.indexOf(":");
          commaIndex = parsedStr.indexOf(",");

          // The +2 skips the colon and the space after it. For +CCFC: 1,1,"12345",129 the status
          // is 1, class is 1, number 12345 once its quotes are removed, and type 129.
          status = parsedStr.substring(colonIndex+2, commaIndex);
					
          nextCommaIndex = parsedStr.indexOf(",",commaIndex+1);
          // With no second comma the entry holds only status and class. Later fields are read only
          // while another comma follows, and absent ones stay empty strings.
          if(nextCommaIndex==-1)
          {
            classX = parsedStr.substring(commaIndex+1);
          }
          else
          {
            classX = parsedStr.substring(commaIndex+1, nextCommaIndex);
            
            commaIndex=parsedStr.indexOf(",",nextCommaIndex+1);
            number = parsedStr.substring(nextCommaIndex+1, commaIndex);
            number = StringUtilities.removeDoubleQuotes(number);
            
            nextCommaIndex=parsedStr.indexOf(",",commaIndex+1);
            if(nextCommaIndex==-1)
            {
              type = parsedStr.substring(commaIndex+1);
            }
            else
            {
              type = parsedStr.substring(commaIndex+1, nextCommaIndex);
              
              commaIndex=parsedStr.indexOf(",",nextCommaIndex+1);
              subAddr = parsedStr.substring(nextCommaIndex+1, commaIndex);
              
              nextCommaIndex=parsedStr.indexOf(",",commaIndex+1);
              if(nextCommaIndex==-1)
              {
                saType = parsedStr.substring(commaIndex+1);
              }
              else
              {
                saType = parsedStr.substring(commaIndex+1, nextCommaIndex);
                
                time = parsedStr.substring(nextCommaIndex+1);
              }
            }
          }

					ccfcInfoList.add(new CCFCInfo(status, classX, number, type, subAddr, saType, time));

					if(endFlag)
					{
						m_response = new Response(ccfcInfoList, null);
						break;
					}

					// The remainder starts with the next +CCFC: header, so the next pass parses it
					// the same way.
					responseStr = responseStr.substring(ccfcIndex);
				}	
		}
		else
		{
			// A reply with neither an error prefix nor a +CCFC: entry is returned unchanged as the
			// payload.
			m_response = new Response(responseStr, null);
		}
		
		return m_response;
	}

}
