package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

/*
 * Extension of Cm18Behavior that adds functionality for getting
 * the session ID for the operator behaviors.
 */

public abstract class Cm18OperatorBehavior extends Cm18Behavior {

    /**
     * The side character sent with every operator command built by subclasses.
     */
    private char sessionId;


    public Cm18OperatorBehavior(MachineCM machine, char sessionId,
                                Cm18State state) {

        super(machine, state);

        this.sessionId = sessionId;
    }


    /**
     * Get the session ID for this operator. 
     *
     * @return sessionId Current session ID for this operator.
     */
    protected char getSessionId() {
        return sessionId;
    }
}
