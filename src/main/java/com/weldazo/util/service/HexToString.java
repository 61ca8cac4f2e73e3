package com.weldazo.util.service;

/**
 * Hex conversion of SIM data; CRSM creates one and calls none of its members.
 */
public class HexToString {
}
