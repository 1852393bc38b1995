package com.valvoria.envoy.comm.commlink;

import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.IUSBDevice;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.usb4java.BufferUtils;
import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.DeviceDescriptor;
import org.usb4java.DeviceHandle;
import org.usb4java.DeviceList;
import org.usb4java.LibUsb;

/**
 * LibUSBCommLink to Devices implementation, based on usb4java.
 */
public class LibUSBCommLink extends USB {

    private static final String LIBUSBERROR = "Unable to initialize LibUsb: ";
    private static Logger logger = LogManager.getLogger();
    /**
     * Shared by every instance, so a failed LibUsb.init in any constructor marks all LibUSB links
     * disabled until another construction succeeds.
     */
    private static boolean disabled;

    // Simple interface that is 0
    private static final int INTERFACE = 0;

    /**
     * Each link owns its own libusb context; device lists and handles below are always resolved
     * against this context.
     */
    private final Context c = new Context();
    private DeviceHandle dh;
    private boolean isPortOpen = false;

    private byte readerEP, writerEP;

    private ByteBuffer buffer;
    private IntBuffer transferred;

    /**
     * Creates a usb class with the endpoints specified.
     *
     * @param device Wrapper for Generic Device
     * @param readEndpoint Address in HEX
     * @param writeEndpoint Address in HEX
     */
    public LibUSBCommLink(IUSBDevice device, int readEndpoint, int writeEndpoint) {
        super(device);

        // Endpoint addresses are narrowed to a byte, so only the low 8 bits of the given ints are
        // kept.
        readerEP = (byte) readEndpoint;
        writerEP = (byte) writeEndpoint;

        // The default bulk transfer timeout is 30 seconds, given in milliseconds; write uses it
        // but read uses its own timeout argument.
        setTimeout(30_000);

        int result = LibUsb.init(c);
        if (result != 0) {
            String strError = LibUsb.strError(result);
            logger.error(LIBUSBERROR + strError);
            setDisabled(true);
        } else {
            setDisabled(false);
        }
    }

    /**
     * Opens the device matching the vendor and product id. Read and write
     * open the port themselves.
     *
     * @return OK If opened successfully. Otherwise
     * CANTOPENPORT.
     */
    @Override
    public CommError openPort() {
        // A fresh handle is made whenever the port is closed, and write and read both close the
        // port after each transfer, so every transfer reopens the device.
        if (!isPortOpen || dh == null) {
            dh = new DeviceHandle();

            IUSBDevice device = getDevice();
            // Read the USB device list
            DeviceList dl = new DeviceList();
            LibUsb.getDeviceList(c, dl);

            // The first device matching vendor and product id is opened
            int result = -4;
            for (Device listed : dl) {
                DeviceDescriptor descriptor = new DeviceDescriptor();
                LibUsb.getDeviceDescriptor(listed, descriptor);

                // Only the first device whose vendor and product ids both match is opened; any
                // further identical devices are never reached.
                if ((device.getVendorId() == descriptor.idVendor()) && (device.getProductId() == descriptor.idProduct())) {
                    result = LibUsb.open(listed, dh);
                    break;
                }
            }

            // The list is freed with unreference set to true, which is fine because the opened
            // handle keeps its own reference to the device.
            LibUsb.freeDeviceList(dl, true);

            if (result != 0) {
                // When the port is already open this branch is skipped, and the returned value is
                // whatever last error was recorded earlier.
                setLastError(CommError.CANTOPENPORT);
                isPortOpen = false;
                logger.error(CommError.CANTOPENPORT);
            } else {
                setLastError(CommError.OK);
                isPortOpen = true;
                logger.info("USB port opened.");
            }
        }

        return getLastError();
    }

    /**
     * Closes the USB port
     *
     * @return the last error
     */
    @Override
    public CommError closePort() {
        // Closing an already closed port leaves the last error unchanged rather than resetting it
        // to OK.
        if (isPortOpen) {
            LibUsb.close(dh);
            isPortOpen = false;
            setLastError(CommError.OK);
            logger.info("USB port closed.");
        }
        return getLastError();
    }

    /**
     * Claims the interface on the given device handle.
     * @param dh Device to claim
     * @return OK If the operation is successful
     */
    public synchronized CommError claimInterface(DeviceHandle dh) {
        int claimReturn = LibUsb.claimInterface(dh, INTERFACE);
        if (claimReturn != 0) {
            setLastError(CommError.CANTCLAIMINTERFACE);
        } else {
            setLastError(CommError.OK);
        }

        return getLastError();
    }

