/*
 * Module status whose display name falls back to local names for two module ids the base class
 * does not recognise.
 */
package com.valvoria.envoy.cm18b;

import com.valvoria.envoy.api.iface.CM18ModuleStatus;
import com.valvoria.envoy.cm18.ModuleStatus;

public class CM18BModuleStatus extends CM18ModuleStatus {

	public CM18BModuleStatus(char moduleId, ModuleStatus status, boolean present) {
		super(moduleId, status, present);
	}
	
    @Override
    public String getModuleName() {
        String moduleName = super.getModuleName();
        // Only the exact base text "Unknown module" triggers the switch: 'a' becomes Deposit, 'q'
        // becomes Escrow, and any other id keeps the base text.
        if ( moduleName.equals("Unknown module") ) {
        	switch(getModuleId()) {
            	case 'a':
            		moduleName = "Deposit";
            		break;
            	case 'q':
            		moduleName = "Escrow";
            		break;    		
        	}
        }
        return moduleName;
    }
    
}
