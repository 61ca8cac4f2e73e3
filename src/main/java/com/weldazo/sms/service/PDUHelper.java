package com.weldazo.sms.service;

import java.nio.charset.StandardCharsets;

import com.weldazo.sms.bo.MessagePDU;
import com.weldazo.sms.exception.SMSSystemException;

/**
 * Decodes the hex PDUs that AT+CMGL and AT+CMGR list in PDU mode (3GPP TS 23.040, alphabets of
 * TS 23.038): the SMSC field, then an SMS-DELIVER, a stored SMS-SUBMIT or an SMS-STATUS-REPORT.
 * Addresses come out in text-mode form and time stamps as yy/MM/dd,hh:mm:ss+zz.
 */
public class PDUHelper {

    /** The PDU is empty, of odd length or not hexadecimal. */
    private static final String INVALID_PDU = "SMS_0101";

    /** The PDU ends before all its fields. */
    private static final String TRUNCATED_PDU = "SMS_0102";

    /** The PDU is of a message type that the decoder does not take. */
    private static final String UNSUPPORTED_TYPE = "SMS_0103";

    private static final int MTI_DELIVER = 0;

    private static final int MTI_SUBMIT = 1;

    private static final int MTI_STATUS_REPORT = 2;

    /** The GSM 7-bit default alphabet. */
    private static final String GSM_DEFAULT =
            "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
            + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
            + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
            + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
            + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

    /** The escape to the extension table, and the extension characters with their codes. */
    private static final int ESCAPE = 0x1B;

    private static final String GSM_EXTENSION_CODES = "\n\u0014()/<=>@e";

    private static final String GSM_EXTENSION = "\f^{}\\[~]|\u20ac";

    /**
     * Decodes an SMS-DELIVER or a stored SMS-SUBMIT.
     */
    public static MessagePDU decodePDU(String strPDU) throws SMSSystemException {
        Reader pdu = new Reader(strPDU, 0);
        // the SMSC field: its length in octets, then the address
        pdu.skip(pdu.next());
        int firstOctet = pdu.next();
        int type = firstOctet & 0x03;
        String reference = "";
        String address;
        String scts = "";
        if (type == MTI_DELIVER) {
            address = pdu.address();
        }
        else if (type == MTI_SUBMIT) {
            reference = String.valueOf(pdu.next());
            address = pdu.address();
        }
        else {
            throw new SMSSystemException(UNSUPPORTED_TYPE);
        }
        // the protocol identifier, then the data coding scheme
        pdu.next();
        int dcs = pdu.next();
        if (type == MTI_DELIVER) {
            scts = pdu.timeStamp();
        }
        else {
            int validityFormat = (firstOctet >> 3) & 0x03;
            pdu.skip(validityFormat == 0 ? 0 : validityFormat == 2 ? 1 : 7);
        }
        String text = pdu.userData(dcs, (firstOctet & 0x40) != 0);
        return new MessagePDU(address, "", scts, text, reference, "", "");
    }

    /**
     * Decodes an SMS-STATUS-REPORT from the hex digit at offset on: its reference, recipient,
     * SCTS, discharge time and status. The report has no name or text of its own: the caller may
     * give them, null gives "".
     */
    public static MessagePDU decodeStatusReportPDU(String strPDU, int offset, String senderName,
            String text) throws SMSSystemException {
        Reader pdu = new Reader(strPDU, offset);
        // the SMSC field: its length in octets, then the address
        pdu.skip(pdu.next());
        if ((pdu.next() & 0x03) != MTI_STATUS_REPORT) {
            throw new SMSSystemException(UNSUPPORTED_TYPE);
        }
        String reference = String.valueOf(pdu.next());
        String recipient = pdu.address();
        String scts = pdu.timeStamp();
        String dischargeTime = pdu.timeStamp();
        String status = String.valueOf(pdu.next());
        return new MessagePDU(recipient, senderName == null ? "" : senderName, scts,
                text == null ? "" : text, reference, dischargeTime, status);
    }

    /**
     * Reads the octets of a hex PDU in order.
     */
    private static class Reader {

        private final byte[] m_octets;

        private int m_nPosition;

        Reader(String strPDU, int offset) throws SMSSystemException {
            if (strPDU == null || offset < 0 || offset >= strPDU.length()
                    || (strPDU.length() - offset) % 2 != 0) {
                throw new SMSSystemException(INVALID_PDU);
            }
            m_octets = new byte[(strPDU.length() - offset) / 2];
            for (int i = 0; i < m_octets.length; i++) {
                int high = Character.digit(strPDU.charAt(offset + 2 * i), 16);
                int low = Character.digit(strPDU.charAt(offset + 2 * i + 1), 16);
                if (high < 0 || low < 0) {
                    throw new SMSSystemException(INVALID_PDU);
                }
                m_octets[i] = (byte) (high << 4 | low);
            }
        }

