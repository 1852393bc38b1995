package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.communication.CMSerial;
import com.valvoria.envoy.cashdrv.communication.CMTCP;
import com.valvoria.envoy.cashdrv.communication.CMUSB;
import com.valvoria.envoy.cashdrv.communication.SimplifiedProtocol;
import com.valvoria.envoy.cashdrv.communication.StandardProtocol;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.interfaces.IMachine;
import com.valvoria.envoy.cashdrv.interfaces.IProtocol;
import com.valvoria.envoy.cashdrv.machine.MachineCM18;
import com.valvoria.envoy.cashdrv.machine.MachineCM18B;
import com.valvoria.envoy.cashdrv.machine.MachineCM18T;
import com.valvoria.envoy.comm.commlink.CommLink;

import org.apache.logging.log4j.Logger;

/**
 * This {@link CashDrvFactory} simplifies the prepare of ARCA Drv components.<br>
 * It picks the right instance from the inserted configurations values.
 */
public class CashDrvFactory {
    
    /**
     * This method returns the instance of IMachine. The concrete implementation is chosen from
     * configMachine param.
     * 
     * @param machineConfig The machine configuration.
     * @param connectionConfig The connection configuration.
     * @param logger The logger instance.
     * @return The created instance of IMachine.
     * @throws ConfigException If the configuration is invalid.
     */
    public IMachine getNewMachine(MachineConfig machineConfig, ConnectionConfig connectionConfig, Logger logger)
            throws ConfigException {

        // Some checks
        if (logger == null) {
            // The logger is checked before machineConfig, so a null logger is reported first even
            // when both are null.
            throw new IllegalArgumentException("Logger can't be null.");
        }

        IMachine retMachine = null;

        if (machineConfig != null) {
            // Instantiate the correct machine depending on the machine type id
            switch (machineConfig.getMachineTypeId()) {
            case CM18:
                retMachine = new MachineCM18();
                break;
            case CM18B:
                retMachine = new MachineCM18B();
                break;
            case CM18T:
                retMachine = new MachineCM18T();
                break;
            default:
                throw new ConfigException("Machine configuration unknown or invalid: "
                        + machineConfig.getMachineTypeId());
            }
            // Sets the logger and machine config first, then builds and attaches the protocol. A
            // ConfigException from the protocol or connector propagates out of this method.
            initMachine(retMachine, machineConfig, connectionConfig, logger);

            return retMachine;
        }

        // Reached only when machineConfig is null.
        throw new IllegalArgumentException("MachineConfig can't be null");
    }

    /**
     * This method initialize a machine.
     * 
     * @param machine The machine instance to init.
     * @param machineConfig The machine configuration.
     * @param connectionConfig The connection configuration.
     * @param logger The logger instance.
     * @throws ConfigException If the configuration is invalid.
     */
    protected void initMachine(IMachine machine, MachineConfig machineConfig, ConnectionConfig connectionConfig,
            Logger logger) throws ConfigException {
        // The logger is attached before config() is called, so the machine can log while it is
        // being configured.
        machine.setLogger(logger);
        machine.config(machineConfig);

        // A null connectionConfig raises IllegalArgumentException here, after the machine has
        // already been configured.
        IProtocol protocol = getNewProtocol(connectionConfig, logger);
        machine.setProtocol(protocol);
    }

    /**
     * This method returns the instance of IProtocol. The concrete implementation is chosen from
     * configProtocol param.
     * 
     * @param connectionConfig The connection configuration.
     * @param logger The logger instance.
     * @return The created instance of IProtocol.
     * @throws ConfigException If the configuration is invalid.
     */
    public IProtocol getNewProtocol(ConnectionConfig connectionConfig, Logger logger) throws ConfigException {

        IProtocol retProtocol = null;

        if (connectionConfig != null) {
            // Instantiate the correct protocol depending on the protocol type
            switch (connectionConfig.getProtocolType()) {
            case SIMPLIFIED:
                retProtocol = new SimplifiedProtocol();
                break;
            case STANDARD:
                retProtocol = new StandardProtocol();
                break;
            default:
                throw new ConfigException("Protocol configuration unknown or invalid: "
                        + connectionConfig.getProtocolType());
            }
            initProtocol(retProtocol, connectionConfig, logger);

            return retProtocol;
        }

        throw new IllegalArgumentException("ConnectionConfig can't be null");
    }

    /**
     * This method initialize a protocol.
     * 
     * @param protocol The protocol instance to init.
     * @param connectionConfig The connection configuration.
     * @param logger The logger instance.
     * @throws ConfigException If the configuration is invalid.
     */
    protected void initProtocol(IProtocol protocol, ConnectionConfig connectionConfig, Logger logger)
            throws ConfigException {
        // The logger is set on the protocol before its link is attached.
        protocol.setLogger(logger);

        // The link may be null when the config subclass does not match its connection type; it is
        // set on the protocol as-is.
        CommLink commLink = getNewConnector(connectionConfig);
        protocol.setCommLink(commLink);
    }

    /**
     * Get a new instance. The correct implementation is chosen from configConnection
     * 
     * @param connectionConfig The connection configuration.
     * @return The created instance of {@link CommLink}.
     * @throws ConfigException If the configuration is invalid.
     */
    public CommLink getNewConnector(ConnectionConfig connectionConfig) throws ConfigException {

        CommLink retCommLink = null;

        if (connectionConfig != null) {
            // Instantiate the correct connector depending on the connection type
            switch (connectionConfig.getConnectionType()) {
            case TCP:
                if (connectionConfig instanceof TcpConnectionConfig) {
                    TcpConnectionConfig connectionConfigTCP = (TcpConnectionConfig) connectionConfig;
                    // For example, a TCP type with a TcpConnectionConfig gives a CMTCP built from
                    // its host and socket port.
                    retCommLink = new CMTCP(connectionConfigTCP.getHost(), connectionConfigTCP.getSocketPort());
                }
                break;
            case USB:
                if (connectionConfig instanceof USBConnectionConfig) {
                    USBConnectionConfig connectionConfigUSB = (USBConnectionConfig) connectionConfig;
                    retCommLink = new CMUSB(connectionConfigUSB.getDevice());
                }
                break;
            case RS232:
                if (connectionConfig instanceof SerialConnectionConfig) {
                    SerialConnectionConfig connectionConfigSerial = (SerialConnectionConfig) connectionConfig;
                    retCommLink = new CMSerial(connectionConfigSerial.getCom());
                }
                break;

            default:
                throw new ConfigException("Connection configuration unknown or invalid: "
                        + connectionConfig.getConnectionType());
            }
            return retCommLink;
        }

        throw new IllegalArgumentException("ConnectionConfig can't be null");
    }

}
