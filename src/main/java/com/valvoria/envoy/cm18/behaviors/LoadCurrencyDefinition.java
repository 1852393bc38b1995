/*
 * Uploads a text currency definition file to a CM18 machine one line per command, and records the
 * final reply as a result object. setFilePath must run before perform, which reads that path,
 * sends each line through the LOAD_CURRENCY_DEFINITION command and emits progress events through
 * QueueMgr. getResult holds a value only after perform has built one.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18LoadCurrencyDefinitionRsp;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.ProgressEventData;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.LoadCurrencyDefinitionCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.service.QueueMgr;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoadCurrencyDefinition extends Cm18Behavior {
    
    private static final String INVALID_FILE = "Invalid file path: ";
    private static final String EXCEPTION_MESSAGE = "There was an IO Exception during CDF download";
    private static Logger logger = LogManager.getLogger();

    private String filePath;
    private Charset encoding = Charset.forName("ASCII");
    private CM18LoadCurrencyDefinitionRsp result;
    /**
     * Used as the event source name; the constructor replaces it with the state's registered name
     * when one is set.
     */
    private String logicalName = "unknown";
    private int progressModulus = 100;
    /**
     * One shared instance whose message is overwritten before each progress event is enqueued.
     */
    private ProgressEventData eventData;

    public LoadCurrencyDefinition(MachineCM machine, Cm18State state) {
        super(machine, state);
        if (state.getRegisteredName() != null) {
            this.logicalName = state.getRegisteredName();
        }
        eventData = new ProgressEventData();
    }

    /**
     * Rejects paths that do not exist at call time, so perform never starts with an unchecked
     * path.
     */
    public void setFilePath(String filePath) {
        if (Files.exists(Paths.get(filePath))) {
            this.filePath = filePath;
        } else {
            throw new APICommandException(EnvoyError.BADPARAMETER, INVALID_FILE + filePath);
        }
    }

    @Override
    public boolean perform() {
        Date start = null;
        Date finish = null;
        String className = getClass().getName();

        LoadCurrencyDefinitionCommand command =  (LoadCurrencyDefinitionCommand) getCommand(CommandId.LOAD_CURRENCY_DEFINITION);
        // If the command is not available, perform returns false and result stays unset.
        boolean successful = command != null;
        if (successful) {
            Response response = null;
            Path fileP = Paths.get(filePath);
            int sequence = 1;
            int totalLines = 0;
            int linesRead = 0;
            start = new Date();
            try {
                // The whole file is read into memory so the total line count is known for progress
                // messages.
                List<String> lines = Files.readAllLines(fileP, encoding);
                totalLines = lines.size();
                Iterator<String> itr = lines.iterator();
                eventData.setMessage("Starting CDF download...");
                QueueMgr.enqueue(new Event(logicalName, EnvoyEvent.PROGRESS, eventData));
                do {
                    command.setSeqNumber(sequence);
                    command.setData(itr.next());
                    response = execute(command);
                    // Stops sending at the first missing reply or at a reply whose description is
                    // not "OK"; the remaining lines are not sent.
                    if (response == null || !response.getReplyCodeInfo().getReplyCodeDesc().equals("OK")) {
                        break;
                    }
                    ++sequence;
                    if (sequence > 9) {
                        sequence = 1;
                    }
                    ++linesRead;
                    if (linesRead % progressModulus == 0) {
                        sendProgress(className, linesRead, totalLines);
                    }
                } while (itr.hasNext());

                finish = new Date();
                // Success depends only on the last reply being present, so a non-OK reply still
                // produces a result carrying its code and description.
                successful = response != null;
            } catch (IOException e) {
                logger.debug(EXCEPTION_MESSAGE, e);
                // Read failures are logged and reported to the caller as a BADSTATE command error.
                throw new APICommandException(EnvoyError.BADSTATE, e.getMessage());
            }

            if (successful) {
                result = new CM18LoadCurrencyDefinitionRsp(response.getReplyCodeInfo().getReplyCode().getValue(),
                                                                                response.getReplyCodeInfo().getReplyCodeDesc(),
                                                                                filePath,
                                                                                start,
                                                                                finish);
            }
        }
        return successful;
    }

    public CM18LoadCurrencyDefinitionRsp getResult() {
        return result;
    }

    private void sendProgress(String sender, int read, int total) {
        // The message has the form "sender=<class>,lines=<read>,total=<total>".
        eventData.setMessage("sender=" + sender + ",lines=" + read + ",total=" + total);
        QueueMgr.enqueue(new Event(logicalName, EnvoyEvent.PROGRESS, eventData));
    }

    public void setProgressModulus(int modulus) {
        this.progressModulus = modulus;
    }
}
