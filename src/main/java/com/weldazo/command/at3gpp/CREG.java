/*
 * Sends AT+CREG commands and reduces the reply to one token. execute keeps the UTState and the
 * mode. read sends the query, set sends the mode from a CREGInfo, and test and exec send nothing.
 * processResponse resets m_bSuccess, checks for error markers, strips the +CREG: prefix and picks
 * a token, then puts either that value or an error code into the Response.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.startup.bo.CGEREPInfo;
import com.weldazo.startup.bo.CREGInfo;

public class CREG implements Command {

	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;	
	/**
	 * Set back to true for each reply, so a failed reply does not fail later ones.
	 */
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	private String m_strCommand =  null;
	private  CGEREPInfo cgerepInfo;

	public CREG()
	{}

	public void execute(String mode,Object obj, UTState utState) throws ConnectionException {
		m_UTState = utState;
		m_strMode = mode;

		if(mode.equalsIgnoreCase("read")){
				read();
   		}
		if(mode.equalsIgnoreCase("test")){
			test();
		}

		if(mode.equalsIgnoreCase("set")){
			set(obj);
		}

		if(mode.equalsIgnoreCase("exec")){
			exec();
		}

	}

       private void read() throws ConnectionException	{
	        m_strCommand =  "AT+CREG?";
		 m_UTState.sendData(m_strCommand);
	}

	private void test() throws ConnectionException	{
	}

	private void set(Object info) throws ConnectionException	{
		CREGInfo inf = (CREGInfo)info;
		String mode =inf.getMode();

		// The CREGInfo mode string is appended as given, so mode 2 gives AT+CREG=2.
		m_strCommand = "AT+CREG="+mode;
		m_UTState.sendData(m_strCommand);
	}

	private void exec() throws ConnectionException	{
	}
	/**
	 * Only clears m_bSuccess, so processResponse must reset it first. Coded markers keep the whole
	 * reply as the code, and a bare ERROR or NOK maps to MMI_9999.
	 */
	private boolean findErrorPattern(String strResponse){
		if(strResponse != null){
			if(strResponse.indexOf("+CME ERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("+CMS ERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("IHERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_ITERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_INERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_IAERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_IERROR:") != -1 ){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("ERROR") != -1 ){
				m_bSuccess = false;
				m_strErrorCode  = "MMI_9999";
			}
			else if(strResponse.indexOf("NOK") != -1 ){
				m_bSuccess = false;                                 
                              m_strErrorCode  = "MMI_9999";

			}
		}
		else{
			m_bSuccess =false;
			m_strErrorCode = "MMI_9999";
		} 
	 return m_bSuccess;
	}

	/**
	 * Every path assigns m_response, so the returned object always belongs to this reply.
	 */
	public Response processResponse(String  response){
	m_bSuccess = true;

	final String RESPONSE_PREFIX = "+CREG:";

		if(response != null){	
			response = StringUtilities.removeBeginNewLine(response);
	    	response = StringUtilities.removeEndNewLine(response);

	    	 if(!findErrorPattern(response)){
				   m_response = new Response(null,m_strErrorCode);
			   }
			else{
			   response = StringUtilities.removeEndOK(response);	   
			  
			  	// A reply without the prefix is returned whole as the value.
			  	if(response.startsWith(RESPONSE_PREFIX)){
				   	response	= response.substring(RESPONSE_PREFIX.length()).trim();
				  	  if(response != null){
					   	String[] tokens = StringUtilities.split(response, ",");

				 // One token is returned as is. With two or more, the second is used, so "0,1"
				 // yields "1" and the first value is dropped.
				 if(tokens.length>0){
				     if(tokens.length==1){
				   	  m_response = new Response(tokens[0],null);
				     }else{
                                m_response = new Response(tokens[1],null);
				}
				 }
				 else{
					m_response = new Response(null,"MMI_9999");	
				}                                
				  }
				  else{
                          	  m_response = new Response(null,"MMI_9999");
				 }                                                      
			}   
			else{
				m_response = new Response(response,null);
			}  
			
			}
		}
	    	else{
			// A null reply gives MMI_9999 without running the error check.
			m_response = new Response(null,"MMI_9999");
		}
	    	return m_response;
	 }
}
