package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BCashDataResponse;
import com.valvoria.envoy.api.iface.CM18BDepositResponse;
import com.valvoria.envoy.api.iface.CM18BEscrowModule;
import com.valvoria.envoy.api.iface.CM18BGetBagFullAmountRsp;
import com.valvoria.envoy.api.iface.CM18BGetBarcodeRsp;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteXfer;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.cashdrv.CashDrvFactory;
import com.valvoria.envoy.cashdrv.ConnectionConfig;
import com.valvoria.envoy.cashdrv.MachineConfig;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.BagAndSwitchesStatus;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositCassetteEscrowResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cashdrv.machine.MachineCM18B;
import com.valvoria.envoy.cm18.behaviors.DepositCassetteEscrow;
import com.valvoria.envoy.cm18.behaviors.DepositEscrow;
import com.valvoria.envoy.cm18.behaviors.EmptyEscrow;
import com.valvoria.envoy.cm18.behaviors.EnableBagLimit;
import com.valvoria.envoy.cm18.behaviors.GetBagAlmostFullLimit;
import com.valvoria.envoy.cm18.behaviors.GetBagAndSwitchesStatus;
import com.valvoria.envoy.cm18.behaviors.GetBagBarcode;
import com.valvoria.envoy.cm18.behaviors.GetBagFullAmount;
import com.valvoria.envoy.cm18.behaviors.GetCashDataB;
import com.valvoria.envoy.cm18.behaviors.GetExtendedStatus;
import com.valvoria.envoy.cm18.behaviors.GetExtendedStatusB;
import com.valvoria.envoy.cm18.behaviors.OpenBagDoor;
import com.valvoria.envoy.cm18.behaviors.SetBagAlmostFullLimit;
import com.valvoria.envoy.cm18.behaviors.SetBagBarcode;
import com.valvoria.envoy.cm18.behaviors.SetBagFullAmount;
import com.valvoria.envoy.cm18.behaviors.TransferNotesByCassette;
import com.valvoria.envoy.cm18.behaviors.TransferNotesByDenomination;
import com.valvoria.envoy.cm18b.GetBagAlmostFullLimitRsp;
import com.valvoria.envoy.cm18b.parameters.TransferByCassette;
import com.valvoria.envoy.cm18b.parameters.TransferByDenomination;
import com.valvoria.envoy.cm18b.responses.BagAndSwitchesStatusAdapter;
import com.valvoria.envoy.cm18b.responses.BagAndSwitchesStatusRsp;
import com.valvoria.envoy.cm18b.responses.TransferredByCassette;
import com.valvoria.envoy.cm18b.responses.TransferredByDenomination;
import com.valvoria.envoy.comm.common.IUSBDevice;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;

/**
 * An ENVOY implementation of the CM18B device, a CM18 with a bag cassette.
 */
public class Cm18B extends Cm18 {

	/**
	 * Escrow module used as the destination for every transfer by cassette; the letter is passed
	 * to the device unchanged.
	 */
	private static final char ESCROW_TARGET = 'q';

	/**
	 * Every bag command in this class addresses bag 'a' only, so a second bag would need a
	 * different target letter.
	 */
	private static final char BAG_A = 'a';

	private static final String FMT_INVALID_BAG_BARCODE = "Invalid bag barcode '%s'- %d ASCII-chars string required.";
	/**
	 * The %d argument supplied at the call site is Integer.MAX_VALUE, so the message shows
	 * 2147483647 beside the "2^32-1" text.
	 */
	private static final String FMT_INVALID_BAG_FULL_AMOUNT = "Invalid bag full amount '%s'- %d Max value is 2^32-1.";

	public Cm18B(String name, NetworkDeviceInformation information) {
		super(name, information);
	}

	public Cm18B(String name, RS232DeviceInformation information) {
		super(name, information);
	}

	public Cm18B(String name, USBDeviceInformation information, IUSBDevice device) {
		super(name, information, device);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.CM18B;
	}


