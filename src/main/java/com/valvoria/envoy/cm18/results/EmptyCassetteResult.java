/*
 * Extends Cm18BehaviorResult with an expected count and a dispensed count, two plain settable ints
 * that stay zero until set; comparing them is left to callers.
 */
package com.valvoria.envoy.cm18.results;

public class EmptyCassetteResult extends Cm18BehaviorResult {
	 
    private int   expectedCount;
    private int   dispensedCount;
    
    public int getExpectedCount() {
        return this.expectedCount;
    }
    
    public void setExpectedCount( int value ) {
        this.expectedCount = value;
    }
    
    public int getDispensedCount() {
        return this.dispensedCount;
    }
    
    public void setDispensedCount( int value ) {
        this.dispensedCount = value;
    }
}
