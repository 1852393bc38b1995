package com.valvoria.envoy;

import com.valvoria.envoy.comm.commlink.USB;
import com.valvoria.envoy.comm.common.IUSBDevice;

import java.util.List;

/**
 * Abstracts the host USB bus; UsbDeviceEnumerator polls getDeviceList() three times per cycle, so
 * it should tolerate repeated calls.
 */
public interface UsbManager {

   /**
    * Returns the list of known devices on the host.
    *
    * @return list of known devices.
    */
   List<IUSBDevice> getDeviceList();

   /**
    * Maps a USB vendor and product id to a COM-port designation on the system.
    *
    * @return the identifying information about a USB comPort matching the given vendorId and productId, or null if one cannot be determined.
    */
   String mapUSBtoComPort(int vendorId, int productId, String dongleSerial);

   /**
    * Returns a reference to the underlying IUSBDevice, if one exists matching the specified serialType.
    *
    * @param serialType
    *           the serial type.
    *
    * @return an IUSBDevice matching the specified serialType, or null if the underlying type cannot be found.
    */
   IUSBDevice getDevice(String serialType);

   /**
    * Returns a reference to the underlying USB comm link for the given device identifiers.
    *
    * @param vendorId
    *           the vendor id of the device.
    * @param productId
    *           the product id of the device.
    * @param dongleSerial
    *           the dongle serial identifier.
    *
    * @return the reference to the underlying USB comm link.
    */
   USB getUSBCommLink(int vendorId, int productId, String dongleSerial);

   /**
    * Returns a reference to the underlying USB comm link for the given device.
    *
    * @param usbDevice
    *           the IUSBDevice reference.
    *
    * @return the reference to the underlying USB comm link.
    */
   USB getUSBCommLink(IUSBDevice usbDevice);
}