        int next() throws SMSSystemException {
            need(1);
            return m_octets[m_nPosition++] & 0xFF;
        }

        void skip(int count) throws SMSSystemException {
            need(count);
            m_nPosition += count;
        }

        byte[] take(int count) throws SMSSystemException {
            need(count);
            byte[] octets = new byte[count];
            System.arraycopy(m_octets, m_nPosition, octets, 0, count);
            m_nPosition += count;
            return octets;
        }

        private void need(int count) throws SMSSystemException {
            if (m_nPosition + count > m_octets.length) {
                throw new SMSSystemException(TRUNCATED_PDU);
            }
        }

        /**
         * An address field: its length in digits, the type of address and the digits; an
         * international number gets a "+", an alphanumeric one is GSM 7-bit text.
         */
        String address() throws SMSSystemException {
            int digits = next();
            int typeOfNumber = (next() >> 4) & 0x07;
            byte[] octets = take((digits + 1) / 2);
            if (typeOfNumber == 5) {
                return gsm7(octets, digits * 4 / 7, 0);
            }
            StringBuilder number = new StringBuilder(typeOfNumber == 1 ? "+" : "");
            for (int i = 0; i < digits; i++) {
                int digit = i % 2 == 0 ? octets[i / 2] & 0x0F : (octets[i / 2] >> 4) & 0x0F;
                number.append("0123456789*#abc".charAt(Math.min(digit, 14)));
            }
            return number.toString();
        }

        /**
         * A 7-octet time stamp in swapped semi-octets, the last holding the zone in quarter hours
         * with its sign in bit 3.
         */
        String timeStamp() throws SMSSystemException {
            byte[] octets = take(7);
            StringBuilder stamp = new StringBuilder();
            String separators = "//,::";
            for (int i = 0; i < 6; i++) {
                stamp.append(octets[i] & 0x0F).append((octets[i] >> 4) & 0x0F);
                if (i < 5) {
                    stamp.append(separators.charAt(i));
                }
            }
            int zone = octets[6];
            stamp.append((zone & 0x08) != 0 ? '-' : '+').append(zone & 0x07).append((zone >> 4) & 0x0F);
            return stamp.toString();
        }

        /**
         * The user data: its length, then the text in the alphabet of the data coding scheme,
         * past the user data header when there is one.
         */
        String userData(int dcs, boolean hasHeader) throws SMSSystemException {
            int length = next();
            int alphabet = alphabet(dcs);
            byte[] octets = take(alphabet == 0 ? (length * 7 + 7) / 8 : length);
            int header = hasHeader ? (octets.length > 0 ? (octets[0] & 0xFF) + 1 : 1) : 0;
            if (alphabet == 0) {
                int headerSeptets = (header * 8 + 6) / 7;
                if (headerSeptets > length) {
                    throw new SMSSystemException(TRUNCATED_PDU);
                }
                return gsm7(octets, length, headerSeptets);
            }
            if (header > length) {
                throw new SMSSystemException(TRUNCATED_PDU);
            }
            return new String(octets, header, length - header,
                    alphabet == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * The alphabet of a data coding scheme: 0 for GSM 7-bit, 1 for 8-bit data, 2 for UCS2.
     */
    private static int alphabet(int dcs) {
        if ((dcs & 0x80) == 0) {
            int alphabet = (dcs >> 2) & 0x03;
            return alphabet == 3 ? 0 : alphabet;
        }
        if ((dcs & 0xF0) == 0xE0) {
            return 2;
        }
        if ((dcs & 0xF0) == 0xF0) {
            return (dcs >> 2) & 0x01;
        }
        return 0;
    }

    /**
     * Unpacks count septets and turns those from skip on into text through the default
     * alphabet and its extension table.
     */
    private static String gsm7(byte[] octets, int count, int skip) {
        StringBuilder text = new StringBuilder();
        boolean escaped = false;
        for (int i = skip; i < count; i++) {
            int bit = i * 7;
            int value = (octets[bit / 8] & 0xFF) >> (bit % 8);
            if (bit % 8 > 1) {
                value |= (octets[bit / 8 + 1] & 0xFF) << (8 - bit % 8);
            }
            value &= 0x7F;
            if (escaped) {
                int extension = GSM_EXTENSION_CODES.indexOf(value);
                text.append(extension >= 0 ? GSM_EXTENSION.charAt(extension) : GSM_DEFAULT.charAt(value));
                escaped = false;
            }
            else if (value == ESCAPE) {
                escaped = true;
            }
            else {
                text.append(GSM_DEFAULT.charAt(value));
            }
        }
        return text.toString();
    }
}
