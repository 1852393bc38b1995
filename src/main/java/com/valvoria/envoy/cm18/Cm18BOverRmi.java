/*
 * Exposes the bag-related commands of a Cm18B device to remote callers by forwarding each one to
 * the wrapped device object and recording the call in the API log. Every method runs the same
 * steps in the same order: log the start with the device's registered name, the operation name and
 * any argument; forward the call; log completion against the returned call id with the response;
 * and return that response unchanged. The superclass is built from the same device object. A
 * RemoteException or APICommandException thrown by the device skips the completion entry and
 * reaches the caller as is.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BCashDataResponse;
import com.valvoria.envoy.api.iface.CM18BDepositResponse;
import com.valvoria.envoy.api.iface.CM18BGetBagFullAmountRsp;
import com.valvoria.envoy.api.iface.CM18BGetBarcodeRsp;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18CassetteXfer;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.cm18b.GetBagAlmostFullLimitRsp;
import com.valvoria.envoy.cm18b.parameters.TransferByCassette;
import com.valvoria.envoy.cm18b.parameters.TransferByDenomination;
import com.valvoria.envoy.cm18b.responses.BagAndSwitchesStatusRsp;
import com.valvoria.envoy.cm18b.responses.TransferredByCassette;
import com.valvoria.envoy.cm18b.responses.TransferredByDenomination;
import com.valvoria.envoy.service.logging.APILog;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class Cm18BOverRmi extends Cm18OverRmi implements CM18B
{
    /**
     * One logger shared by every instance of this class; each method uses it for a start entry and
     * a completion entry.
     */
    private static APILog apiLog = APILog.getInstance();
    
    /**
     * The same object handed to the superclass, kept here with its Cm18B type so the bag-specific
     * commands can be forwarded without a cast.
     */
    private Cm18B cm18B;

    public Cm18BOverRmi(Cm18B cm18b) throws RemoteException, MalformedURLException
    {
        // Java requires the superclass call to come first, so the field below is assigned after
        // it; the declared RemoteException and MalformedURLException can only come from this call,
        // since the assignment cannot throw them.
        super(cm18b);
        this.cm18B = cm18b;
    }
    
    @Override
    public CM18CashDataResponse openBagDoor() throws RemoteException, APICommandException
    {
        // The id returned here is what ties the completion entry to this start entry, so it is
        // captured before the device is called.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"openBagDoor");
        CM18CashDataResponse response = cm18B.openBagDoor();
        // Reached only when the device call returns normally; if it throws, no completion entry is
        // written for this call id.
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18CashDataResponse emptyEscrow(String dropForAllButM) throws RemoteException, APICommandException
    {
        // The argument is logged exactly as received, before the device acts on it.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"emptyEscrow",dropForAllButM);
        CM18CashDataResponse response = cm18B.emptyEscrow(dropForAllButM);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18BDepositResponse depositCassetteAndEscrow(char denomination) throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"depositCassetteAndEscrow",denomination);
        CM18BDepositResponse response = cm18B.depositCassetteAndEscrow(denomination);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18BDepositResponse depositEscrow(char dropForAllButM) throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"depositEscrow",dropForAllButM);
        CM18BDepositResponse response = cm18B.depositEscrow(dropForAllButM);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18BGetBarcodeRsp getBagBarcode() throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"getBagBarcode");
        CM18BGetBarcodeRsp response = cm18B.getBagBarcode();
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18CashDataResponse setBagBarcode(String barcodeMsg) throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"setBagBarcode",barcodeMsg);
        CM18CashDataResponse response = cm18B.setBagBarcode(barcodeMsg);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public TransferredByDenomination transferNotes(TransferByDenomination transferByDen) throws RemoteException, APICommandException
    {
        // Java picks this overload from the argument's static type at compile time. Both
        // transferNotes overloads log under the same operation name, so the two are told apart in
        // the log only by the logged argument.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"transferNotes",transferByDen);
        TransferredByDenomination response = cm18B.transferNotes(transferByDen);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public TransferredByCassette transferNotes(TransferByCassette transferByCass) throws RemoteException, APICommandException
    {
        // Same log name as the denomination overload; here the logged argument is the cassette
        // transfer description.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"transferNotes",transferByCass);
        TransferredByCassette response = cm18B.transferNotes(transferByCass);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18CassetteXfer transferNotesByDenom(CM18CassetteXfer transferInfo) throws RemoteException, APICommandException
    {
        // The argument and the result have the same type; whatever object the device returns is
        // what gets logged and returned.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"transferNotesByDenom",transferInfo);
        CM18CassetteXfer response = cm18B.transferNotesByDenom(transferInfo);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18CassetteXfer transferNotesByCassette(CM18CassetteXfer transferInfo) throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"transferNotesByCassette",transferInfo);
        CM18CassetteXfer response = cm18B.transferNotesByCassette(transferInfo);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18OptionOneConfigResponse enableBagLimit(String doNotCneckBagLimit) throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"enableBagLimit",doNotCneckBagLimit);
        // The string is passed to the device as given; this method does not check or convert it.
        CM18OptionOneConfigResponse response = cm18B.enableBagLimit(doNotCneckBagLimit);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public GetBagAlmostFullLimitRsp getBagAlmostFullLimit() throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"getBagAlmostFullLimit");
        GetBagAlmostFullLimitRsp response = cm18B.getBagAlmostFullLimit();
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18BCashDataResponse setBagAlmostFullLimit(int notesInBag) throws RemoteException, APICommandException
    {
        // The count is logged first and then forwarded unchanged, so a negative or out-of-range
        // value reaches the device as is.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"setBagAlmostFullLimit",notesInBag);
        CM18BCashDataResponse response = cm18B.setBagAlmostFullLimit(notesInBag);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18BGetBagFullAmountRsp getBagFullAmount() throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"getBagFullAmount");
        CM18BGetBagFullAmountRsp response = cm18B.getBagFullAmount();
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public CM18CashDataResponse setBagFullAmount(int notesInBag) throws RemoteException, APICommandException
    {
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"setBagFullAmount",notesInBag);
        // Unlike the almost-full setter above, this one returns CM18CashDataResponse; each return
        // type comes from the interface and is passed through untouched.
        CM18CashDataResponse response = cm18B.setBagFullAmount(notesInBag);
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }

    @Override
    public BagAndSwitchesStatusRsp getBagAndSwitchesStatus() throws RemoteException, APICommandException
    {
        // Has the same start, forward, finish and return pattern as the other methods, with no
        // argument to log.
        String callId = apiLog.deviceApiCalled(cm18B.getRegisteredName(),"getBagAndSwitchesStatus");
        BagAndSwitchesStatusRsp response = cm18B.getBagAndSwitchesStatus();
        apiLog.deviceApiCallFinished(callId,response);
        return response;
    }
}
