/*
 * Exposes a wrapped FujitsuDevice as an RMI server. Each interface method writes a start log entry
 * under the device's registered name, calls the device, writes a finish entry with one value taken
 * from the result, and returns that result unchanged. For dispenseByPosition, mechanicalReset and
 * billDiagnosis the result's error code is passed to isBillDiagnosisDiffers. When that returns
 * true and the stored strategy's perform call succeeds, the command is retried once. The strategy
 * is the only mutable state and is shared by all three operations.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDeviceInfoRsp;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByAmountRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByDenomPrm;
import com.valvoria.envoy.api.iface.FujitsuDispenseByDenomRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.FujitsuMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoy.fujitsu.strategies.BillDiagnosisDiffersStrategy;
import com.valvoria.envoy.service.logging.APILog;
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract, so concrete subclasses can override isBillDiagnosisDiffers to turn on the retry path
 * for chosen error codes.
 */
abstract class FujitsuDeviceOverRmi extends RmiDeviceServer implements IFujitsuDevice {
  /**
   * One logger shared by all instances; each API method passes the marker returned by
   * deviceApiCalled to deviceApiCallFinished so the two entries pair up.
   */
  private static APILog apiLog = APILog.getInstance();
  /**
   * Device that does the actual work; assigned once in the constructor and used by every method.
   */
  private FujitsuDevice fujitsuDevice;
  
  /**
   * The server registers under the device's registered name, so a null device fails here with a
   * NullPointerException before any field is set.
   */
  FujitsuDeviceOverRmi(FujitsuDevice device) throws RemoteException {
    super(device.getRegisteredName());
    fujitsuDevice = device;
  }
  
  /**
   * The base version returns false for every error code, so the retry branches in this class run
   * only when a subclass overrides this.
   */
  protected boolean isBillDiagnosisDiffers(int errorCode) {
    return false;
  }

  /**
   * Gives false when no strategy is set, and the && stops perform from being called in that case;
   * otherwise the result is whatever the strategy's perform returns for this server.
   */
  boolean applyBillDiagnosisDiffersStrategy() {
    return ((billDiagnosisDiffersStrategy != null) && billDiagnosisDiffersStrategy.perform(this));
  }
  
  /**
   * Null until setBillDiagnosisDiffersStrategy is called; while it is null, every retry branch is
   * skipped.
   */
  private BillDiagnosisDiffersStrategy billDiagnosisDiffersStrategy;

