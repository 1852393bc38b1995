/*
 * Extends Cm18BehaviorResult with a cassette id char and an int message, both settable and holding
 * the char zero and 0 until set.
 */
package com.valvoria.envoy.cm18.results;

public class InitializeCassetteResult extends Cm18BehaviorResult {
	 
    private char    cassetteId;
    private int     message;
    
    public char getCassetteId() {
        return this.cassetteId;
    }
    
    public void setCassetteId( char value ) {
        this.cassetteId = value;
    }
    
    public int getMessage() {
        return this.message;
    }
    
    public void setMessage( int value ) {
        this.message = value;
    }
    
}
