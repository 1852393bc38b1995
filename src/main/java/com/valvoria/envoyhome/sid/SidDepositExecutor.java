/*
 * Runs console commands against a note-deposit device and prints the results. performAction maps
 * each SidDepositActions value to a private method. That method calls the ISidDeposit interface
 * and prints what comes back through the inherited println helpers. Remote failures go to
 * handleRemoteException. The DepositNotes action needs a parameter model, which getActionParams
 * and getDepositNotesModel build from the device's configured currency slots and cache per action;
 * performDepositNotes reads the chosen currency back from it. onFocus checks once for a weld
 * interrupted by power loss and reuses performSealBag to finish it.
 */
package com.valvoria.envoyhome.sid;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.sid.DepositNotesPrm;
import com.valvoria.envoy.sid.DepositNotesRsp;
import com.valvoria.envoy.sid.GetConfigurationRsp;
import com.valvoria.envoy.sid.GetNoteCountsByTypeRsp;
import com.valvoria.envoy.sid.ISidDeposit;
import com.valvoria.envoy.sid.NoteValidation;
import com.valvoria.envoy.sid.NoteValidationCodes;
import com.valvoria.envoy.sid.StatusCodes;
import com.valvoria.envoy.sid.StatusRsp;
import com.valvoria.envoy.sid.UploadFirmwarePrm;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.executors.Executor;

import java.awt.FileDialog;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;

public class SidDepositExecutor extends Executor {
	
	/**
	 * Printed after each seal run during the focus-time weld recovery.
	 */
	private static final String BAG_SEALED = "Bag is now sealed.";

	/**
	 * Device interface; each call made on it here is wrapped to handle RemoteException.
	 */
	private final ISidDeposit sid;
	/**
	 * Set on the first onFocus call, and cleared again if the device cannot be reached, so that the
	 * power-failure welding recovery runs at most once per executor.
	 */
	private boolean onceFocused;

	/**
	 * Constructor
	 * @param sid The SID deposit device
	 * @param co The ouput console
	 */
	public SidDepositExecutor(ISidDeposit sid, ConsoleOutput co) {
		super(co);
		this.sid = sid;		
	}

	/**
	 * Gets a list of possible supported actions 
	 * 
	 * @return an array list containing all of the commands
	 */
	@Override
	public ArrayList<IDeviceAction> getActions() {
		ArrayList<IDeviceAction> commands = new ArrayList<>();
		// Gives one action per enum constant, in declaration order.
		Collections.addAll(commands, SidDepositActions.values());
		return commands;
	}

	/**
	 * Ask the Executor to perform a command. 
	 * @param action The action to attempt to perform.
	 * @return false if the Executor did not know how to perform the requested action.
	 */
	@Override
	protected boolean performAction(IDeviceAction action) {
		boolean performed = false;
        if (action instanceof SidDepositActions) {
            SidDepositActions perform = (SidDepositActions) action;
	        // Parameters are looked up for every action, not only DepositNotes; for the others
	        // getActionParams returns null, and only performDepositNotes uses prm.
	        CommandParamsModel prm = this.getActionParams(action);
            performed = true;
            switch(perform) {
	            case GetStatus:
				    this.performGetStatus();
	            	break;
				case GetNoteCountByType:
	        		this.performGetNoteCountByType();
	        		break;
				case Reset:
	        		this.performReset();
	        		break;
				case GetCurrencyCode:
                    this.performGetCurrCode();
                    break;
                case DepositNotes:
                    this.performDepositNotes(prm);
                    break;
                case SealBag:
                    this.performSealBag();
                    break;
                case OpenSafeDoor:
                    this.performOpenSafe();
                    break;
                case UploadFirmware:
                    this.performUploadFirmware();
                    break;
                default:
            		// An enum constant without a case is reported as not performed, so the caller
            		// can tell it was not handled.
            		performed = false;
	        }
        } 
		return performed;
	}