  /**
   * Replaces any earlier strategy; passing null turns retries off again. The finish entry logs no
   * result value.
   */
  public void setBillDiagnosisDiffersStrategy(BillDiagnosisDiffersStrategy strategy) {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "setBillDiagDiffersStrategy");
    billDiagnosisDiffersStrategy = strategy;
    apiLog.deviceApiCallFinished(apiMarker, null);
  }

  @Override
  public FujitsuDeviceInfoRsp deviceInfo() throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "deviceInfo");
    FujitsuDeviceInfoRsp rsp = fujitsuDevice.getDeviceInformation();
    apiLog.deviceApiCallFinished(apiMarker, rsp.getModel());
    return rsp;
  }

  @Override
  public FujitsuCommonRsp deviceStatus() throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "deviceStatus");
    FujitsuCommonRsp rsp = fujitsuDevice.getDeviceStatus();
    apiLog.deviceApiCallFinished(apiMarker, rsp.getErrorCode());
    return rsp;
  }
  
  @Override
  public FujitsuDispByPosRsp dispenseByPosition(FujitsuDispenseByPositionPrm parameters)
      throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "dispenseByPosition");
    FujitsuDispByPosRsp response = fujitsuDevice.dispenseByPosition(parameters);
    // The conditions are checked in order, so the strategy runs only for a non-null response whose
    // error code qualifies. The retry then asks only for the notes still missing, not the full
    // original request.
    if ((response != null) && isBillDiagnosisDiffers(response.getFujCommonRsp().getErrorCode()) && applyBillDiagnosisDiffersStrategy()) {
      FujitsuDispenseByPositionPrm remainder = getRemainderCounts(parameters, response);
      FujitsuDispByPosRsp result = fujitsuDevice.dispenseByPosition(remainder);
      if (result != null) {
        // Merges the second response into the first, so the caller gets one response covering both
        // attempts.
        response.combinePositionRsp(result);
      }
    }
    apiLog.deviceApiCallFinished(apiMarker, response.getFujCommonRsp().getErrorCode());
    return response;
  }

  @Override
  public FujitsuDispenseByDenomRsp dispenseByDenom(FujitsuDispenseByDenomPrm parameters)
      throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "dispenseByDenom");
    FujitsuDispenseByDenomRsp rsp = fujitsuDevice.dispenseByDenom(parameters);
    apiLog.deviceApiCallFinished(apiMarker, rsp.getFujCommonRsp().getErrorCode());
    return rsp;
  }

  @Override
  public FujitsuDispenseByAmountRsp dispenseByAmount(double amount)
      throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "dispenseByAmount");
    FujitsuDispenseByAmountRsp rsp = fujitsuDevice.dispenseByAmount(amount);
    apiLog.deviceApiCallFinished(apiMarker, rsp.getFujCommonRsp().getErrorCode());
    return rsp;
  }

  @Override
  public FujitsuSensorLevel getSensorHealth() throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "getSensorHealth");
    FujitsuSensorLevel rsp = fujitsuDevice.getSensorHealth();
    apiLog.deviceApiCallFinished(apiMarker, toSensorList(rsp));
    return rsp;
  }

  @Override
  public FujitsuBillDiagnosisRsp clearBillDiagnosisData() throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "clearBillDiagnosisData");
    FujitsuBillDiagnosisRsp rsp = fujitsuDevice.clearBillDiagnosisData();
    apiLog.deviceApiCallFinished(apiMarker, rsp.getCommonRsp().getErrorCode());
    return rsp;
  }

  @Override
  public FujitsuMechanicalResetRsp mechanicalReset(FujitsuBillParams parameters)
      throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "mechanicalReset");
    FujitsuMechanicalResetRsp response = fujitsuDevice.initializeDevice(parameters);
    if ((response != null) && isBillDiagnosisDiffers(response.getCommonRsp().getErrorCode()) && applyBillDiagnosisDiffersStrategy()) {
      // Repeats the reset once with the same parameters; the retry's response replaces the first,
      // so its error code is the one logged and returned.
      response = fujitsuDevice.initializeDevice(parameters);
    }
    apiLog.deviceApiCallFinished(apiMarker, response.getCommonRsp().getErrorCode());
    return response;
  }

  @Override
  public FujitsuDeviceInfoRsp setUserData(String userData) throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "setUserData");
    FujitsuDeviceInfoRsp rsp = fujitsuDevice.setUserData(userData);
    apiLog.deviceApiCallFinished(apiMarker, rsp.getUserData());
    return rsp;
  }

  @Override
  public FujitsuDeviceInfoRsp setSerialNumber(String serialNumber)
      throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "setSerialNumber");
    FujitsuDeviceInfoRsp rsp = fujitsuDevice.setSerialNumber(serialNumber);
    apiLog.deviceApiCallFinished(apiMarker, rsp.getSerialNum());
    return rsp;
  }

  @Override
  public void setMediaMappings(Media[] mediaMappings) throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "setMediaMappings");
    // The finish entry is written before the device call, so it records the request and not the
    // outcome of applying the mappings.
    apiLog.deviceApiCallFinished(apiMarker, null);
    fujitsuDevice.setMediaMappings(mediaMappings);
  }

  @Override
  public Media[] getMediaMappings() throws RemoteException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "getMediaMappings");
    Media[] media = fujitsuDevice.getMediaMappings();
    // toMediaList accepts a null array and null entries, so logging does not depend on the device
    // returning a full array.
    apiLog.deviceApiCallFinished(apiMarker, toMediaList(media));
    return media;
  }

  @Override
  public FujitsuBillDiagnosisRsp billDiagnosis(Integer position)
      throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "billDiagnosis");
    FujitsuBillDiagnosisRsp response = fujitsuDevice.billDiagnosis(position);
    if ((response != null) && isBillDiagnosisDiffers(response.getCommonRsp().getErrorCode()) && applyBillDiagnosisDiffersStrategy()) {
      // As with mechanicalReset, one retry for the same position; only the second response is
      // logged and returned.
      response = fujitsuDevice.billDiagnosis(position);
    }
    apiLog.deviceApiCallFinished(apiMarker, response.getCommonRsp().getErrorCode());
    return response;
  }

  @Override
  public EdgeOrientation getEdgeOrientation() throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "getEdgeOrientation");
    EdgeOrientation rsp = fujitsuDevice.getEdgeOrientation();
    apiLog.deviceApiCallFinished(apiMarker, rsp.toString());
    return rsp;
  }

  @Override
  public String inject(String command) throws RemoteException, APICommandException {
    String apiMarker = apiLog.deviceApiCalled(fujitsuDevice.getRegisteredName(), "inject");
    // The command string is passed to the device as given, and its raw reply goes into the log.
    String rsp = fujitsuDevice.inject(command);
    apiLog.deviceApiCallFinished(apiMarker, rsp);
    return rsp;
  }
  
  /**
   * Find and return the remainder notes expected in the parameters.
   * @param prm The original parameters for the dispense by position command.
   * @param rsp The response received from the original dispense by position command.
   * @return The dispense by position parameters for the missing notes only.
   */
  static FujitsuDispenseByPositionPrm getRemainderCounts(FujitsuDispenseByPositionPrm prm, FujitsuDispByPosRsp rsp)
  {
    // Works on a copy of the requested per-position counts, so the caller's parameters are not
    // changed. Each count is reduced by the number dispensed at that position. For example, {1=5,
    // 2=3} with 5 and 1 dispensed becomes {1=0, 2=2}.
    Map<Integer, Integer> next = new HashMap<Integer, Integer>(prm.getCassettePos());
    prm.getCassettePos().keySet().forEach((Integer position) ->
    {
      // Looks up the count with next.get(position).intValue(), so every requested position must
      // map to a non-null count.
      Integer integer = next.put(position, next.get(position).intValue() - rsp.getDispensedByPosition(position));
    });
    
    // Drop positions with nothing left to dispense, comparing the unboxed value with 0
    next.keySet().removeIf((Integer position) -> next.get(position).intValue() == 0);
    
    // In the example above, position 1 is dropped, giving {2=2}. If every position was fully
    // dispensed, the map is empty and the returned parameters name no positions.
    return new FujitsuDispenseByPositionPrm(next);
  }
  
  /**
   * Writes one " name=level" pair per sensor name from getSensorNames. For example, sensors A at 3
   * and B at 7 give " A=3 B=7"; a sensor list with no names gives an empty string.
   */
  private String toSensorList(FujitsuSensorLevel fsl) {
    String sensorData = new String();
    int i = 0;
    for (String name : fsl.getSensorNames()) {
      sensorData += " " + name + "=" + fsl.getSensorLevel(name);
    }
    return sensorData;
  }

  /**
   * Treats a null array as empty and skips null entries. Each remaining entry adds a space
   * followed by its getValue().
   */
  private String toMediaList(Media[] media) {
    String mediaList = new String();
    for (Media mediaEntry : media == null ? new Media[0] : media) {
      mediaList += mediaEntry == null ? "" : " " + mediaEntry.getValue();
    }
    return mediaList;
  }

}
