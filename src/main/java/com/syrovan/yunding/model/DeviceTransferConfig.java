/*
 * Plain holder that links one device, by ID and serial number, to a service ID and a
 * transfer-service setting.
 */
package com.syrovan.yunding.model;

public class DeviceTransferConfig {

    public int DeviceID;

    public String DeviceSN;

    public String ServiceID;

    public int UseTransferService;
}
