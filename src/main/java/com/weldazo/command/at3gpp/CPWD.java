/*
 * Sends AT+CPWD commands and turns the replies into Response objects. execute stores the UTState
 * and the mode. test sends the query, set sends a password change built from a FacilityRequest,
 * and read and exec send nothing. processResponse must follow execute, since it branches on the
 * stored mode: a set reply is passed back as text, and a test reply becomes a map from facility
 * name to a length. findErrorPattern screens every reply first and leaves its code in
 * m_strErrorCode.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.security.bo.FacilityRequest;
import com.weldazo.util.service.StringUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CPWD implements Command {

        	
	private UTState	m_UTState;
	private String m_strMode;		
	private String m_strErrorCode = "";


	public CPWD()
	{		
	}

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

	private void read() throws ConnectionException{

	}

	private void test() throws ConnectionException{
		String strCommand = "AT+CPWD=?";
		m_UTState.sendData(strCommand);
	}

	private void set(Object info) throws ConnectionException{
		String strCommand = null;
		FacilityRequest facilityRequest = (FacilityRequest)info;

		// Each field is wrapped in double quotes, so facility SC with old value a and new value b
		// gives AT+CPWD="SC","a","b".
		String strFacilityName = "\"" + facilityRequest.getFacilityName() + "\"";
        String strOldPwd = "\"" + facilityRequest.getOldFaciltyPwd() + "\"";
        String strNewPwd = "\"" + facilityRequest.getNewFaciltyPwd() + "\"";
        strCommand = "AT+CPWD=" + strFacilityName + "," + strOldPwd + "," + strNewPwd;
		m_UTState.sendData(strCommand);
	}

	private void exec(){
	}

	public Response processResponse(String response){

		// The literal text <CR><LF> becomes a space before any matching.
		String parsedResp = StringUtilities.oldReplace(response,"<CR><LF>"," ").trim();

		Response cmdResponse = null;
	     if(!findErrorPattern(parsedResp)){
			   cmdResponse = new Response(null,m_strErrorCode);
		   }
	     else{

	    	 // In read or exec mode, a reply with no error leaves cmdResponse null.
	    	 if(m_strMode.equalsIgnoreCase("set")){
	    		 cmdResponse = new Response(parsedResp,null);
	    	 }

	    	 if(m_strMode.equalsIgnoreCase("test")){
	    		 parsedResp = StringUtilities.oldReplace(parsedResp,"+CPWD:"," ").trim();
	    		 parsedResp = StringUtilities.oldReplace(parsedResp,"OK"," ").trim();

	    		 Map map = new HashMap();

	    		 Vector faciltyVector = StringUtilities.getGroupedList(parsedResp);

	    		 // Each element has its parentheses replaced and is split at its first comma, so
	    		 // ("SC",8) gives key SC with value 8. An element with no comma is stored whole
	    		 // with the value 6.
	    		 for(int i=0;i<faciltyVector.size();i++){
					   String strElement   = (String)faciltyVector.get(i);

					   strElement = StringUtilities.oldReplace(strElement,"("," ").trim();
					   strElement = StringUtilities.oldReplace(strElement,")"," ").trim();


					   int nIndex = strElement.indexOf(",");
					   if(nIndex != -1){
					   String strFacilty = strElement.substring(0,nIndex);
					   strFacilty = StringUtilities.removeDoubleQuotes(strFacilty);
                       String strLength = strElement.substring(nIndex+1);
                       strLength = strLength.trim();
                       map.put(strFacilty,strLength);
					   }
					   else{
						 map.put(strElement,"6");
					   }
	    		 }

	    		 cmdResponse = new Response(map,null);
	    	 }


		 }
		  return cmdResponse;

	}

	/**
	 * Uses a local flag, so no reset is needed between replies. Coded markers keep the full reply
	 * as the error; a bare ERROR or NOK maps to MMI_9999, and so does null.
	 */
	private boolean findErrorPattern(String strResponse){
		boolean bSuccess = true;

		if(strResponse != null){
			   if(strResponse.indexOf("+CME ERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("+CMS ERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("IHERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("_ITERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("_INERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("_IAERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("_IERROR:") != -1 ){
				   bSuccess = false;
				   m_strErrorCode = strResponse;
			   }
			   else if(strResponse.indexOf("ERROR") != -1 ){
				   bSuccess = false;
				   m_strErrorCode  = "MMI_9999";
			   }
			   else if(strResponse.indexOf("NOK") != -1 ){
				   bSuccess = false;				   
                	   m_strErrorCode  = "MMI_9999";
			   }

		   }
		else{
			bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		return bSuccess;
	}



	@Override
	public String toString() {
	    return "CPWD";
	}
}
