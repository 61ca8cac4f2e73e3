package com.weldazo.startup.bo;

/**
 * The packet domain event reporting settings; CREG imports it and uses none of its members.
 */
public class CGEREPInfo {
}
