package com.weldazo.command.inmarsat;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.bo.LogRequest;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds AT_ILOG commands for the mode passed to execute and parses the UT reply. The mode and the
 * last error code live in fields, so processResponse must run on the same instance after execute.
 */
public class ILOGV1 implements Command {
	
	/**
	 * Option sent by set: ERASE_ACTION only when the request type is "Clear Log File", otherwise
	 * NO_ACTION.
	 */
	private static final int NO_ACTION = 0;
	private static final int ERASE_ACTION = 1;
	
	private UTState m_UTState;
	private String m_strMode;
	private String m_strErrorCode = "";
	
    public ILOGV1()
    {
        
    }
    
    /**
     * Executes ILOG by modes and calls subroutine each mode 
     * 
     * @param mode
     * @param info
     * @param utState
     * @throws ConnectionException
     */
	public void execute(String mode, Object info, UTState utState) throws ConnectionException {
		
		m_UTState = utState;
		// processResponse branches on this field, so execute must be called before
		// processResponse. Modes match case-insensitively, and an unknown mode sends nothing.
		m_strMode = mode; //Captures the mode in which the command to be executed.
		 //modes
		if (mode.equalsIgnoreCase("read"))
		{
			read(info);
		}
		if (mode.equalsIgnoreCase("test"))
		{
			test();
		}
		if (mode.equalsIgnoreCase("set"))
		{
			set(info); 
		}
		if (mode.equalsIgnoreCase("exec"))
		{
			exec();
		}
		
		
	}
	
