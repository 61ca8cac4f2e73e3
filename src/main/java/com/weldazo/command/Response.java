package com.weldazo.command;

/**
 * The outcome of a command: a result object, or an error code.
 */
public class Response {

    private Object m_result;

    private String m_strErrorCode;

    public Response(Object result, String errorCode) {
        m_result = result;
        m_strErrorCode = errorCode;
    }

    public Object getResult() {
        return m_result;
    }

    public String getErrorCode() {
        return m_strErrorCode;
    }
}
