package com.valvoria.envoy.ebds.devices;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.ebds.enumerations.Capability;
import com.valvoria.envoy.ebds.responses.LifeTimeTotals;
import com.valvoria.envoy.ebds.responses.NoteTable;
import com.valvoria.envoy.ebds.responses.PartNumberId;
import com.valvoria.envoy.ebds.responses.PerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.Status;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/** This interface defines the commands that can be sent to a generic acceptor. */
public interface IEbdsDevice extends Remote {


  /**
   * Gets the status of the EBDS device.
   * @return The status of the EBDS device.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public Status getStatus() throws RemoteException ;

  /**
   * Gets the acceptor type from the device.
   *
   * @return The acceptor type as a string.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public String getAcceptorType() throws RemoteException;


  /**
   * get Acceptor Serial Number
   * @return Acceptor serial number
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public String getSerialNumber() throws RemoteException; 


  /**
   * Gets the Application part number.
   *
   * @return The Application part number.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public PartNumberId getApplicationPartNumber() throws RemoteException;


  /**
   * Gets the Currency Variant part number.
   *
   * @return The Currency Variant part number.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public PartNumberId getCurrencyVariantPartNumber() throws RemoteException;


  /**
   * Gets the Boot part number.
   *
   * @return The Boot part number.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public PartNumberId getBootPartNumber() throws RemoteException;


  /**
   * Gets the set of read/received capabilities for the EBDS device.
   * @return The set of capabilities if any.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public ArrayList<Capability> getCapabilities() throws RemoteException;


  /**
   * Gets the application Part number of the EBDS device.
   * @return The application part number of the EBDS device.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public PartNumberId getApplicationId() throws RemoteException;


  /**
   * Gets the currency variant number of the EBDS device.
   * @return The currency variant number of the EBDS device.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public PartNumberId getCurrencyVariantId() throws RemoteException;


  /**
   * Gets the list of supported currencies from the EBDS device.
   * @return The list of supported currencies from the EBDS device.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */

  public ArrayList<Currency> getRecognizedCurrencies() throws RemoteException;


   /**
   * Gets the complete note table of the EBDS device.
   * @return NoteTable
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public NoteTable getCompleteNoteTable() throws RemoteException;


  /**
   * Get Inhibit Notes
   * @return The denominations currently inhibited.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public ArrayList<Denomination> getInhibitedNotes() throws RemoteException;


  /**
   * Sets the notes to inhibit.
   * @param inhibit The denominations to inhibit.
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public void setInhibitedNotes(ArrayList<Denomination> inhibit) throws RemoteException;


  /**
   * Reset Mechanical Path
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */

  public void resetMechanicalPath() throws RemoteException;


  /**
   * Enable Escrow/enable the note path
   * @return response of enable
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public Status enable() throws RemoteException;


  /**
   * return note in escrow or reject currently inserted note
   * @return response of returning the note in escrow
   * @throws RemoteException if the communication with Ebds over Rmi has failed.
   */
  public Status returnNote() throws RemoteException; 


   /**
   * To Disable the Feed 
   * @return response of disabling the note path
   */
  public Status disable() throws RemoteException;


  /**
   *To stack the Note which is currently in escrow
   *@return response of stacking a note from escrow
   */
  public Status stackNote() throws RemoteException;


  /**
   *Get Performance Measures Audit
   *@return PMA 
   */
  public PerformanceMeasuresAudit getPerformanceMeasuresAudit() throws RemoteException;   


  /**
   *Get QualityPerformanceMeasuresAudit
   *@return qPMA
   */
  public QualityPerformanceMeasuresAudit getQualityPerformanceMeasuresAudit()throws RemoteException; 


  /**
   *Get Life Time Totals
   *@return Life Time Totals
   */
  public LifeTimeTotals getLifeTimeTotals() throws RemoteException;

} // IEbdsDevice
