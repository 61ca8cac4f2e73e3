/*
 * Drives AT+CLCK. execute sends a query or test command, or a set command built from a CLCKInfo.
 * processResponse turns the reply into one of three things: an error Response, a list of CLCKInfo
 * status and class pairs, or, in test mode, a list of supported facility names. m_UTState and
 * m_strMode are stored by execute and read afterwards, so execute must come first on an instance.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.telephony.bo.CLCKInfo;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CLCK implements Command
{
    UTState m_UTState;
    private String m_strResponse;
    private Response m_response;
    private LogController m_logController;
    private String m_strMode;
    
    public CLCK()
    {
        try
        {
            m_logController = LogController.getLogController();
        }
        catch(Exception e)
        {
            MessageHandler.displayMessage(e.getMessage());
        }
    }
    
    public void execute(String mode,Object obj,UTState state)throws ConnectionException
    {
        
        m_UTState = state;
        m_strMode = mode;
        
        // These are separate checks, and exec sends nothing.
        if(mode.equalsIgnoreCase("read"))
        {
            read();
        }
        if(mode.equalsIgnoreCase("test"))
        {
            test();
        }
        if(mode.equalsIgnoreCase("set"))
        {
            set(obj);
        }
        if(mode.equalsIgnoreCase("exec"))
        {
            exec();
        }
    }
    
    //process the returned response
    public Response processResponse(String response)
    {
        m_logController.addLogMsg("default", "info","response for CLCK is "+response);
        List supportedFacList = new ArrayList();
        
        boolean endFlag = false;
        int okIndex;
        String parsedStr = null;
        int colIndex;
        int clckIndex;
        int commaIndex;
        int leftBraceIndex;
        int rightBraceIndex;
        List clckInfoList = new ArrayList();
        // Line breaks are removed, which runs the entries together. The parser therefore searches
        // for the next +CLCK: instead of splitting on lines.
        response = StringUtilities.oldReplace(response,"\r\n","");
        response = response.trim();
        // These are prefix tests, so only an error at the very start is caught. Any other
        // unmatched reply, such as a bare OK after set, is returned as data.
        if(response.startsWith("+CME ERROR:"))
        {
            m_response=new Response(null,response);
        }
        else if(response.startsWith("_IERROR"))
        {
            m_response=new Response(null,response);
        }
        else if(response.startsWith("ERROR"))
        {
            m_response=new Response(null,"MMI_9999");
        }
        else if(response.startsWith("+CLCK"))
        {
            
            
            // The reply must contain OK here: without it lastIndexOf gives -1 and substring
            // throws.
            okIndex = response.lastIndexOf("OK");
            response = response.substring(0,okIndex);
            clckIndex = 0;
            if(!m_strMode.equalsIgnoreCase("test"))
            {
                while(true)
                {
                    
                    String classX=null;
                    String status = null;
                    // Starting at 6 skips the +CLCK: at the head of the current entry, so this
                    // finds the next entry or -1.
                    clckIndex = response.indexOf("+CLCK:",6);
                    if(clckIndex == -1)
                    {
                        endFlag = true;
                        parsedStr = response;
                    }
                    else
                    {
                        parsedStr = response.substring(0,clckIndex);
                    }
                    
                    colIndex = parsedStr.lastIndexOf(":");
                    
                    commaIndex = parsedStr.indexOf(",");
                    
                    if(commaIndex == -1)
                    {
                        // The +2 skips the colon and its space. Example: +CLCK: 1,1+CLCK: 0,2
                        // first cuts +CLCK: 1,1, where the colon is at 5 and the comma at 8,
                        // giving status 1 and class 1. The next pass gives status 0 and class 2.
                        status = parsedStr.substring(colIndex+2);
                    }
                    else
                    {
                        status = parsedStr.substring(colIndex+2,commaIndex);
                        
                        classX = parsedStr.substring(commaIndex+1);
                    }
                    
                    clckInfoList.add( new CLCKInfo(status,classX));
                    
                    if(endFlag)
                    {
                        
                        m_response = new Response(clckInfoList,null);
                        
                        return m_response;
                        
                    }
                    else
                    {
                        
                        // Moves to the next entry, which still starts with +CLCK:, so the search
                        // from 6 works again.
                        response = response.substring(clckIndex);
                        
                        
                    } 
                    
                }
            }
            else
            {
                clckIndex = response.indexOf("+CLCK:",6);
                
                if(clckIndex == -1)
                {
                    parsedStr = response;
                }
                else
                {
                    parsedStr = response.substring(0,clckIndex);
                }
                    
                    // Only the first bracketed group is read, and tokens keep their quotes.
                    // Example: +CLCK: ("SC","AO") gives "SC" and "AO", quotes included.
                    leftBraceIndex = parsedStr.indexOf("(");
                    rightBraceIndex = parsedStr.indexOf(")");
                    String supportedList = parsedStr.substring(leftBraceIndex+1,rightBraceIndex);
                    
                    StringTokenizer st = new StringTokenizer(supportedList,",");
                    
                    while(st.hasMoreTokens())
                    {
                        
                        supportedFacList.add(st.nextToken());
                        
                    }
                
                m_response=new Response(supportedFacList,null);
                
            }
        }
        else
        {
            m_response=new Response(response,null);
        }
        return m_response;
    }
    
    private void read()throws ConnectionException
    {
        //error checking to be done.
        String command = "AT+CLCK?";
        m_UTState.sendData(command);
        m_logController.addLogMsg("DEFAULT","INFO","sent at command is:"+command);
    }
    
    private void test()throws ConnectionException
    {
        String command = "AT+CLCK=?";
        m_UTState.sendData(command);
        m_logController.addLogMsg("DEFAULT","INFO","sent at command is:"+command);
    }
    
    private void exec()
    {
    }
    
    private void set(Object info)throws ConnectionException
    {
        // The parameter must be a CLCKInfo, or this cast throws ClassCastException.
        CLCKInfo clckInfo = (CLCKInfo)info;
        String classX;
        classX = clckInfo.getClassX();
        String mode = clckInfo.getMode();
        String facility  = clckInfo.getFacility();
        
        String pwd   = clckInfo.getPassword();
        
        // Optional parts are added only when present. Example: facility SC, mode 2, no password
        // and class 7 give AT+CLCK="SC",2,7.
        String command = "AT+CLCK=\""+facility+"\""+","+mode; 
        if(pwd!=null)
        {
            command = command + ",\""+pwd+"\"";
        }
        if(classX != null && !classX.equals(""))
        {
            command = command+","+classX;
        }
        m_UTState.sendData(command);
        
    }
    
}
