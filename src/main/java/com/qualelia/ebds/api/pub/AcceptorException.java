/*
 * Checked exception thrown by the public acceptor API; the second constructor keeps an underlying
 * cause.
 */
package com.qualelia.ebds.api.pub;

public class AcceptorException extends Exception
{

    public AcceptorException(String message)
    {
        super(message);        
    }

    public AcceptorException(String message, Exception ioe)
    {
        super(message, ioe);
    }

}