	/**
	 * Both CM18B and OM61 build a MachineCM18B driver; any other or null device type returns null
	 * instead of throwing.
	 */
	@Override
	protected MachineCM getNewMachine(final ConnectionConfig connectionConfig, final DeviceType deviceType, final Logger logger) throws ConfigException {
		MachineCM machine = null;
		if (deviceType != null) {
			switch (deviceType) {
				case CM18B:
				case OM61: {
					MachineConfig machineConfig = new MachineConfig(MachineTypeId.CM18B);
					// The cast requires the factory to return a MachineCM18B for
					// MachineTypeId.CM18B, or a ClassCastException escapes here.
					machine = (MachineCM18B) new CashDrvFactory().getNewMachine(machineConfig, connectionConfig, logger);
					break;
				}
				default:
					break;
			}
		}
		return machine;
	}

	@Override
	protected GetExtendedStatus getExtendedStatusBehavior(final MachineCM machine) {
		// Callers must pass the machine built by getNewMachine, since the cast to MachineCM18B
		// fails for any other MachineCM.
		return new GetExtendedStatusB((MachineCM18B) machine);
	}

	/**
	 * Perform a periodic poll with the device in order to keep track of the current status. <p>
	 * Additionally, detect changes in the status of bag 'a'.
	 */
	@Override
	public void poll() {
		// The base poll runs first, so the bag query below runs only if the connection is still
		// marked available afterwards.
		super.poll();

		// The bag is queried only while connected, so a lost link does not trigger an extra
		// failing command on every poll.
		if (getDeviceState().isConnectionAvailable()) {
			try {
				final GetBagAndSwitchesStatus behavior = new GetBagAndSwitchesStatus(getMachine(), getDeviceState());
				behavior.setBagTargetId(BAG_A);
				behavior.setLogger(getLogger());

				if (behavior.perform()) {
					final BagAndSwitchesStatus bagAndSwitchesStatus = behavior.getResult().getBagAndSwitchesStatus();
					if (bagAndSwitchesStatus != null) {
						// A reply without bag data leaves the recorded bag state unchanged rather
						// than clearing it.
						this.getDeviceState().detectBagStatusChanges(bagAndSwitchesStatus);
					}
				}
			} catch (final APICommandException e) {
				this.getLogger().warn("Error polling the device: ", e);
				// Only communication errors are absorbed as a lost connection; every other API
				// error propagates to the caller of poll.
				if(e.getEnvoyError() != EnvoyError.COMMERROR){
					throw e;
				}
				onConnectionLost();
			}
		}
	}