	/**
	 * This method executes ILOG command in "read" mode
	 * 
	 * @param info
	 * @throws ConnectionException 
	 * */
	private void read(Object info) throws ConnectionException{
		//Read the LogRequest Object to determine the Log File Name to be fetched
		String strCommand = "AT_ILOG?";
		// info must be a LogRequest, or the cast throws ClassCastException.
		LogRequest logRequest = (LogRequest) info;
		String strFileName = logRequest.getSelectedFileName();
		// For file sys.log with 50 lines this gives AT_ILOG?"sys.log",50. With the all-lines
		// option it stays AT_ILOG?"sys.log".
		strCommand += "\"" + strFileName + "\"";
		
		// if the allLines option is not selected, then we need to specify the number of lines to get
		if(!logRequest.isAllLinesOption()){
			int nLinesToRetrieve = logRequest.getLinesToRetrieve();
			strCommand += "," + nLinesToRetrieve;
		}		 
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * This method executes ILOG command to determine the values that are supported by the UT
	 * */
	private void test() throws ConnectionException{
		String strCommand = "AT_ILOG=?";
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * This method executes ILOG command to erase the Log File
	 * 
	 * @param info
	 * @throws ConnectionException 
	 * */
	private void set(Object info) throws ConnectionException{
		String strCommand = null;
		LogRequest logRequest = (LogRequest) info;
		String logFileName = logRequest.getSelectedFileName();
		int nOption = NO_ACTION;
		// The match is exact and case-sensitive; any other request type sends option 0.
		if(logRequest.getRequestType().equals("Clear Log File"))
		{
			nOption = ERASE_ACTION ;
		}
		
		// For example AT_ILOG="sys.log",1 erases sys.log.
		strCommand = new StringBuilder("AT_ILOG=")
                .append("\"")
                .append(logFileName)
                .append("\"")
                .append(",")
                .append(nOption)
                .toString();
		m_UTState.sendData(strCommand);
	}
	
	/**
	 * This method executes ILOG command in "exec" mode
	 * */
	private void exec(){
		
	}
	
	/*
	 * This method parses the response of ILOG command returned from UT
	 */
	public Response processResponse(String response)
	{
		
		int ilogIndex=-1;
		Response cmdResponse = null;
		// Replaces the literal text "<CR><LF>" with a space so the reply is searched as one line. A
		// null reply stays null for findErrorPattern.
		String parsedResp = response == null ? null : (StringUtilities.oldReplace(response,"<CR><LF>"," ")).trim();
		
		//	 Look for error patterns
       if( !findErrorPattern(parsedResp))
           {
               //error occured
               cmdResponse = new Response(null,m_strErrorCode);               
           }
           else
           {	
           	// Only the trailing "OK" is removed before the text after "_ILOG:" is taken.
           	if (m_strMode.equalsIgnoreCase("read"))
   			{
           		//remove the string "OK" and any white space
           		parsedResp = StringUtilities.removeEndOK(parsedResp).trim();
           		// return the index of first occurance of string "_ILOG:".
   				ilogIndex = parsedResp.indexOf("_ILOG:");
   				// 6 is the length of "_ILOG:". Without that marker the whole cleaned reply is
   				// returned.
   				if (ilogIndex != -1)
   				{
   					//re arrange the response string
   					parsedResp = parsedResp.substring(ilogIndex + 6);
   				}
   				parsedResp = parsedResp.trim();
                   cmdResponse = new Response(parsedResp,null);           
   			} 
           	if (m_strMode.equalsIgnoreCase("set"))
   			{
                   cmdResponse = new Response(parsedResp,null);       
           	}
           	// Example: _ILOG: ("a.log","b.log"),(0-1) OK becomes a.log,b.log,0-1 and then the list
           	// [a.log, b.log, 0-1].
           	if (m_strMode.equalsIgnoreCase("test"))
   			{
           		//remove the string "OK" and any white space
           		parsedResp = StringUtilities.removeEndOK(parsedResp).trim();
           		// return the index of first occurance of string "_ILOG:".
   				ilogIndex = parsedResp.indexOf("_ILOG:");
   				if (ilogIndex != -1)
   				{
   					//re arrange the response string
   					parsedResp = parsedResp.substring(ilogIndex + 6);
   				}
   				//trim the extra spaces from the rearranged response.
   				parsedResp = parsedResp.trim();
   				int nIndex = -1;
   				List list = new ArrayList();
   				//Remove "(" and ")"
   				parsedResp = (StringUtilities.oldReplace(parsedResp,"(","")).trim();
   				parsedResp = (StringUtilities.oldReplace(parsedResp,")","")).trim();
   				//replace doublequotes by empty string.
   				parsedResp = (StringUtilities.oldReplace(parsedResp,"\"","")).trim();
   				
   				//tokenize the tokens and add it to a list
   				nIndex = parsedResp.indexOf(",");
   				while(nIndex != -1)
   				{
   					String item = parsedResp.substring(0,nIndex);
   					parsedResp = parsedResp.substring(nIndex + 1);
   					list.add(item);
   					nIndex = parsedResp.indexOf(",");
   				}
   				// The text after the last comma, or the whole string when there is none, is always
   				// added. An empty reply therefore gives one empty entry.
   				list.add(parsedResp);
                cmdResponse = new Response(list,null);       
           	}
           	
           	
        } //else
		
		// Stays null for modes other than read, set and test when no error is found.
		return cmdResponse;
	}
	
    /**
     * This method finds the error patterns in the response received for the command
     * @param strResponse
     * @return false if an error pattern was found
     */
    private boolean findErrorPattern(String strResponse)
    {
        // A reply containing "_ILOG:" or "_ilog:" is never treated as an error, so log text
        // mentioning ERROR still parses. The specific prefixes keep the full reply as the code and
        // are checked before the bare "ERROR" and "NOK", which map to MMI_9999.
        boolean bSuccess = true;
        if(strResponse != null)
        {
        	if ((strResponse.indexOf("_ILOG:") == -1) && (strResponse.indexOf("_ilog:") == -1))
        	{
	            if( strResponse.indexOf("+CME ERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }
	            else if(strResponse.indexOf("+CMS ERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }
	            else if(strResponse.indexOf("IHERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }                
	            else if(strResponse.indexOf("_ITERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }                
	            else if(strResponse.indexOf("_INERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }                
	            else if(strResponse.indexOf("_IAERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }                
	            else if(strResponse.indexOf("_IERROR:") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = strResponse;
	            }
	            else if(strResponse.indexOf("ERROR") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode ="MMI_9999";
	            }                
	            else if(strResponse.indexOf("NOK") != -1)
	            {
	                bSuccess = false;
	                m_strErrorCode = "MMI_9999";
	            }
        	}                
        }
        else
        {
            bSuccess = false;
            m_strErrorCode ="MMI_9999";
        }
        return bSuccess;
    }
    
    @Override
    public String toString()
    {
        return("ILOG");
    }

}
