package com.weldazo.cif.ui.addvalue;

/**
 * The Ethernet DHCP settings screen of the application; the command classes read only the lease
 * time that the user entered there, which AT_IADHCPPOOL sends.
 */
public class EthernetDHCPConfigScreen {

    public static int iLeaseTime;
}