    /**
     * Releases the interface on the given device handle.
     * @param dh Device to release
     * @return OK If the operation is successful
     */
    public synchronized CommError releaseInterface(DeviceHandle dh) {
        int releaseReturn = LibUsb.releaseInterface(dh, INTERFACE);
        if (releaseReturn != 0) {
            // A failed release is reported with the same CANTCLAIMINTERFACE code as a failed
            // claim.
            setLastError(CommError.CANTCLAIMINTERFACE);
        } else {
            setLastError(CommError.OK);
        }
        return getLastError();
    }

    /**
     * Writes to the USB device
     *
     * @param msg Information to write to device
     * @return OK If writes out successfully.
     */
    @Override
    public CommError write(Bytestring msg) {
        // The direct buffer is sized to the exact message length, so the bulk transfer sends the
        // whole message.
        buffer = BufferUtils.allocateByteBuffer(msg.getLength());
        buffer.put(msg.toBinaryStr());
        transferred = BufferUtils.allocateIntBuffer();

        openPort();
        // The result of openPort is not checked, so an open failure shows up here as a claim
        // failure on the new handle.
        CommError ce = claimInterface(dh);
        if (!ce.equals(CommError.OK)) {
            logger.error(CommError.CANTCLAIMINTERFACE);
            // Returning early leaves the port open with the interface unclaimed; the next call's
            // openPort then skips reopening.
            return ce;
        }

        int result = LibUsb.bulkTransfer(dh, writerEP, buffer, transferred, new Long(this.getTimeout()));

        // The interface is released and the port closed before the transfer result is examined, so
        // the last error records the transfer result, not the release.
        releaseInterface(dh);
        closePort();

        if (result != 0) {
            setLastError(CommError.CANTWRITE);
        } else {
            setLastError(CommError.OK);
        }

        return getLastError();
    }

    /**
     * Reads from the device
     *
     * @param buf Byte Array for data to be filled
     * @param bytesToRead Number of bytes to read for.
     * @param timeout Time to wait for bytes to be read in.
     * @return OK if successfully read bytes in.
     */
    @Override
    public CommError read(Bytestring buf, long bytesToRead, long timeout) {
        // The buffer holds at most bytesToRead bytes; a long larger than Integer.MAX_VALUE is
        // truncated by the cast.
        buffer = BufferUtils.allocateByteBuffer((int)bytesToRead);
        transferred = BufferUtils.allocateIntBuffer();

        openPort();
        CommError ce = claimInterface(dh);
        if (!ce.equals(CommError.OK)) {
            logger.error(CommError.CANTCLAIMINTERFACE);
            return ce;
        }

        // Unlike write, the timeout comes from the caller rather than from getTimeout.
        int result = LibUsb.bulkTransfer(dh, readerEP, buffer, transferred, timeout);

        releaseInterface(dh);
        closePort();

        if (result != 0) {
            setLastError(CommError.CANTREAD);
        } else {
            setLastError(CommError.OK);
            // Only the count actually transferred is appended, so a short read of 3 bytes into an
            // 8 byte buffer appends 3 bytes; buf is appended to, not cleared.
            int size = transferred.get();
            //convert bytebuffer to bytestring for reading in.
            for(int i = 0; i < size; i++){
                buf.appendB(buffer.get(i));
            }
        }

        return getLastError();
    }

    /**
     * Flush the read, not used in USB. 
     *
     * @return 0
     */
    @Override
    public int flushRead() {
        return 0;
    }

    /**
     * Flush the write, not used in USB
     *
     * @return 0
     */
    @Override
    public int flushWrite() {
        return 0;
    }

    @Override
    public String getSN() {
        return getDevice().getDeviceSN();
    }

    /**
     * Set the Timeout for Writing 
     * 
     * @param timeout Value to set
     * @return Comm Error (always OK)
     */
    @Override
    public CommError setTimeout(Integer timeout) {
        this.timeout = timeout;
        return CommError.OK;
    }

    /**
     * 
     * @return Current Set Timeout 
     */
    @Override
    public Integer getTimeout() {
        return timeout;
    }    
    
    private Integer timeout;
    
    private void setDisabled(boolean setting) {
        disabled = setting;
    }

    public boolean isDisabled() {
        return LibUSBCommLink.disabled;
    }

    public DeviceHandle getDeviceHandle() {
        return dh;
    }

    public byte getReaderEndpoint() {
        return readerEP;
    }

    public byte getWriterEndpoint() {
        return writerEP;
    }
    
    public static Logger getLogger() {
        return logger;
    }


}
