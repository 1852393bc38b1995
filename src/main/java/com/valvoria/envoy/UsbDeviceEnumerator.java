package com.valvoria.envoy;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.comm.common.IUSBDevice;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Periodically scans the USB bus and reports recognized devices that are discovered, attached or detached.
 */
public class UsbDeviceEnumerator implements Runnable {

   private static Logger logger = LogManager.getLogger();

   private UsbManager usbManager;
   private ServiceEvents serviceEvents;
   private volatile boolean stillRunning = true;

   /**
    * Milliseconds between bus scans.
    */
   private static final int BUS_WAIT_INTERVAL = 500;

   public UsbDeviceEnumerator(UsbManager usbManager, ServiceEvents serviceEvents) {
      this.usbManager = usbManager;
      this.serviceEvents = serviceEvents;
   }

   /**
    * Returns whether or not the thread that executes the run() method is still running.
    * It can be stopped by calling stopEnumerating().
    */
   boolean isStillRunning() {
      return stillRunning;
   }

   boolean isRecognized(IUSBDevice usbDevice) {
      // a device is recognized when its vendor and product id map to a known device type
      int vendorId = usbDevice.getVendorId();
      int productId = usbDevice.getProductId();
      // UNKNOWN is the sentinel for any unmatched vendor/product pair.
      DeviceType deviceType = DeviceType.getByVendorAndProduct(vendorId, productId);
      return (deviceType != DeviceType.UNKNOWN);
   }

   /**
    * Returns a mutable LinkedList that keeps the bus order; an empty input gives an empty list.
    */
   List<IUSBDevice> getRecognizedDevices(List<IUSBDevice> serialStringList) {
      // filter out ones we don't care about
      return serialStringList.stream().filter(this::isRecognized).collect(Collectors.toCollection(LinkedList::new));
   }

   /**
    * Attempt to notify the service that a recognized device is discovered.
    */
   void onDeviceDiscovered(IUSBDevice usbDevice) {
      if (serviceEvents != null) {
         serviceEvents.onUsbDeviceDiscovered(usbDevice);
      }
   }

   /**
    * Reports every recognized device currently on the bus and records it as connected.
    *
    * @param connectedDevices
    *           a de-duplicated set of the currently-attached devices.
    */
   synchronized void discoverDevices(Set<IUSBDevice> connectedDevices) {
      List<IUSBDevice> detected = getRecognizedDevices(usbManager.getDeviceList());
      for (IUSBDevice nextDetectedString : detected) {
         onDeviceDiscovered(nextDetectedString);
         connectedDevices.add(nextDetectedString);
      }
   }

   /**
    * Attempt to notify the service that a recognized device is detached.
    */
   void onDeviceDetached(IUSBDevice usbDevice) {
      if (serviceEvents != null) {
         serviceEvents.onUsbDeviceDetached(usbDevice);
      }
   }

   /**
    * Double check that each of the recognized devices previously discovered is still attached, otherwise notify that it's not.
    */
   synchronized void detectDetachedDevices(Set<IUSBDevice> connectedDevices) {
      List<IUSBDevice> detected = getRecognizedDevices(usbManager.getDeviceList());

      // Iterate over a snapshot because entries are removed from the set inside the loop; removing
      // while iterating the set directly would throw ConcurrentModificationException.
      IUSBDevice[] connected = connectedDevices.toArray(new IUSBDevice[connectedDevices.size()]);
      for (IUSBDevice nextServiceString : connected) {
         // Membership relies on IUSBDevice equality; if the bus returns new objects without value
         // equality, every device looks detached on each pass.
         if (!detected.contains(nextServiceString)) {
            connectedDevices.remove(nextServiceString);
            onDeviceDetached(nextServiceString);
         }
      }
   }

   void onDeviceAttached(IUSBDevice usbDevice) {
      if (serviceEvents != null) {
         serviceEvents.onUsbDeviceAttached(usbDevice);
      }
   }

   /**
    * Double check that each of the currently attached devices has already been discovered, otherwise notify that it's not.
    */
   synchronized void detectAttachedDevices(Set<IUSBDevice> connectedDevices) {
      List<IUSBDevice> detected = getRecognizedDevices(usbManager.getDeviceList());

      // Only devices absent from the set are announced, and each is added before notifying, so a
      // device is reported at most once until it detaches.
      detected.stream().filter(nextDetScannerString -> !connectedDevices.contains(nextDetScannerString))
            .forEachOrdered(nextDetScannerString -> {
               connectedDevices.add(nextDetScannerString);
               onDeviceAttached(nextDetScannerString);
            });
   }

   /**
    * Delay for the given number of milliseconds.
    */
   void delayFor(int milliseconds) throws InterruptedException {
      Thread.sleep(milliseconds);
   }

   private void onUncaughtException(Thread thread, Throwable throwable) {
      logger.info("Exception occurred in UsbDeviceEnumerator thread.", throwable);
   }

   /**
    * This method executes as a separate thread. The host-device bus is periodically scanned,
    * and the list of attached or detached devices is cross-validated against the list of
    * previously-discovered USB devices that we recognize.
    */
   @Override
   public void run() {
      // The set is confined to this thread's stack; it is only passed into the synchronized scan
      // methods, never shared out.
      Set<IUSBDevice> connectedDevices = new LinkedHashSet<>(); // record the attachedDevices selectively within this thread
      // Installed first so that a runtime exception from the initial discovery or a later scan is
      // logged instead of escaping unreported.
      Thread.currentThread().setUncaughtExceptionHandler(this::onUncaughtException);
      // Initial pass fires "discovered" for every recognized device already present; later
      // arrivals are reported as "attached" instead.
      discoverDevices(connectedDevices);
      while (isStillRunning() && !Thread.currentThread().isInterrupted()) {
         try {
            // delay for a fraction of a second
            delayFor(BUS_WAIT_INTERVAL);
            // Rechecked after the sleep so a stopEnumerating() call during the delay skips one
            // more scan.
            if (isStillRunning()) {
               // validate connectedDevices against what's really attached
               detectDetachedDevices(connectedDevices);
               detectAttachedDevices(connectedDevices);
            }
         } catch (InterruptedException exI) {
            // graceful exit if interrupted
            break;
         }
      }
   }

   /**
    * Once this method is called, the enumeration thread will exit gracefully.
    */
   public synchronized void stopEnumerating() {
      // Volatile write is seen by the run loop on its next check; the thread exits after at most
      // one more sleep interval.
      stillRunning = false;
   }
}
