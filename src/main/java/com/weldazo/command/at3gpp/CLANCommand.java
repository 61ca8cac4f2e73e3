/*
 * Builds the AT+CLAN command for the read, set or test mode and sends it through the UTState
 * passed to execute. Later, processResponse turns the modem's reply into a Response. execute
 * stores the mode and the connection in fields, and processResponse reads that mode back, so on
 * one instance execute has to run before processResponse. processResponse calls findErrorPattern
 * first, which clears the shared m_bSuccess flag and picks an error code for a failed reply. A
 * good read reply becomes the unquoted language text, and a good test reply becomes the list built
 * by parseLanguageList.
 */
package com.weldazo.command.at3gpp;

import com.weldazo.cif.exception.ConnectionException;
import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;
import com.weldazo.log.service.LogController;
import com.weldazo.util.service.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CLANCommand implements Command
{
    private static final String RESPONSE_PREFIX = "+CLAN:";
    private UTState m_UTState;
    private String m_strMode;
    private Response m_response;
    /**
     * Only findErrorPattern ever sets this to false. processResponse sets it back to true before
     * each check, because a failure would otherwise stick to every later reply.
     */
    private boolean m_bSuccess = true;
    /**
     * Keeps the code from the last failure until a new failure overwrites it. Nothing resets it to
     * empty.
     */
    private String m_strErrorCode = "";
    private String strCommand = "";
    
    public void execute(String p_strMode, Object p_objParam,UTState p_Utstate)throws ConnectionException
    {
        
        m_UTState = p_Utstate;
        m_strMode=p_strMode;
        // Modes match case-insensitively. A mode other than read, set or test sends nothing.
        if(p_strMode.equalsIgnoreCase("read"))
        {
            read();
        }
        else if(p_strMode.equalsIgnoreCase("set"))
        {
            set(p_objParam);
        }
        else if(p_strMode.equalsIgnoreCase("test"))
            test();
    }
    
    private void set(Object p_objParam) throws ConnectionException
    {
        
        String strLang = "";
        
        // The list must hold at least one String, and only its first element is used.
        if(p_objParam instanceof List)
        {
            List langList = (List)p_objParam;
            strLang = (String)langList.get(0);
            
             strCommand = "AT+CLAN=";
             // Example: a first element en gives AT+CLAN="en".
             strCommand = strCommand +"\""+strLang+"\"";
        }
        
        LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+":"+ "Command sent is" + strCommand);
        
        
        m_UTState.sendData(strCommand);
    }
    
    private void read() throws ConnectionException
    {
        String strCommand = "";
        strCommand = "AT+CLAN?";
        
     
        m_UTState.sendData(strCommand);
        
    }
    
    private void test() throws ConnectionException
    {
        
       
        String strCommand = "";
        strCommand = "AT+CLAN=?";
        m_UTState.sendData(strCommand);
    }
    /**
     * This method finds the error response pattern.
     *
     * @param    : Response.
     *
     * @return   : Is the error apattern is present.
     */
    private boolean findErrorPattern(String p_strResponse)
    {
        // Each specific marker here also contains ERROR, so they are tested before the bare ERROR
        // check. A specific match keeps the whole reply as the error code, while bare ERROR, NOK
        // or a null reply map to MMI_9999. A reply with none of these leaves the flag as the
        // caller set it.
        if(p_strResponse!=null)
        {
            if(p_strResponse.indexOf("+CME ERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("+CMS ERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("IHERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("_ITERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("_INERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("_IAERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("_IERROR:")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = p_strResponse;
            }
            else if(p_strResponse.indexOf("ERROR")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
            else if(p_strResponse.indexOf("NOK")!=-1)
            {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
        }
        else
        {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
        // Returns the shared flag, so a true result relies on processResponse having reset it
        // first.
        return m_bSuccess;
    }
    
    
    public Response processResponse(String strResponse)
    {
       m_bSuccess = true;
       strResponse     = StringUtilities.removeBeginNewLine(strResponse);
       strResponse     = StringUtilities.removeEndNewLine(strResponse);
        
        int index = 0;
        int beginIndex = 0;
        int endIndex =0;
        String resString   = "";
        if(findErrorPattern(strResponse))
        {
            // A bare OK, in any case, carries no data and is returned as it stands.
            if(strResponse.equalsIgnoreCase("ok"))
            {
                m_response = new Response(strResponse, null);
            }
            else
            {
                strResponse = StringUtilities.removeEndOK(strResponse);
                index = strResponse.indexOf(RESPONSE_PREFIX);
                // The +1 skips the one character after the prefix. Example: +CLAN: "en" puts the
                // prefix at 0, so the cut starts at 0+6+1=7 and leaves "en" with its quotes.
                resString = strResponse.substring((index+RESPONSE_PREFIX.length()+1));
                resString = resString.trim();
                LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+":"+ "Strinf after substring is .." + resString);
                
                // m_strMode comes from the last execute call, so a reply is read according to the
                // command last sent.
                if(m_strMode.equalsIgnoreCase("read"))
                {
                    resString = resString.trim();
           
                    // strip the surrounding quotes
                    if(resString.startsWith("\""))
                    {
                        beginIndex = resString.indexOf("\"");
                    }
                    if(resString.endsWith("\""))
                    {
                            endIndex = resString.lastIndexOf("\"");
                    }
                    // beginIndex is 0 here whether or not the text starts with a quote, so this
                    // test turns on endIndex alone: only text that ends in a quote is cut.
                    // Example: "en" gives begin 0 and end 3, and substring(1,3) returns en.
                    if((beginIndex+1)!= 0 && endIndex != 0)
                    {
                        resString = resString.substring(beginIndex+1,endIndex);
                        endIndex = 0;beginIndex = 0;
                    }
                    
                    resString = resString.trim();
                    LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+":"+ "Response String in Command class is .........." + resString);
                    
                    m_response = new Response(resString, null);
                }
                else if(m_strMode.equalsIgnoreCase("test"))
                {
                    // The test reply lists the supported languages in brackets, which
                    // parseLanguageList turns into a list of unquoted names.
                    List respList = parseLanguageList(resString);
                   
                    m_response = new Response(respList, null);
                }
            }
        }
        else
        {
            LogController.getLogController().addLogMsg("debug", "info", this.getClass().getName()+":"+ "Got exception in Command.................." + m_strErrorCode);
            
            // A failed reply gives a Response with no data and the code chosen by
            // findErrorPattern.
            m_response = new Response(null, m_strErrorCode);
        }
        return m_response;
    }
    
    
    /**
     * Takes the text between the first "(" and the last ")", splits it on commas, then trims each
     * entry and strips its quotes. Example: ("en","de") gives [en, de]. Input that is null or has
     * no brackets returns an empty list.
     */
    public List parseLanguageList(String p_strResponse)
    {
        int beginIndex = 0;int endIndex = 0;
        List respList = new ArrayList();
        if(p_strResponse!=null)
        {
            p_strResponse = p_strResponse.trim();
            beginIndex = p_strResponse.indexOf("(");
            endIndex = p_strResponse.lastIndexOf(")");
            
            if(beginIndex == (-1) || endIndex == (-1))
            {
                // no bracketed list, nothing to parse
            }
            else
            {
                p_strResponse = p_strResponse.substring(beginIndex+1, endIndex );
                if(p_strResponse!=null)
                {
                    p_strResponse = p_strResponse.trim();
                    String[] arrStrStorage = StringUtilities.split(p_strResponse,",");
                    endIndex = 0;beginIndex = 0;
                    
                    for(int i =0 ;i<arrStrStorage.length;i++)
                    {
                        if(arrStrStorage[i] == null)
                        {
                            // A null entry stops the parse and returns the entries gathered so
                            // far, after recording MMI_9999 in the shared error code.
                            m_strErrorCode = "MMI_9999";
                            return respList;
                        }
                        arrStrStorage[i] = arrStrStorage[i].trim();
                        // strip the surrounding quotes
                        if(arrStrStorage[i].startsWith("\""))
                        {
                            beginIndex = arrStrStorage[i].indexOf("\"");
                        }
                        if(arrStrStorage[i].endsWith("\""))
                        {
                            endIndex = arrStrStorage[i].lastIndexOf("\"");
                        }
                        // Same quote stripping as for the read reply. Example: "de" gives end 3
                        // and substring(1,3) returns de.
                        if((beginIndex+1)!= 0 && endIndex != 0)
                        {
                            arrStrStorage[i] = arrStrStorage[i].substring(beginIndex+1,endIndex);
                        }
                        
                        respList.add(arrStrStorage[i]);
                        // Resetting both indices keeps this entry's end index from being used to
                        // cut the next entry.
                        endIndex = 0;beginIndex = 0;
                    }
                    return respList;
                }
                else
                {
                    m_strErrorCode = "MMI_9999";
                }   
            }
        }
        return respList;
    }
}
