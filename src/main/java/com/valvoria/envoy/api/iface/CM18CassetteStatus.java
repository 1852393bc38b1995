/*
 * Extends one cassette's module status with whether it is switched on, whether it sits in the
 * wrong position, and which module id was expected there. equals adds these three fields to the
 * superclass comparison.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.cm18.CassetteModuleStatus;

public class CM18CassetteStatus extends CM18ModuleStatus
{
    private boolean switchedOn;
    private boolean wrongPosition;
    private char expectedModuleId;
    
    public CM18CassetteStatus(char moduleId, CassetteModuleStatus status, boolean present, boolean switchedOn,
        boolean wrongPosition, char expectedModuleId)
    {
        super(moduleId, status, present);
        this.switchedOn = switchedOn;
        this.wrongPosition = wrongPosition;
        this.expectedModuleId = expectedModuleId;
    }
    
    public boolean isSwitchedOn()
    {
        return this.switchedOn;
    }
    
    public boolean isWrongPosition()
    {
        return this.wrongPosition; 
    }
    
    public char getExpectedModuleId()
    {
        return this.expectedModuleId;
    }

    @Override
    public String getModuleName()
    {
        // Module id 'C', for example, gives "Cassette C".
        return "Cassette " + getModuleId();
    }
    
    @Override
    public boolean equals(Object o)
    {
        // Starts from the superclass result and stops at the first mismatch: type, then expected
        // module id, then switched-on, then wrong-position. An object that is not a
        // CM18CassetteStatus is unequal even if the superclass accepted it.
        boolean equals = super.equals(o);
        
        if (equals)
        {
            equals = o instanceof CM18CassetteStatus;
            
            if (equals)
            {
                CM18CassetteStatus otherStatus = (CM18CassetteStatus) o;
                
                equals = this.expectedModuleId == otherStatus.getExpectedModuleId();
                
                if (equals)
                {
                    equals = this.switchedOn == otherStatus.isSwitchedOn();
                    
                    if (equals)
                    {
                        equals = this.wrongPosition == otherStatus.isWrongPosition();
                    }
                }
            }
        }
        
        return equals; 
    }
}
