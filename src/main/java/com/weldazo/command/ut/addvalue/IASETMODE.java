package com.weldazo.command.ut.addvalue;

import com.weldazo.cif.bo.ConfigInfoBO;
import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.util.service.StringUtilities;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;

public class IASETMODE implements Command
{

      /**  Response object to be updated and returned */
    Response m_response;
    
    UTState m_UTState;
    
      /** LogController to be used for log */
     LogController   m_logController = LogController.getLogController();

    /**
     * Calls the corresponding method on command mode.
     */
    public void execute(String mode, Object obj, UTState state)
            throws ConnectionException
    {

    	// State is stored before dispatch because read() and set() send through m_UTState. There
    	// is no exec mode.
    	m_UTState = state;
        //call appropriate method for specified the mode.
        if (mode.equalsIgnoreCase("read"))
            read();
        if (mode.equalsIgnoreCase("test"))
            test();
        if (mode.equalsIgnoreCase("set"))
            set(obj);
    }


    /**
     * This method makes full AT read formation.
     */
    private void read()  throws ConnectionException
        {	
            //forms AT read command.
            String command = "AT_IASETMODE?"; 
            
            m_UTState.sendData(command);
        }

    /**
     * This method makes full AT test formation.
     */

    private void test()
        {
        }

    /**
     * This method makes full AT set formation.
     */
    private void set(Object info) throws ConnectionException
        {
    	    String command = null;
    	    
    	   // forms AT set command to normal mode depending upon info
    	    if(info instanceof ConfigInfoBO)
    		{
    	    		ConfigInfoBO myBO = (ConfigInfoBO)info;
    	    		// The stored status is mapped for the device: 1 is sent as 0, 2 is sent as 1,
    	    		// and any other value is sent unchanged. For example, status 2 gives
    	    		// "AT_IASETMODE=1," followed by autoContextValue().
    	    		int status=myBO.getStatus();
    	    		//For sending appropriate mode to device
    	    		if(status == 1)
    	    			status = 0;
    	    		else if(status == 2)
    	    			status = 1;
    	            command = "AT_IASETMODE=" + status + "," +myBO.autoContextValue();
		   }
            m_UTState.sendData(command);
        }
 
  
     /**
      * This method receives the response and parses it into a Response object.
      * @param responseStr received data.
      * @return Reponse object.
      */
     public Response processResponse(String responseStr)
     {

     	//Replaces eol characters.
    	   	responseStr = StringUtilities.oldReplace(responseStr, "\r\n", "").trim();
    	 responseStr=responseStr.trim();
    	    // Error replies are matched by prefix and returned as error text with a null value.
    	    if(responseStr.startsWith("+CME ERROR:"))
    	    {
    	    	 m_response= new Response(null,responseStr);
    	 	}
    	   
    	    else if(responseStr.startsWith("_IERROR"))
    	    {
    	    	 m_response= new Response(null,responseStr);
    	 	}
    	    else if(responseStr.startsWith("ERROR"))
    	    {
    	    	m_response= new Response(null,responseStr);
    	 	}

    	    else
    	    {
    	    	    if(responseStr.startsWith("_IASETMODE:"))
    	    	    {
    	    	    	//Remove last OK\r\n
    	    	    	int okIndex=responseStr.lastIndexOf("OK");
    	    	    	// 11 is the length of "_IASETMODE:". OK must follow the prefix, or okIndex
    	    	    	// is below 11 and substring throws. For example, "_IASETMODE: 1,0OK"
    	    	    	// yields "1,0".
    	    	    	responseStr=responseStr.substring(11,okIndex).trim(); 
    	    	    	m_response= new Response(responseStr,null);
    	        	}
    	    	    	 else
    	    	    	 {
    	    	    		// A non-error reply without the prefix is returned whole as the value.
    	    	    		m_response= new Response(responseStr,null);
    	    	    	 }

    	    }
    	    return m_response;	
      }
      
          
}