	@Override
	public CM18BCashDataResponse getCashData() throws APICommandException {
		CM18BCashDataResponse response = null;
		GetCashDataB behavior = new GetCashDataB(getMachine(), getOperatorSide());
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			response = behavior.getResult();
			// The cassette count in the device state follows the latest cash data, so a failed
			// read leaves the previous count in place.
			getDeviceState().setCassetteNumberProto(response.getCassettes().size());
		}
		return response;
	}

	/**
	 * Open the bag door.
	 *
	 * @return CashData and machine status information.
	 * @throws APICommandException
	 */
	 CM18CashDataResponse openBagDoor() throws APICommandException {
		CM18CashDataResponse response = null;
		OpenBagDoor behavior = new OpenBagDoor(getMachine(), getDeviceState());
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			response = (CM18CashDataResponse) behavior.getResult();
		}
		return response;
	}

	/**
	 * Empty the escrow module.
	 *
	 * @param depositModule The escrow module; its first character is used as the escrow target.
	 * @return CashData and machine status information.
	 * @throws APICommandException
	 */
	CM18CashDataResponse emptyEscrow(final String depositModule) throws APICommandException {
		CM18CashDataResponse response = null;
		EmptyEscrow behavior = new EmptyEscrow(getMachine(), getOperatorSide(), getDeviceState());
		// Only the first character is sent; an empty string throws StringIndexOutOfBoundsException
		// and a null string throws NullPointerException.
		behavior.setEscrowTarget(depositModule.charAt(0));
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			response = (CM18CashDataResponse) behavior.getResult();
		}
		return response;
	}

	 /**
     * Deposit the banknotes from the escrow module into the bag cassette.
     *
     * @param escrowTarget The deposit module.
     * @return CM18BDepositResponse with the numbers of deposited, output and rejected banknotes
     *         and the cassettes and escrow modules before and after the deposit.
     * @throws APICommandException
     */

	 CM18BDepositResponse depositCassetteAndEscrow(final char escrowTarget) throws APICommandException {

		CM18BDepositResponse response = null;
		// Cash data is read before the deposit so the response can show cassettes and escrow
		// modules both before and after.
		final CM18BCashDataResponse before = getCashData();
		final DepositCassetteEscrow behavior = new DepositCassetteEscrow(getMachine(), getOperatorSide(), getDeviceState());
		behavior.setEscrowTarget(escrowTarget);
		behavior.setLogger(getLogger());
		if (executeBehavior(behavior, true, false)) {

			final DepositCassetteEscrowResponse dceResponse = behavior.getResult();

			if (dceResponse != null) {

				// The second read happens only when the deposit returned a result; otherwise the
				// method returns null and the first read is dropped.
				final CM18BCashDataResponse after = getCashData();

				final ReplyCodeInfo replyCodeInfo = dceResponse.getReplyCodeInfo();

				final ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
				final int code = replyCodeVal.getValue();
				final String description = replyCodeInfo.getMachineReplyCodeDesc();
				final int deposited = dceResponse.getBanknotesNumberDeposited();
				final int output = dceResponse.getBanknotesNumberOutput();
				final int rejected = dceResponse.getBanknotesNumberReject();
				// The order is fixed as deposited, output, rejected; CM18BDepositResponse receives
				// the counts by position.
				final int[] counts = {deposited, output, rejected};

				final List<CM18Cassette> cassettesBefore = before.getCassettes();
				final List<CM18BEscrowModule> escrowModulesBefore = before.getEscrowModules();
				final List<CM18BEscrowModule> escrowModulesAfter = after.getEscrowModules();
				final List<CM18Cassette> cassettesAfter = after.getCassettes();

				response = new CM18BDepositResponse(counts, cassettesBefore, cassettesAfter, escrowModulesBefore, escrowModulesAfter, code, description);
			}
		}

		return response;
	 }


	 /**
     * Deposit the banknotes from the escrow module.
     *
     * @param escrowTarget The deposit module.
     * @return CM18BDepositResponse with the numbers of deposited, output and rejected banknotes
     *         and the cassettes and escrow modules before and after the deposit.
     * @throws APICommandException
     */

	 CM18BDepositResponse depositEscrow(final char escrowTarget) throws APICommandException {

		CM18BDepositResponse response = null;
		// As in depositCassetteAndEscrow, the pre-deposit snapshot must be taken before the
		// behavior runs.
		final CM18BCashDataResponse before = getCashData();
		final DepositEscrow behavior = new DepositEscrow(getMachine(), getOperatorSide(), getDeviceState());
		behavior.setEscrowTarget(escrowTarget);
		behavior.setLogger(getLogger());
		if (executeBehavior(behavior, true, false)) {

			final DepositResponse deResponse = behavior.getResult();

			if (deResponse != null) {

				final CM18BCashDataResponse after = getCashData();

				final ReplyCodeInfo replyCodeInfo = deResponse.getReplyCodeInfo();

				final ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
				final int code = replyCodeVal.getValue();
				final String description = replyCodeInfo.getMachineReplyCodeDesc();
				final int deposited = deResponse.getBanknotesNumberDeposited();
				final int output = deResponse.getBanknotesNumberOutput();
				final int rejected = deResponse.getBanknotesNumberReject();
				// The same positional order applies here: deposited, output, rejected.
				final int[] counts = {deposited, output, rejected};

				final List<CM18Cassette> cassettesBefore = before.getCassettes();
				final List<CM18BEscrowModule> escrowModulesBefore = before.getEscrowModules();
				final List<CM18BEscrowModule> escrowModulesAfter = after.getEscrowModules();
				final List<CM18Cassette> cassettesAfter = after.getCassettes();

				response = new CM18BDepositResponse(counts, cassettesBefore, cassettesAfter, escrowModulesBefore, escrowModulesAfter, code, description);
			}
		}

		return response;
	 }

	 /**
	 * Retrieve the barcode of the bag installed in the bag cassette (bag 'a').
	 *
	 * @return CM18BGetBarcodeRsp instance with the barcode.
	 * @throws APICommandException
	 */
	 CM18BGetBarcodeRsp getBagBarcode() throws APICommandException {
		CM18BGetBarcodeRsp response = null;
		GetBagBarcode behavior = new GetBagBarcode(getMachine(), getDeviceState());
		behavior.setBagTarget(BAG_A);
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			response = behavior.getResult();
		}
		return response;
	}

	 /**
	 * Tag a bag installed in a CM18 bag cassette with a serial number.
	 *
	 * @param barcode The serial number with which the bag should be tagged.
	 *        barcode - A string of 12 ASCII characters.
	 *                      
	 * @return CM18CashDataResponse instance with cash Data and machine status information .
	 * @throws APICommandException
	 */
	 CM18CashDataResponse setBagBarcode(final String barcode) throws APICommandException {

		// Validation happens before any device command, so an invalid barcode never reaches the
		// machine.
		if (!SetBagBarcode.isValidBagBarcode(barcode)) {
			// The length 12 in the message is fixed here and must stay in step with what
			// SetBagBarcode.isValidBagBarcode checks.
			final String errorMessage = String.format(FMT_INVALID_BAG_BARCODE, barcode, 12);
			throw new APICommandException(EnvoyError.BADPARAMETER, errorMessage);
		}

		CM18CashDataResponse envoyRsp = null;
		final SetBagBarcode behavior = new SetBagBarcode(getMachine(), getDeviceState());
		behavior.setBagTarget(BAG_A);
		behavior.setBagBarcode(barcode);
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			envoyRsp = (CM18CashDataResponse) behavior.getResult();
		}
		return envoyRsp;
	}

	 /**
	 * Transfer notes into the escrow module target.
	 *
	 * @param parameters Instance containing the escrow target and the number of
	 *                   banknotes required by denomination.
	 * @return TransferredByDenomination instance with the reply code, its description and the
	 *         number of notes actually transferred by denomination.
	 * @throws APICommandException
	 */

	TransferredByDenomination transferNotes(final TransferByDenomination parameters) throws APICommandException {
		TransferredByDenomination response = null;
		TransferNotesByDenomination behavior = new TransferNotesByDenomination(getMachine(), getOperatorSide(), getDeviceState());
		behavior.setEscrowTarget(parameters.getEscrowModule());
		behavior.setLogger(getLogger());
		// Each requested denomination and count is added in the iteration order of the parameter
		// collection.
		parameters.getRequested().forEach(behavior::addRequestedCount);
		if (executeBehavior(behavior, true, false)) {
			final int replyCode = behavior.getReplyCodeValue();
			final String replyCodeDescription = behavior.getReplyCodeDescription();
			final Map<Denomination, Integer> transferred = behavior.getResult();
			response = new TransferredByDenomination(replyCode, replyCodeDescription, transferred);
		}
		return response;
	}

	/**
	 * Transfer notes from cassettes into the escrow module target 'q'.
	 *
	 * @param parameters Instance containing the number of banknotes required by cassette.
	 *
	 * @return TransferredByCassette instance with the reply code, its description and the
	 *         number of notes transferred by cassette.
	 * @throws APICommandException
	 */
	 TransferredByCassette transferNotes(final TransferByCassette parameters) throws APICommandException {
		TransferredByCassette response = null;
		TransferNotesByCassette behavior = new TransferNotesByCassette(getMachine(), getOperatorSide(), getDeviceState());
		// The escrow target is always 'q' here, whatever module the parameters might name.
		behavior.setEscrowTarget(ESCROW_TARGET);
		behavior.setLogger(getLogger());
		parameters.getRequested().forEach(behavior::addTransferSourceAndCount);

		if (executeBehavior(behavior, true, false)) {
			int replyCode = behavior.getReplyCodeValue();
			String replyCodeDescription = behavior.getReplyCodeDescription();
			Map<CM18Cassette, Integer> transferred = behavior.getResult();
			response = new TransferredByCassette(replyCode, replyCodeDescription, transferred);
		}
		return response;
	}

	  /**
    * Transfer notes from cassette(s) into the escrow module target 'q'.
    * Same as {@link #transferNotesByCassette(CM18CassetteXfer)}.
    * 
    * @param prm CM18CassetteXfer, a collection of cassettes with the respective request number.
    * @return CM18CassetteXfer with the requested and transferred count for each cassette.
    * @throws APICommandException
    */
    CM18CassetteXfer transferNotesByDenom(final CM18CassetteXfer prm) throws APICommandException {
    	// This delegates by cassette, so despite its name no per-denomination request is made.
    	return transferNotesByCassette(prm);
    }

    /**
     * Transfer notes from cassette(s) into the escrow module target 'q'.
     * 
     * @param prm CM18CassetteXfer, a collection of cassettes with the respective request number.
     * @return CM18CassetteXfer with the requested and transferred count for each cassette;
     *         cassettes missing from the device result count as 0 transferred.
     *
     * @throws APICommandException
     */
    CM18CassetteXfer transferNotesByCassette(final CM18CassetteXfer prm) throws APICommandException {
          
            CM18CassetteXfer         response        = null;
            final TransferNotesByCassette behavior        =
                    new TransferNotesByCassette(getMachine(), getOperatorSide(), getDeviceState());
            
            behavior.setEscrowTarget(ESCROW_TARGET);
            behavior.setLogger(getLogger());
           
            final  LinkedList<CM18Cassette> cassettes = prm.getList();
            // Requested counts are stored in the same order as the cassettes so that both lists
            // line up by position.
            final  LinkedList<Integer>      requestedCounts = new LinkedList<Integer>();            

            for(CM18Cassette cassette: cassettes){
                    int requestedCount = prm.getRequestedByLetter(cassette.getLetter());
                    requestedCounts.add(requestedCount);
                    behavior.addTransferSourceAndCount(cassette, requestedCount);                    
            }

            if (executeBehavior(behavior, true, false)) {

                    final int               code           = behavior.getReplyCodeValue();
                    final String            description    = behavior.getReplyCodeDescription();

                    final List<Integer>     transferredCounts = new ArrayList<Integer>(cassettes.size());
                    // The list is pre-filled with zeros so a cassette absent from the device
                    // result reports 0; for example three cassettes with only the second returned
                    // give [0, n, 0].
                    cassettes.forEach(cassette -> transferredCounts.add(0));
                    
                    behavior.getResult().forEach((c, count) -> {
                    	// The index comes from equals() on CM18Cassette; a returned cassette not
                    	// in the request list yields -1, and set then throws
                    	// IndexOutOfBoundsException.
                    	transferredCounts.set(cassettes.indexOf(c), count);
                    });
 
                    response = new CM18CassetteXfer(code, description);                   
                                        
                    // Each output entry pairs a cassette with its requested and transferred count
                    // taken from the same position.
                    for(int position = 0; position < cassettes.size(); position++){
                            int requested   = requestedCounts.get(position);
                            int transferred = transferredCounts.get(position);                             
                            response.add(cassettes.get(position), requested, transferred);                    
                    }
            }

            return response;
    }

    /**
     * Activate or deactivate bag full amount and bag limit features.
     *
     * @param enable The enable flag sent to the device.
     * @return Option one configuration response.
     * @throws APICommandException
     */
   	CM18OptionOneConfigResponse enableBagLimit(final String enable) throws APICommandException {
		CM18OptionOneConfigResponse envoyRsp = null;
		EnableBagLimit behavior = new EnableBagLimit(getMachine(), getOperatorSide(), getDeviceState());
		behavior.setEnable(enable);
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			// The result comes from getResponse() rather than getResult(), unlike the other
			// behaviors in this class.
			envoyRsp = (CM18OptionOneConfigResponse) behavior.getResponse();
		}
		return envoyRsp;
	}

	/**
	 * Read "Bag almost full limit" - the number of notes up to which a "Bag Almost full" warning
	 * message must be displayed for the corresponding bag/cassette.
	 *
	 * @return  GetBagAlmostFullLimitRsp response containing the "Bag almost full limit" bag/cassette
	 *         data contained in the device and CashData.
	 * @throws APICommandException
	 */
	GetBagAlmostFullLimitRsp getBagAlmostFullLimit() throws APICommandException {

		GetBagAlmostFullLimitRsp rsp = null;
		GetBagAlmostFullLimit behavior = new GetBagAlmostFullLimit(getMachine(), getDeviceState());
		behavior.setLogger(getLogger());
		behavior.setBagTarget(BAG_A);

		if (executeBehavior(behavior, true, false)) {
			rsp = behavior.getResult();
		}
		return rsp;
	}

	/**
     * Set "Bag almost full limit" in the device. - the amount of notes up to which a "Bag Almost
     * Full" warning message must be displayed for the corresponding bag/cassette.
     *
     * @param bagAlmostFullLimit The bag almost full limit; must not be negative.
     * @return CashData and machine status information.
     * @throws APICommandException
     */
	CM18BCashDataResponse setBagAlmostFullLimit(int bagAlmostFullLimit) throws APICommandException {

		// Zero passes this check; only negative limits are rejected before anything is sent to the
		// device.
		if (bagAlmostFullLimit < 0) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Cannot set a negative bag almost full limit.");
		}

		CM18BCashDataResponse rsp = null;
		SetBagAlmostFullLimit behavior = new SetBagAlmostFullLimit(getMachine(), getDeviceState());
		behavior.setLogger(getLogger());
		behavior.setBagTarget(BAG_A);
		behavior.setBagAlmostFullLimit(bagAlmostFullLimit);

		if (executeBehavior(behavior, true, false)) {
			rsp = behavior.getResult();
		}
		return rsp;
	}

	 /**
	 * Read the bag full amount of the bag.
	 *
	 * @return CM18BGetBagFullAmountRsp containing the bag full amount.
	 * @throws APICommandException
	 */
		CM18BGetBagFullAmountRsp getBagFullAmount() throws APICommandException {

			CM18BGetBagFullAmountRsp response = null;
			// Unlike most behaviors here, this one is built with null in place of the device
			// state.
			GetBagFullAmount behavior = new GetBagFullAmount(getMachine(), null);
			behavior.setBagTarget(BAG_A);
			behavior.setLogger(getLogger());

			if (executeBehavior(behavior, true, false)) {
				response = behavior.getResult();
			}
			return response;
	    }

	/**
	 * Define the bag full amount for a bag cassette in count.
	 *
	 * @param bagFullAmount  The bag full amount.
	 * @return CashData and machine status information.
	 * @throws APICommandException
	 */
	  CM18CashDataResponse setBagFullAmount(Integer bagFullAmount) throws APICommandException {

		// Param validation
		if (!SetBagFullAmount.isValidBagFullAmount(bagFullAmount)) {
			// The check runs before any device command; a null amount goes to isValidBagFullAmount
			// unchanged.
			final String errorMessage = String.format(FMT_INVALID_BAG_FULL_AMOUNT, bagFullAmount, Integer.MAX_VALUE);
			throw new APICommandException(EnvoyError.BADPARAMETER, errorMessage);
		}

		CM18CashDataResponse envoyRsp = null;
		// The device state is passed as null here as well, as in getBagFullAmount.
		SetBagFullAmount behavior = new SetBagFullAmount(getMachine(), null);
		behavior.setBagTarget(BAG_A);
		behavior.setBagFullAmount(bagFullAmount);
		behavior.setLogger(getLogger());

		if (executeBehavior(behavior, true, false)) {
			envoyRsp = behavior.getResult();
		}
		return envoyRsp;
	 }

	/**
	 * Retrieve the "bag and switches status" information of the bag.
	 *
	 * @return BagAndSwitchesStatusRsp instance containing the bag and switches status.
	 * @throws APICommandException
	 */
	 BagAndSwitchesStatusRsp getBagAndSwitchesStatus() throws APICommandException {

		BagAndSwitchesStatusRsp bagAndSwitchesStatusRsp = null;
		GetBagAndSwitchesStatus behavior = new GetBagAndSwitchesStatus(getMachine(), getDeviceState());
		behavior.setBagTargetId(BAG_A);
		behavior.setLogger(getLogger());
		if (executeBehavior(behavior, true, false)) {
			// The raw behavior result is passed through the adapter to produce the API response
			// type.
			bagAndSwitchesStatusRsp = new BagAndSwitchesStatusAdapter().adapt(behavior.getResult());
		}
		return bagAndSwitchesStatusRsp;

	}
}
