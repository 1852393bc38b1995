package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * The GetStatus response.
 */
@Deprecated
public class StatusRsp extends CommonRsp {
	/**
	 * Each flag is stored as passed in; decoding from the device reply happens before
	 * construction.
	 */
	private boolean buttonOnePressed;
	private boolean buttonTwoPressed;
	private boolean buttonThreePressed;
	private boolean buttonFourPressed;
	
	/**
	 * Construct a StatusRsp.
	 * @param replyCode The reply code for the call.
	 * @param buttonOnePressed True if button 1 was pressed while idle; otherwise, it is false.
	 * @param buttonTwoPressed True if button 2 was pressed while idle; otherwise, it is false.
	 * @param buttonThreePressed True if button 3 was pressed while idle; otherwise, it is false.
	 * @param buttonFourPressed True if button 4 was pressed while idle; otherwise, it is false.
	 */
	public StatusRsp(CS1oneReplyCodes replyCode,
					 boolean buttonOnePressed,
					 boolean buttonTwoPressed,
					 boolean buttonThreePressed,
					 boolean buttonFourPressed) {
		// The reply code is kept by CommonRsp, and the button flags are only meaningful when it
		// reports success.
		super(replyCode);
		
		this.buttonOnePressed = buttonOnePressed;
		this.buttonTwoPressed = buttonTwoPressed;
		this.buttonThreePressed = buttonThreePressed;
		this.buttonFourPressed = buttonFourPressed;
	}
	
	/**
	 * If true, button 1 was pressed while idle; otherwise, it is false.
	 * @return The button state.
	 */
	public boolean isButtonOnePressed() {
		return this.buttonOnePressed;
	}
	
	/**
	 * If true, button 2 was pressed while idle; otherwise, it is false.
	 * @return The button state.
	 */
	public boolean isButtonTwoPressed() {
		return this.buttonTwoPressed;
	}
	
	/**
	 * If true, button 3 was pressed while idle; otherwise, it is false.
	 * @return The button state.
	 */
	public boolean isButtonThreePressed() {
		return this.buttonThreePressed;
	}
	
	/**
	 * If true, button four was pressed while idle; otherwise, it is false.
	 * @return The button state.
	 */
	public boolean isButtonFourPressed() {
		return this.buttonFourPressed;
	}
}
