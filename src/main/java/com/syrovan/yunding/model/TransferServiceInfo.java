/*
 * Plain holder with public fields and no behaviour: two NAT servers and one relay, each an IP
 * string with an int port, plus service times and IDs kept as strings.
 */
package com.syrovan.yunding.model;

/**
 * One transfer service (NAT traversal and relay servers) from GetTransferServiceInfoEx. Devices
 * point at it through DeviceTransferConfig.ServiceID == TransferServiceID.
 */
public class TransferServiceInfo {

    public String ServiceName;

    public String NATServerIP1;

    public int NATServerPort1;

    public String NATServerIP2;

    public int NATServerPort2;

    public String RelayServerIP;

    public int RelayServerPort;

    public String ServiceTimeStart;

    public String ServiceTimeEnd;

    public String TransferServiceID;

    public String ServerSN;
}
