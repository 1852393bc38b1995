package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.def.cm.BanknoteContainerEnableFlag;
import com.valvoria.envoy.cashdrv.def.cm.ModuleStatusCode;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Class that describes an escrow module, 
 * based on a cash unit core implementation 
 * Provides getter and setter methods for:
 * <li><b>state</b>: the class state</li>
 * 
 * 
 */
public class EscrowModule
  extends BanknoteContainer {
    
  /**
   * 'q' to 'z' is 10 ids, matching MAXIMUM_ESCROW_COUNT.
   */
  private static final char MINIMUM_ESCROW_IDENTIFIER = 'q';
  private static final int MAXIMUM_ESCROW_COUNT = 10;
  /**
   * Compact records are 5 tokens and extended records 7, in the same field order as deposit
   * modules.
   */
  private static final int TOKENS_PER_ESCROW_MODULE = 5;
  private static final int TOKENS_PER_EXTENDED_ESCROW_MODULE = 7;

  private ModuleStatus state;

  /**
   * {@inheritDoc}
   */
  @Override
  String isValidContainerId(char containerId) {
    String errorMessage = null;
    if (!EscrowModule.isEscrowId(containerId)) {
      
      errorMessage = String.format("Invalid escrow module id: %c", containerId);
    }
    return errorMessage;
  }            
    
  public ModuleStatus getState() {
    return state;
  }

  public void setState(ModuleStatus state) {
    this.state = state;
  }

  /**
   * Sets the state
   * 
   * @param statusCode the state code
   */
  public void setStatusCode(int statusCode){
    // The state is keyed by the current container id, so that id must already be set.
    this.state = new ModuleStatus(
      String.valueOf(this.getContainerId()), statusCode, null, true);
  }
    

  /**
   * {@inheritDoc}
   */
  @Override
  public BanknoteContainerEnableFlag getContainerEnableFlag() {
    BanknoteContainerEnableFlag containerEnableFlag;
    if (this.isEnabled()){
      // UNAVAIBLE outranks switched-off; a disabled module reports DISABLED whatever its state.
      if (this.state != null &&
        this.state.getMachineStatusCode() == 
          ModuleStatusCode.UNAVAIBLE.getValue()) {
        containerEnableFlag = BanknoteContainerEnableFlag.UNLOCKED;
      } else if (this.isSwitchedOff()) {
        containerEnableFlag = BanknoteContainerEnableFlag.SWITCHED_OFF;
      } else {
        containerEnableFlag = BanknoteContainerEnableFlag.ENABLED;
      }    
    } else {
      containerEnableFlag = BanknoteContainerEnableFlag.DISABLED;
    }
    return containerEnableFlag;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setContainerEnableFlag(BanknoteContainerEnableFlag containerEnableFlag) {
    // A null flag disables the module and clears the state; only UNLOCKED stores a new status.
    this.setEnabled(containerEnableFlag != null && 
      containerEnableFlag != BanknoteContainerEnableFlag.DISABLED);
    this.setSwitchedOff(containerEnableFlag == BanknoteContainerEnableFlag.SWITCHED_OFF);
    this.state = null;
    if (containerEnableFlag != null) {
      switch (containerEnableFlag) {
        case UNLOCKED:
          this.state = new CassetteStatus(
            String.valueOf(this.getContainerId()),
            ModuleStatusCode.UNAVAIBLE.getValue());
          break;
      }
    }
  }

  /**
   * Checks the validity of this instance
   * 
   * @return true if the instance is valid, false otherwise
   */
  public boolean isValid(){
    String moduleIdentifier = this.getModuleId();
    boolean moduleValid = moduleIdentifier != null && 
        moduleIdentifier.length() == 4 
        && !moduleIdentifier.startsWith("00"); 
    // Valid only with a 4-character id not starting with "00" and some notes or some free
    // capacity.
    return moduleValid && 
        (this.getBanknotesNumber() > 0 ||
        this.getFreeCapacity() > 0);
  }

  /**
   * Utility method to check validity of an escrow module identifier
   * 
   * @param id escrow module identifier
   * @return true if the id is a valid escrow module id
   */
  public static boolean isEscrowId(char id) {
    // Lowercase 'q' to 'z' only; 'p' belongs to neither deposit nor escrow ranges.
    return 'q' <= id && id <= 'z';
  }
    

  /**
   * Parses a group of tokens from a string of tokens 
   * representing a sequence of escrow module
   * configurations
   * 
   * @param tokens    a collection of tokens 
   * @param tokenIndex the starting token index
   * @return          an escrow module instance
   * @throws FormatException 
   */
  public static EscrowModule fromTokens(String[] tokens, int tokenIndex) 
    throws FormatException {
        
    EscrowModule escrowModule = null;
    String errorMessage = null;
    // Needs indexes tokenIndex to tokenIndex+4 to exist in the array.
    if (tokens != null &&
      tokenIndex + TOKENS_PER_ESCROW_MODULE - 1 < tokens.length) {
      try {
        escrowModule = new EscrowModule();
        escrowModule.setModuleId(tokens[tokenIndex]);
        escrowModule.setBanknotesNumber(
          Integer.parseInt(tokens[tokenIndex + 1]));
        escrowModule.setFreeCapacity(
          Integer.parseInt(tokens[tokenIndex + 2]));
        // The container id is set before the enable flag because an UNLOCKED status is built from
        // it.
        escrowModule.setContainerId(tokens[tokenIndex + 3].charAt(0));
        escrowModule.setContainerEnableFlag(
          BanknoteContainerEnableFlag.fromToken(tokens[tokenIndex + 4]));
      } catch (NumberFormatException exNF) {
        errorMessage = exNF.getMessage();
      }            
    } else {
      errorMessage = "Null or insufficient tokens to read deposit module data.";
    }  

    if (errorMessage != null) {
      throw new FormatException(errorMessage);
    }
        
    return escrowModule;
  }

  /**
   * Parses a group of tokens from a string of tokens 
   * representing a sequence of escrow module
   * configurations in the extended format
   * 
   * @param tokens    a collection of tokens 
   * @param tokenIndex the starting token index
   * @return          an escrow module instance
   * @throws FormatException 
   */
  public static EscrowModule fromTokensExt(String[] tokens, int tokenIndex) 
    throws FormatException {
        
    EscrowModule escrowModule = null;
    String errorMessage = null;
    // Needs 7 tokens starting at tokenIndex; the status token is hex and a switch value of 0 means
    // switched off.
    if (tokens != null &&
      tokenIndex + TOKENS_PER_EXTENDED_ESCROW_MODULE - 1 < tokens.length) {
      try {
        escrowModule = new EscrowModule();
        // The container id has to come before setStatusCode, which reads it.
        escrowModule.setContainerId(tokens[tokenIndex].charAt(0));
        escrowModule.setEnabled(tokens[tokenIndex + 1].charAt(0) == 'Y');
        escrowModule.setSwitchedOff(
          Integer.parseInt(tokens[tokenIndex + 2]) == 0);
        escrowModule.setStatusCode(
          Integer.parseInt(tokens[tokenIndex + 3], 16));
        escrowModule.setModuleId(tokens[tokenIndex + 4]);
        escrowModule.setBanknotesNumber(
          Integer.parseInt(tokens[tokenIndex + 5]));
        escrowModule.setFreeCapacity(
          Integer.parseInt(tokens[tokenIndex + 6]));                
      } catch (NumberFormatException exNF) {
        errorMessage = exNF.getMessage();
      }            
    } else {
      errorMessage = "Null or insufficient tokens to read deposit module data.";
    }  

    if (errorMessage != null) {
      throw new FormatException(errorMessage);
    }
        
    return escrowModule;
  }
    
}