    /**
     * Shows a modal AWT load dialog for the firmware image; a null file name from the dialog means
     * the user cancelled, and nothing is sent to the device.
     */
    private void performUploadFirmware() {
	    try{
            UploadFirmwarePrm uploadFirmwarePrm = new UploadFirmwarePrm();
            
            FileDialog chooser = new FileDialog((Frame)null, "Upload a firmware...",FileDialog.LOAD);
            // Pre-fills the dialog's file name with the .dwl pattern.
            chooser.setFile("*.dwl");
            chooser.setVisible(true);
            chooser.setMultipleMode(false);
            String choice = chooser.getFile();
            
            if (choice == null) {
                println("Upload firmware cancelled...");
                return;
            }
            println("Uploading firmware file",choice);
            
            // getFile returns only the file name, so the chosen directory is prefixed to form the
            // path handed to the device.
            uploadFirmwarePrm.setFirmwareFile(chooser.getDirectory() + choice);
            Boolean success = sid.uploadFirmware(uploadFirmwarePrm);
            if (success) {
				println("Successfully uploaded the firmware file.");
				println();
				println("** Please allow approximately 30 seconds for the device to reset. **");
				println("** This window will close automatically. **");
			}
            else {
				println("Firmware upload failed.");
			}
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
    }

    /**
     * Prints the device's per-type note counts through the inherited printMoneyGram helper.
     */
    private void performGetNoteCountByType() {
		try {
	    	GetNoteCountsByTypeRsp rsp = sid.getNoteCountByType();
			this.printMoneyGram("Note Count By Type", rsp.getNoteCountByType(), true);
		} catch (RemoteException exR) {
            handleRemoteException(exR);
		}
	}    
	
    /**
     * Resets the device and prints the full status the reset returns.
     */
    private void performReset() {
        try {
        	StatusRsp status = sid.resetDevice();
        	printStatusRsp(status);
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

	/**
	 * Returns the cached model for an action when there is one; otherwise only DepositNotes builds
	 * a model, and every other action gets null.
	 */
	@Override
	public CommandParamsModel getActionParams(IDeviceAction action) {
        CommandParamsModel prm = null;
        if (action instanceof SidDepositActions) {
        	SidDepositActions sidOemAction = (SidDepositActions) action;
            // Once a model is cached, this branch returns it, so later calls here do not re-read
            // the currency choices from the device.
            if ((prm = this.getCachedModel(action)) != null) {
                // Just use the cached one...
            } else {
                switch (sidOemAction) {
                    case DepositNotes:
                    	prm = this.getDepositNotesModel(action);
                        break;
				default:
					break;
                }
            }
        }
        // Whatever prm holds is cached, including null for actions that take no parameters.
        this.cacheModel(action, prm);

		return prm;
	}

    /**
     * Prints each status field as a label and value pair; the note-validation part is folded into
     * one line.
     */
    private void printStatusRsp(StatusRsp response) throws RemoteException {
		NoteValidation lns = response.getNoteValidation();
		println("Response Length", response.getResponseLength());
		println("Device Status", response.getStatusCode().toString());
		println("Picking Photosensor 1 Blocked", response.isPickingPhotosensor1Blocked());
		println("Picking Photosensor 2 Blocked", response.isPickingPhotosensor2Blocked());	
		println("Diverter 1", response.isDiverter1());
		println("Presser Arm", response.isPresserArm());
		println("Reject Box Photosensor 1 Blocked", response.isRejectBoxPhotosensor1Blocked());
		println("Picker", response.isPicker());
		println("Feeder Empty", response.isFeederEmpty());
		println("Double Picking 1A", response.isDoublePicking1A());
		println("Double Picking 2A", response.isDoublePicking2A());
		println("Double Picking 3A", response.isDoublePicking3A());
		println("Bag Tensioner 1", response.isBagTensioner1());
		println("Bag Tensioner 2", response.isBagTensioner2());
		println("Document Rejected", response.wasDocumentRejected());
		println("Diverter 2", response.isDiverter2());
		println("Photosensor 1 Not Covered", response.isPhotosensor1NotCovered());
		println("Photosensor 2 Not Covered", response.isPhotosensor2NotCovered());
		println("Photosensor 3 Not Covered", response.isPhotosensor3NotCovered());
		println("Photosensor 4 Not Covered", response.isPhotosensor4NotCovered());
		println("Bag Stepper Motor Counter Photosensor", response.isBagStepperMotorCounterPhotosensor());
		println("24V Interlock Door OK", response.is24VInterlockDoorOK());
		// Three cases: a validation error prints its code; NoError with a processed note prints
		// the note; NoError with no note, or any other non-error code, prints the fixed message.
		if(lns.hasErrorOccurred()){
			println("Banknote Validation Error", lns.getErrorCode());
		}else if (lns.getErrorCode() == NoteValidationCodes.NoError && lns.getProcessedNote() != null) {
			println("Banknote Validation Result", lns.getProcessedNote());
		}else{
			println("Banknote Validation", "No error occurred and no note was processed.");
		}
		println("Door Opened", response.isDoorOpened());
		println("Bag Present", response.isBagPresent());
		println("Bag Ready for Welding", response.isBagReadyForWelding());
		println("Bag Ready to Receive Banknotes", response.isBagReadyForReceivingBanknotes());
		println("Lock Opened with Correct Code", response.wasLockOpenedWithCorrectCode());
		println("Lift Up Switch", response.isLiftUpSwitch());
		println("Lift Down Switch", response.isLiftDownSwitch());
		println("Bag Photosensor 1 Blocked", response.isBagPhotosensor1Blocked());
		println("Bag Photosensor 2 Blocked", response.isBagPhotosensor2Blocked());
		println("Bag Photosensor 3 Blocked", response.isBagPhotosensor3Blocked());
		println("Bag Photosensor 4 Blocked", response.isBagPhotosensor4Blocked());
		println("Bag Photosensor 5 Blocked", response.isBagPhotosensor5Blocked());
		println("Bag Photosensor 6 Blocked", response.isBagPhotosensor6Blocked());
		println("Bag Photosensor 7 Blocked", response.isBagPhotosensor7Blocked());
		println("Bag Photosensor 8 Blocked", response.isBagPhotosensor8Blocked());
		println("Picker Door", response.isPickerDoor());
		println("Magnetic Door 1 Switch", response.isMagneticDoor1Switch());
		println("Magnetic Door 2 Switch", response.isMagneticDoor2Switch());
		println("Bag Input Photosensor Blocked", response.isBagInputPhotosensorBlocked());
		println("Machine Opened", response.isMachineOpened());
		println("Reject Box Photosensor 2 Blocked", response.isRejectBoxPhotosensor2Blocked());
		println("24V Interlock Head OK", response.is24VInterlockHeadOK());
		println("Outside Wheel Photosensor Blocked", response.isOutsideWheelPhotosensorBlocked());
		println("Inside Wheel Photosensor Blocked", response.isInsideWheelPhotosensorBlocked());
		println("Wheels Entrance Photosensor Blocked", response.isWheelEntrancePhotosensorBlocked());
		println("Last Welding Percentage Prior to Power Failure", response.getLastWeldingPercentagePriorToPowerFailure());
		println("Magneto-Optical Expansion Diagnostic Information", response.getMagneticOpticalExpansionDiagInfo());
		println("Front Document Image Size", response.getFrontDocumentImageSize());
		println("Back Document Image Size", response.getBackDocumentImageSize());
		println("Magnetic Document Image Size", response.getMagneticDocumentImageSize());		
		println("Ultraviolet Document Image Size", response.getUltravioletDocumentImageSize());
	}
    
    /**
     * Unlike the other commands, a command failure here prints its message directly instead of
     * going through handleAPICommandException.
     */
    private void performGetStatus() {
		try {
			printStatusRsp(sid.getStatus());
		} catch (RemoteException e) {
            handleRemoteException(e);			
		} catch (APICommandException apice) {
            println("Caught APICE: " + apice.getMessage());
		}
	}

    /**
     * Lists every currency slot the configuration reports, printing "Not configured" for empty
     * slots.
     */
    private void performGetCurrCode() {
		try {
			GetConfigurationRsp rsp = sid.getConfiguration();
			println("Currency Code List: ");		
			int slotCount = rsp.getCurrencySlotsCount();
			for(int slot = 0; slot < slotCount; slot++){
				// Slots are 1-based on the response but printed 0-based, so with two slots, slot 1
				// prints as "Currency 0" and slot 2 as "Currency 1".
				final CurrencyCode currencyCode = rsp.getCurrencyCodeForSlot(slot + 1);
				final String currencyCodeString = (currencyCode!=null)?currencyCode.toString():"Not configured";
				println(String.format("Currency %d - %s", slot, currencyCodeString));
			}
		} catch (RemoteException exrem) {
            handleRemoteException(exrem);			
		}
	}

    /**
     * Builds the DepositNotes model with a single CHOICE parameter on first use, then refreshes
     * that parameter's choices from the device configuration on every call.
     */
    private CommandParamsModel getDepositNotesModel(IDeviceAction action) {
		CommandParamsModel model;
		if ((model = this.getCachedModel(action)) == null) {
			model = new CommandParamsModel();
			// Note Currency Code
			CommandParamsModel.ParamDefinition param = model.addParam(); // Arg 0.
			param.setPromptName("Select Note Currency Code");
			param.setType(CommandParamsModel.ParamType.CHOICE);
			// Starts with no choices; they are filled from the configuration below.
			param.setChoiceArray(new ArrayList<>(0));
		}
		final CommandParamsModel.ParamDefinition param = model.get(0);
		try {
			GetConfigurationRsp rspGCC = sid.getConfiguration();
			if (rspGCC != null) {
				// Cleared before refilling so repeated calls do not add the same currencies twice.
				param.getChoiceArray().clear();
				
				int slotCount = rspGCC.getCurrencySlotsCount();
				for(int slot = 0; slot < slotCount; slot++){
					final CurrencyCode currencyCode = rspGCC.getCurrencyCodeForSlot(slot + 1);
					// Unconfigured slots are skipped, so the choice list holds only configured
					// currencies.
					if(currencyCode != null){
						param.getChoiceArray().add(currencyCode);
					}
				}				
				// The default is slot 1's currency, which is null when slot 1 is not configured.
				param.setDefaultValue(rspGCC.getCurrencyCodeForSlot(1));
			}
		} catch (RemoteException exrem) {
            handleRemoteException(exrem);            
		}

		// The model is cached even after a RemoteException, keeping whatever choices it held
		// before.
		this.cacheModel(action, model);
		return model;
	}
	
    /**
     * Sends one deposit request for the selected currency, then prints the deposited totals and
     * one status block per validated note.
     */
    private void performDepositNotes(CommandParamsModel parametersModel) {
    	try {
			// The chosen currency is read from the parameter's default value, either as a
			// CurrencyCode or as a String converted by enum name.
			Object defaultValue = parametersModel.get(0).getDefaultValue();
			CurrencyCode currencyCode = (defaultValue instanceof CurrencyCode) ? (CurrencyCode) defaultValue
					: CurrencyCode.valueOf((String) defaultValue);
			
			DepositNotesPrm parameters = new DepositNotesPrm();
			parameters.setCurrencyCode(currencyCode);
			
			// The response carries both the deposited-note totals and a list of per-note
			// validations.
			DepositNotesRsp rsp = sid.depositNotes(parameters);
			
			this.printMoneyGram("Deposited Notes", rsp.getDepositedNotes(), true);

			// Each validation prints under the same "Last Note Status" heading, followed by either
			// its error code or the processed note.
			for (NoteValidation lns : rsp.getNoteValidations()) {
				println("Last Note Status:");
				println("  Encountered error?", lns.hasErrorOccurred());
				if(lns.hasErrorOccurred()){
					println("  Error", lns.getErrorCode());
				}else{
					println("  Note: ", lns.getProcessedNote());
				}
				println();
			}

	
		} catch (RemoteException exrem) {
            handleRemoteException(exrem);			
			
		} catch (APICommandException apice) {
            handleAPICommandException(apice);
		}
	}

    /**
     * Starts sealing the bag. An initial Busy means sealing is under way, so status is polled
     * until it is no longer Busy. Any other initial code, Ready included, is printed as a device
     * error.
     */
    private void performSealBag() {
        try {
			StatusRsp rsp = sid.sealBag();
			StatusCodes code = rsp.getStatusCode();
			println();

            if (code == StatusCodes.Busy) {
                while (code == StatusCodes.Busy) {
                    // Polls every 500 ms with no timeout; the loop ends only when the device stops
                    // reporting Busy or the thread is interrupted.
                    Thread.sleep(500);
                    rsp = sid.getStatus();
                    code = rsp.getStatusCode();
                }
                // Printed once Busy clears, whatever status code the device then reports.
                println("Bag sealing complete.");
            } else {
                println("Device error during seal bag", code.toString());
            }
		} catch (RemoteException e) {
            handleRemoteException(e);			
		} catch (APICommandException e) {
            handleAPICommandException(e);
		} catch (InterruptedException e) {
			// An interrupt ends the polling early with this message rather than propagating.
			println("Bag sealing interrupted.");
		}
	}

	private void performOpenSafe() {
        try {
        	StatusRsp rsp = sid.openSafe();
            // Busy is accepted as success alongside Ready.
            if (rsp.getStatusCode() == StatusCodes.Ready || rsp.getStatusCode() == StatusCodes.Busy) {
                println("Safe door is now open.");
			} else {
				println("Problem opening safe door.");
			}
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException exAPIC) {
            handleAPICommandException(exAPIC);
        }
    }

	/**
	 * When the executor comes back in focus, do any recovery.
	 */
	@Override
	public void onFocus() {
		// Recovery of an interrupted bag weld runs only on the first focus at which the device is
		// reachable.
		if (!onceFocused) {
			// Set before any device call, so only a RemoteException below, which clears it again,
			// lets a later focus retry the recovery.
			onceFocused = true;
			// These initial values matter only if the first status read fails with a command
			// error: 0 stays below 100, so the loop reads status again.
			int prevPercent = 0;
			StatusCodes code = StatusCodes.Ready;
			do {
	            try {
					StatusRsp status = sid.getStatus();
					prevPercent = status.getLastWeldingPercentagePriorToPowerFailure();
					code = status.getStatusCode();
					// This status ends recovery at once without sealing.
					if (code == StatusCodes.WeldingRequestedButNoDocumentsInBag) {
						return;
					}
					// Any value other than 100 triggers a seal; for example, 40 prints "at 40%",
					// seals, and the loop then reads status again until it reports 100 and is not
					// Busy.
					if (prevPercent != 100) {
						println();
						println("Device lost power during welding at " + prevPercent + "%. Resuming.");
						println();
						performSealBag();
						// Printed after performSealBag returns, even if it reported a device error
						// or was interrupted, since it handles its own exceptions.
						println(BAG_SEALED);
					}
				} catch (RemoteException e) {
                    // After a remote failure the recovery stops and is tried again on the next
                    // focus.
                    handleRemoteException(e);
                    onceFocused = false;
                    return;
				} catch (APICommandException e) {
                    // A command failure does not stop the loop; the condition then uses the values
                    // from the last successful read.
                    handleAPICommandException(e);
				}
			} while (prevPercent < 100 || code == StatusCodes.Busy);
		}
	}

	/**
	 * When the executor is about to shutdown, allow any cleanup needed.
	 */
	@Override
	public void onShutdown() {
		
	}
}
