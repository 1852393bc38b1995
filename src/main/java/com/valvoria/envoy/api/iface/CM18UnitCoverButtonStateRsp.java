/*
 * Reports the door, slot, button and CAT2 box state of a unit. The button and box flags come in
 * through the constructor. The seven door and slot flags start false and are filled in afterwards
 * through the set methods, so until those are called their getters report false.
 */
package com.valvoria.envoy.api.iface;

import java.util.LinkedList;

public class CM18UnitCoverButtonStateRsp extends CM18CashDataResponse {

	private boolean safe;
	private boolean cover;
	private boolean feeder;
	private boolean input;
	private boolean reject;
	private boolean leftSlot;
	private boolean rightSlot;

	private boolean leftButton;
	private boolean rightButton;

	private boolean cat2BoxPresent;
	private boolean cat2BoxStatus;

	public CM18UnitCoverButtonStateRsp(boolean leftButton, boolean rightButton, boolean cat2BoxPresent, boolean cat2BoxStatus,
									   int replyCode, String replyCodeDesc) {

		// An empty cash-data list is passed because this reply carries no note counts.
		super(replyCode, replyCodeDesc, new LinkedList<>());

		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.cat2BoxPresent = cat2BoxPresent;
		this.cat2BoxStatus = cat2BoxStatus;

		/**
		 * data fields will be populated using the standard set commands from the
		 * interface
		 */

	}

	public boolean isSafe() {
		return safe;
	}

	public boolean isCover() {
		return cover;
	}

	public boolean isFeeder() {
		return feeder;
	}

	public boolean isInput() {
		return input;
	}

	public boolean isReject() {
		return reject;
	}

	public boolean isLeftSlot() {
		return leftSlot;
	}

	public boolean isRightSlot() {
		return rightSlot;
	}

	public boolean isLeftButton() {
		return leftButton;
	}

	public boolean isRightButton() {
		return rightButton;
	}

    public boolean isCat2BoxPresent() {
        return cat2BoxPresent;
    }

    public boolean isCat2BoxStatus() {
        return cat2BoxStatus;
    }

	/**
	 * Each getter reads the field its setter writes: isSafe returns what setSafeOpen stored,
	 * isInput returns what setInputSlotEmpty stored, and isLeftSlot and isRightSlot return what
	 * the output-slot setters stored.
	 */
	public void setSafeOpen(final boolean safeOpen) {
		this.safe = safeOpen;
	}

	public void setFeederOpen(final boolean feederOpen) {
		this.feeder = feederOpen;
	}

	public void setCoverOpen(final boolean coverOpen) {
		this.cover = coverOpen;
	}

	public void setInputSlotEmpty(final boolean inputSlotEmpty) {
		this.input = inputSlotEmpty;
	}

	public void setRejectSlotEmpty(final boolean rejectSlotEmpty) {
		this.reject = rejectSlotEmpty;
	}

	public void setLeftOutputSlotEmpty(final boolean leftOutputSlotEmpty) {
		this.leftSlot = leftOutputSlotEmpty;
	}

	public void setRightOutputSlotEmpty(final boolean rightOutputSlotEmpty) {
		this.rightSlot = rightOutputSlotEmpty;
	}
}
