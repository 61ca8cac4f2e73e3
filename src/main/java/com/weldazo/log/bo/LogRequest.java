package com.weldazo.log.bo;

/**
 * A request on one log file of the terminal: the file, the request type ("Clear Log File" erases it) and how many lines to retrieve.
 */
public class LogRequest {

    private String m_strSelectedFileName;

    private String m_strRequestType;

    private boolean m_bAllLinesOption;

    private int m_nLinesToRetrieve;

    public LogRequest(String selectedFileName, String requestType, boolean allLinesOption, int linesToRetrieve) {
        m_strSelectedFileName = selectedFileName;
        m_strRequestType = requestType;
        m_bAllLinesOption = allLinesOption;
        m_nLinesToRetrieve = linesToRetrieve;
    }

    public String getSelectedFileName() {
        return m_strSelectedFileName;
    }

    public String getRequestType() {
        return m_strRequestType;
    }

    public boolean isAllLinesOption() {
        return m_bAllLinesOption;
    }

    public int getLinesToRetrieve() {
        return m_nLinesToRetrieve;
    }
}
