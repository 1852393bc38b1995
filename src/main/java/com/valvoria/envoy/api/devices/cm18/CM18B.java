package com.valvoria.envoy.api.devices.cm18;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BCashDataResponse;
import com.valvoria.envoy.api.iface.CM18BDepositResponse;
import com.valvoria.envoy.api.iface.CM18BGetBagFullAmountRsp;
import com.valvoria.envoy.api.iface.CM18BGetBarcodeRsp;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18CassetteXfer;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.cm18b.GetBagAlmostFullLimitRsp;
import com.valvoria.envoy.cm18b.parameters.TransferByCassette;
import com.valvoria.envoy.cm18b.parameters.TransferByDenomination;
import com.valvoria.envoy.cm18b.responses.BagAndSwitchesStatusRsp;
import com.valvoria.envoy.cm18b.responses.TransferredByCassette;
import com.valvoria.envoy.cm18b.responses.TransferredByDenomination;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for a CM18B. Every call can fail with RemoteException in transport or
 * APICommandException from the device.
 */
public interface CM18B extends Remote, ICM18Device {

  /**
   * Remotely method that Open bag door and Open Bag door disable.
   *
   * @return CM18CashDataResponse
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18CashDataResponse openBagDoor() throws RemoteException, APICommandException;

  /**
   * Remotely method that Empty Escrow.
   *
   * @return CM18CashDataResponse
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18CashDataResponse emptyEscrow(String deviceDirection)
      throws RemoteException, APICommandException;

  /**
   * Remotely method that Deposit Escrow.
   *
   * @return CM18BDepositResponse
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18BDepositResponse depositCassetteAndEscrow(char deviceDirection)
      throws RemoteException, APICommandException;

  /**
   * Same remote contract as depositCassetteAndEscrow, taking the same char device direction.
   */
  CM18BDepositResponse depositEscrow(char deviceDirection)
    throws RemoteException, APICommandException;

  /**
   * Remotely method that get Bag barcode.
   *
   * @return CM18BGetBarcodeRsp
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18BGetBarcodeRsp getBagBarcode() throws RemoteException, APICommandException;

  /**
   * Remotely method that set Bag barcode.
   *
   * @return CM18CashDataResponse
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18CashDataResponse setBagBarcode(String barCode)
      throws RemoteException, APICommandException;

  /**
   * Remote method that Transfer Notes By Denomination.
   *
   * @param param Dispensables list
   * @throws RemoteException
   * @throws APICommandException
   */
  TransferredByDenomination transferNotes(TransferByDenomination param) throws RemoteException, APICommandException;

  /**
   * Remote method that Transfer Notes By Cassette.
   *
   * @param param Dispensables list
   * @throws RemoteException
   * @throws APICommandException
   */
  TransferredByCassette transferNotes(TransferByCassette param) throws RemoteException, APICommandException;

  /**
   * Remote method that Transfer Notes By Denomination.
   *
   * @param args Dispensables list
   * @throws RemoteException
   * @throws APICommandException
   * @deprecated Please use transferNotes(TransferByDenomination args)
   */
  @Deprecated
  CM18CassetteXfer transferNotesByDenom(CM18CassetteXfer args) throws RemoteException, APICommandException;

  /**
   * Remote method that Transfer Notes By Cassette.
   *
   * @param args Dispensables list
   * @throws RemoteException
   * @throws APICommandException
   * @deprecated Please use transferNotes(TransferByCassette args)
   */
  @Deprecated
  CM18CassetteXfer transferNotesByCassette(CM18CassetteXfer args) throws RemoteException, APICommandException;

  /**
   * Remote method that enables or disables the bag limit and Gets the
   * response back in CM18OptionOneConfigResponse.
   *
   * @param enable whether the bag limit is enabled
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18OptionOneConfigResponse enableBagLimit(String enable) throws RemoteException, APICommandException;

  /**
   * Remote method that returns the bag reminder limit.
   *
   * @return bag reminder limit
   * @throws RemoteException
   * @throws APICommandException
   */
  GetBagAlmostFullLimitRsp getBagAlmostFullLimit() throws RemoteException, APICommandException;

  /**
   * Remote method that sets the bag almost-full limit and Returns
   * CM18BCashDataResponse.
   *
   * @param limit
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18BCashDataResponse setBagAlmostFullLimit(int limit) throws RemoteException, APICommandException;

  /**
   * Remote method that returns the bag full value.
   *
   * @return bag full value
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18BGetBagFullAmountRsp getBagFullAmount() throws RemoteException, APICommandException;

  /**
   * Remote method that sets the bag full amount and Returns
   * CM18CashDataResponse.
   *
   * @param amount
   * @throws RemoteException
   * @throws APICommandException
   */
  CM18CashDataResponse setBagFullAmount(int amount) throws RemoteException, APICommandException;

  /**
   * Remote method that Gets The bag and switches status.
   *
   * @return Returns the bag&switches status.
   * @throws RemoteException
   * @throws APICommandException
   */
  BagAndSwitchesStatusRsp getBagAndSwitchesStatus() throws RemoteException, APICommandException;
}
