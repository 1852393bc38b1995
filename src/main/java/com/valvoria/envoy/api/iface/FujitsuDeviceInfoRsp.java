package com.valvoria.envoy.api.iface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote view of the device information; every getter can throw RemoteException, so each call may
 * fail independently of the others.
 */
public interface FujitsuDeviceInfoRsp extends Remote {

    /**
     * This parameter indicates the user data of GSR50.
     *
     * @return user data
     */
    String getUserData() throws RemoteException;

    /**
     * This parameter indicates type code of GSR50.
     *
     * @return type code
     */
    String getModel() throws RemoteException;

    /**
     * indicates the ID code of GSR50.
     *
     * @return ID code
     */
    String getIdCode() throws RemoteException;

    /**
     * @return reserved
     */
    String getReservation() throws RemoteException;

    /**
     * An integer indicating the maximum number of bills that can be stacked in main unit.
     *
     * @return maximum number of bills that can be stacked
     */
    int getMaxSheets() throws RemoteException;

    /**
     * The GSR50 machine settings.
     *
     * @return GSR50 settings
     */
    int getMachineSetting() throws RemoteException;

    /**
     * Indicates the front unit option.
     *
     * @return front option
     */
    int getFrontOption() throws RemoteException;

    /**
     * Indicates the rear unit option.
     *
     * @return rear unit option
     */
    int getRearOption() throws RemoteException;

    /**
     * Indicates jam retry setting configured in GSR50. True if exists, false if not existed.
     *
     * @return indicates jam retry setting
     */
    boolean isJamRetrySetting() throws RemoteException;

    /**
     * Indicates whether BCS sensor is included. True if BCS sensor includes, or false if not.
     */
    boolean isBCSSensor() throws RemoteException;

    /**
     * Indicates the thickness adjustment value of GSR50.
     */
    int getThicknessAdjust() throws RemoteException;

    /**
     * Remote getter with no documented format; callers get the string exactly as the
     * implementation supplies it.
     */
    String getRomVer() throws RemoteException;

    boolean isRejectOption() throws RemoteException;

    /**
     * Serial number is returned as a String, not a number, so any leading characters or padding
     * are kept.
     */
    String getSerialNum() throws RemoteException;
}
