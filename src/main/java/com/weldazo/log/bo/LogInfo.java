/*
 * Holds one log file entry as four strings set once by the constructor and read through getters.
 * The three ranges stay unparsed strings, so a caller that needs their bounds must parse them.
 */
package com.weldazo.log.bo;

/**
 * One log file that AT_ILOG=? lists, with its ranges of lines, actions and start offsets.
 */
public class LogInfo {

    private String m_strName;

    private String m_strRangeOfLines;

    private String m_strRangeOfActions;

    private String m_strRangeOfStartOffsets;

    public LogInfo(String name, String rangeOfLines, String rangeOfActions, String rangeOfStartOffsets) {
        m_strName = name;
        m_strRangeOfLines = rangeOfLines;
        m_strRangeOfActions = rangeOfActions;
        m_strRangeOfStartOffsets = rangeOfStartOffsets;
    }

    public String getName() {
        return m_strName;
    }

    public String getRangeOfLines() {
        return m_strRangeOfLines;
    }

    public String getRangeOfActions() {
        return m_strRangeOfActions;
    }

    public String getRangeOfStartOffsets() {
        return m_strRangeOfStartOffsets;
    }
}
