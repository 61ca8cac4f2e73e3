package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.cnm.bo.CGEQNEGInfo;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Sends the AT+CGEQNEG command and parses its response.
 */
	public class CGEQNEG implements Command {
		
		private Response m_response= null;
		private int m_nCID;
		private int m_nTFT;
		private int m_nMaxBitRateUpLink;
		private int m_nMaxBitRateDownLink;
		private int m_nGuaranteedBitRateUpLink;
		private int m_nGuaranteedBitRateDownLink;
		private int m_nDeliveryOrder;
		private int m_nMaxSDUSize;
		private String m_strSDUErrorRatio;
		private String m_strResidualBitErrorRatio;
		private int m_nDeliveryOfErroneousSDUs;
		private int m_nTransferDelay;
		private int m_nTrafficHandlingPriority;
		private UTState m_UTState;
		private String m_strErrorCode;
		
	/**
	 * Sends a CGEQNEG request based on operation type, request object and UTState. 
	 * @param stringOperation 
	 * @param requestObject
	 * @param utState
	 * @throws ConnectionException if error in any communication
	 */
	public void execute
		(String stringOperation,
		Object requestObject,
		UTState utState)
		throws ConnectionException
	{
		// The request object must be a List of context IDs. It is cast for every operation, though
		// only "set" sends anything.
		List cidList=(List)requestObject;
		m_UTState = utState;
		if (stringOperation.equalsIgnoreCase("set"))
		{
			set(cidList);
		}
		
	}
	/**
	 * This method constructs command
	 * @param cidList
	 */
	private void set(List cidList)throws ConnectionException
	{
		// Joins the IDs with commas, e.g. [1, 3] gives "AT+CGEQNEG=1,3". An empty list sends
		// "AT+CGEQNEG=", which has no trailing comma to strip.
		String command="AT+CGEQNEG=";
		Iterator it=cidList.iterator();
		while(it.hasNext()){
			command=command+it.next()+",";
		}
		int lastComma = command.lastIndexOf(",");
		if(lastComma!=-1){
			command = command.substring(0,lastComma);
		}
		m_UTState.sendData(command);
	}
	/**
	 * this method verifies if any error pattern present in the response string
	 * returns false if error pattern found with error code received from phone.
	 * @param response
	 * @return boolean
	 */
	private boolean findErrorPattern(String response) {
		// Specific prefixes come first, then a generic ERROR or NOK becomes MMI_9999.
		boolean bSuccess = true;
		if (response.indexOf("+CME ERROR:") != -1) {
			bSuccess = false;
			m_strErrorCode = response;
		} else
			if (response.indexOf("+CMS ERROR:") != -1) {
				bSuccess = false;
				m_strErrorCode = response;
			} else
				if (response.indexOf("_IERROR:") != -1) {
					bSuccess = false;
					m_strErrorCode = response;
				} else
					if (response.indexOf("_IAERROR:") != -1) {
						bSuccess = false;
						m_strErrorCode = response;
					} else
						if (response.indexOf("_ITERROR:") != -1) {
							bSuccess = false;
							m_strErrorCode = response;
						} else
							if (response.indexOf("_INERROR:") != -1) {
								bSuccess = false;
								m_strErrorCode = response;
							} else
								if (response.indexOf("_IHERROR:") != -1) {
									bSuccess = false;
									m_strErrorCode = response;
								} else
									if (response.indexOf("ERROR") != -1) {
										bSuccess = false;
										m_strErrorCode = "MMI_9999";
									} else
										if (response.indexOf("NOK") != -1) {
											bSuccess = false;
											m_strErrorCode = "MMI_9999";
										}
		return bSuccess;
	}


	/**
	 * Method to process the response coming from the phone.
	 * @param response is the response passed and an instance of response is returned
	 * @return response object containing the CGEQNEGInfo objects
	 */
	public Response processResponse(String response){
		boolean endFlag=false;
		String parsedStr=null;
		List cgeqnegObjList=new ArrayList();
		 
	 	

		response = StringUtilities.oldReplace(response, "\r\n", "");
		// When an error pattern is found, the returned Response carries the error code that
		// findErrorPattern set.
		if (!findErrorPattern(response)) {
			m_response = new Response(null, m_strErrorCode);
		} else {
			if (response.startsWith("+CGEQNEG")) {
				// OK may follow the last field with no separator, as in the sample in main. A
				// reply lacking OK makes substring throw.
				int okIndex = response.lastIndexOf("OK");
				response = response.substring(0, okIndex);

				int cgeqnegIndex = 0;
				
				while (true) { 
					
					// Finds the next record's tag; -1 marks the last record.
					cgeqnegIndex = response.indexOf("+CGEQNEG:", "+CGEQNEG:".length());
					if (cgeqnegIndex == -1) {
						endFlag=true;
						parsedStr = response;
					}
					else
					parsedStr=response.substring(0, cgeqnegIndex);
					
					int colIndex = parsedStr.indexOf(":");
					 // Skips the colon and the single space expected after it.
					 parsedStr = parsedStr.substring(colIndex + 2);
					 
					 // The tokenizer drops empty fields, shifting later values into earlier
					 // positions.
					 StringTokenizer st=new StringTokenizer(parsedStr,",");
					 Stack stack=new Stack();
					 Stack finalStack=new Stack();
					
					
					 while (st.hasMoreTokens()) {
						 stack.push(st.nextToken());
						 }
					
					// reverse the tokens so they are popped in their original order
					while(stack.size() > 0) {
						finalStack.push(stack.pop());
						}

					// Expects 13 fields: cid as text, seven integers, the two ratios as text with
					// any quotes kept, then three integers. A non-numeric value throws
					// NumberFormatException, and fewer fields throw EmptyStackException.
					CGEQNEGInfo obj=new CGEQNEGInfo	
					(finalStack.pop().toString().trim(),Integer.parseInt(finalStack.pop().toString().trim()),
					Integer.parseInt(finalStack.pop().toString().trim()),Integer.parseInt(finalStack.pop().toString().trim()), 
					Integer.parseInt(finalStack.pop().toString().trim()),Integer.parseInt(finalStack.pop().toString().trim()), 
					Integer.parseInt(finalStack.pop().toString().trim()) , Integer.parseInt(finalStack.pop().toString().trim()),
					finalStack.pop().toString().trim(),finalStack.pop().toString().trim() ,
					Integer.parseInt(finalStack.pop().toString().trim()) , Integer.parseInt(finalStack.pop().toString().trim()),
					Integer.parseInt(finalStack.pop().toString().trim()));
					
					cgeqnegObjList.add(obj);
					
					if(endFlag) {
						m_response = new Response(cgeqnegObjList, null);
						break;
					}	
					// Keeps the next record's tag; the colon search above then skips it.
					response=response.substring(cgeqnegIndex);
					
				} 
			
			} else {
	
				m_response = new Response(response, null);
			}
		}

		return m_response;
	}
	
	/**
	 * Parses one sample record and discards the result.
	 */
	public static void main(String args[]){
		
		CGEQNEG cgeqneg=new CGEQNEG();
		String res="+CGEQNEG: 1,2,100,50,300,150,9,222,errorRatio,resBitErrRatio,11,11,11OK";
		cgeqneg.processResponse(res);
	}
}
