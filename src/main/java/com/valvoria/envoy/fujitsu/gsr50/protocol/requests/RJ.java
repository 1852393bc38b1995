/*
 * Builds the RJ request: its header reports one data block of kind Request, and its body is a
 * single A5 block carrying the starting sequential transaction number and the partial-reset flag.
 * The setters only store values; getDataBlocks copies them into a new A5 on each call. The values
 * set before serialize are therefore the ones sent.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.requests;

import com.valvoria.envoy.fujitsu.gsr50.protocol.DataBlock;
import com.valvoria.envoy.fujitsu.gsr50.protocol.FunctionCode;
import com.valvoria.envoy.fujitsu.gsr50.protocol.blocks.A5;
import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.MessageKind;

import java.util.ArrayList;
import java.util.List;

public class RJ extends Request {
  public static final String COMMAND_CODE = "RJ";
  private final RequestHeader header;

  /**
   * Must match the number of blocks that getDataBlocks adds, because the header reports this
   * count.
   */
  private static final int DATA_BLOCK_COUNT = 1;

  private short startingSequentialTransactionNumber;
  private boolean partialReset;

  public RJ() {
    // The anonymous header builds a new FunctionCode on every call instead of keeping one.
    this.header = new RequestHeader() {
      @Override
      public FunctionCode getFunctionCode() {
        FunctionCode functionCode;

        functionCode = new FunctionCode();
        functionCode.setMessageKind(MessageKind.Request);
        functionCode.setDataBlockCount(DATA_BLOCK_COUNT);
        return functionCode;
      }

      @Override
      public String getCommandCode() {
        return COMMAND_CODE;
      }
    };
  }

  public RequestHeader getHeader() {
    return this.header;
  }

  public void setStartingSequentialTransactionNumber(final short startingSequentialTransactionNumber) {
    this.startingSequentialTransactionNumber = startingSequentialTransactionNumber;
  }

  public void setPartialReset(final boolean partialReset) {
    this.partialReset = partialReset;
  }

  public List<DataBlock> getDataBlocks() {
    List<DataBlock> dataBlockList;
    A5 a5;

    dataBlockList = new ArrayList<>(DATA_BLOCK_COUNT);

    a5 = new A5();
    a5.setStartingSequentialTransactionNumber(this.startingSequentialTransactionNumber);
    a5.setPartialReset(this.partialReset);
    dataBlockList.add(a5);

    return dataBlockList;
  }
}
