/*
 * Sends AT_ITSGLUSER with a value in set mode, and turns every reply that is not an error into
 * string data. read, test and exec are accepted but send nothing. processResponse resets the
 * success flag, strips newlines and runs findErrorPattern. It then removes the trailing OK and the
 * double quotes from a good reply, and the error state is kept in instance fields between those
 * steps.
 */
package com.weldazo.command.ut.tt;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

public class ITSGLUSER implements Command {
	private UTState m_UTState;
	private String m_strMode;
	private Response m_response;
	private boolean m_bSuccess = true;
	/**
	 * This is meaningful only while m_bSuccess is false, because a success never clears it.
	 */
	private String m_strErrorCode = "";
	public void execute(String mode, Object obj, UTState utState) throws ConnectionException {
		m_UTState = utState;
		m_strMode = mode;
		if (mode.equalsIgnoreCase("read"))
		{
			read();
		}
		if (mode.equalsIgnoreCase("test"))
		{
			test();
		}
		if (mode.equalsIgnoreCase("exec"))
		{
			exec();
		}
		if (mode.equalsIgnoreCase("set"))
		{
			set(obj);
		}
	}

	/**
	 * These handlers send no command, so those modes produce no reply to process.
	 */
	private void read() throws ConnectionException {
	}

	private void test() throws ConnectionException {
	}

	private void exec() throws ConnectionException {
	}

	private void set(Object info) throws ConnectionException {
		// info must be a String, so "1" gives "AT_ITSGLUSER=1".
		String strMode = (String)info;
		String strCommand = null;

		strCommand = "AT_ITSGLUSER=" + strMode;
		m_UTState.sendData(strCommand);
	}//end method


	/**
	 * Every specific prefix also contains "ERROR", so the generic check must stay after them.
	 * Specific errors keep the full reply, while generic ERROR, NOK and null map to "MMI_9999". A
	 * failure lasts until the next reply.
	 */
	private boolean findErrorPattern(String strResponse){

		if(strResponse != null){
			if(strResponse.indexOf("+CME ERROR:")!= -1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("+CMS ERROR:")!= -1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("IHERROR:")!= -1){
				m_bSuccess = false;
				m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_ITERROR:")!= -1){
					  m_bSuccess = false;
					  m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_INERROR:")!= -1){
					m_bSuccess = false;
					m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_IAERROR:")!= -1){
					  m_bSuccess = false;
					  m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("_IERROR:")!= -1){
					  m_bSuccess = false;
					  m_strErrorCode = strResponse;
			}
			else if(strResponse.indexOf("ERROR")!= -1){
			  m_bSuccess = false;
			  m_strErrorCode = "MMI_9999";
			}
			else if(strResponse.indexOf("NOK")!= -1){
			  	m_bSuccess = false;
			  m_strErrorCode = "MMI_9999";
			}

		}else{
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		return m_bSuccess;
	}	// End of findErrorPattern

	public Response processResponse(String response) {
		// The reset is required because findErrorPattern only ever sets the flag to false.
		m_bSuccess = true;
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		// Unlike ITMSN, every reply that is not an error becomes data, so each call builds a new
		// response.
		if(!findErrorPattern(response)){
			m_response = new Response(null,m_strErrorCode);
		}

		else{

			response =StringUtilities.removeEndOK(response);
			response = StringUtilities.removeDoubleQuotes(response);
			m_response = new Response(response,null);
		}
		return m_response;

	}

	/**
	 * Empty, and running it does nothing.
	 */
	public static void main(String[] args) {
	}
}
