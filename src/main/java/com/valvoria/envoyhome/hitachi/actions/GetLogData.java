/*
 * Defines a device action that asks an HCM2 device for log data and prints the reply to the
 * console. A log type, a month and a year are kept as parameters, and each one reports its changes
 * to the same onChange handler. For the two specific log types, both the year and the month must
 * be set before the action can run and before a request is sent. The request is a LogDataPrm that
 * carries the type alone, or the type with a YearMonth. Only the first response in the returned
 * list is printed.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.LogDataList;
import com.valvoria.envoy.api.iface.hitachi.LogDataPrm;
import com.valvoria.envoy.api.iface.hitachi.LogDataRsp;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.IntParameter;
import com.valvoria.envoyhome.hitachi.parameters.LogType;
import com.valvoria.envoyhome.hitachi.parameters.Month;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.time.YearMonth;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GetLogData extends Hcm2Action {

    public static final String NAME = "Get Log Data";

    private LogType logType;

    private Month month;
    private IntParameter year;

    public GetLogData(IHCM2Device device, ConsoleOutput consoleOutput) {
        super(device, consoleOutput);
        this.logType = new LogType();
        this.logType.setChangedListener(this::onChange);
        this.month = new Month();
        this.month.setChangedListener(this::onChange);
        // The year starts at 0, which both canBePerformed and perform treat as not yet chosen.
        this.year = new IntParameter("Year", "", 0);
        this.year.setChangedListener(this::onChange);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public boolean canSetParameters() {
        // Parameters can be set only once the log type parameter offers at least one option.
        return 0 < this.logType.getOptionsListCount();
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        // The list order is log type, then month, then year.
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();

        parameters.add(this.logType);
        parameters.add(this.month);
        parameters.add(this.year);

        return parameters;
    }


    @Override
    public boolean canBePerformed() {
        String logTypeSelectedOption = this.logType.getSelectedOption();
        // Only these two log types need a period; every other type skips the year and month check.
        if (Stream.of("Statistical Specific" ,
                "Sensor Level Specific").anyMatch(logTypeSelectedOption::equals)) {
            int myYear = this.year.getValue();
            // An empty month selection becomes 0, so a blank month fails the check below just as
            // year 0 does.
            int myMonth = Integer.valueOf(month.getSelectedOption().equals("") ? "0" :
                    month.getSelectedOption());
            if (myMonth == 0 || myYear == 0) {
                return false;
            }
        }
        boolean performanceOk = super.canBePerformed();
        // Besides the superclass check, a log type must be selected, meaning its text is not
        // empty.
        return performanceOk && logTypeSelectedOption.length() > 0;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        String selectedOption = this.logType.getSelectedOption();
        LogDataPrm logDataPrm = null;
        if (Stream.of("Statistical Specific" ,
                "Sensor Level Specific").anyMatch(selectedOption::equals)) {
            int myYear = this.year.getValue();
            int myMonth = Integer.valueOf(month.getSelectedOption().equals("") ? "0" :
                    month.getSelectedOption());
            if (myMonth == 0 || myYear == 0) {
                // The warning is shown and no request is sent.
                JOptionPane.showConfirmDialog(null, new JPanel(),
                        "A year and month are required for Statistical Specific and Sensor Level " +
                                "Specific log requests.", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                return;
            } else {
                // The month option text is parsed as a number, so option "4" gives month 4 of the
                // entered year.
                YearMonth yearMonth = YearMonth.of(this.year.getValue(), Integer.valueOf(month.getSelectedOption()));
                logDataPrm = new LogDataPrm(selectedOption, yearMonth);
            }
        } else {
            // Non-specific log types send only the type name, with no period.
            logDataPrm = new LogDataPrm(selectedOption);
        }

        LogDataList result = device().getLogData(logDataPrm);
        // A null reply is reported as a failed operation, and no log data is printed.
        if (result == null) {
            displayOperationResult(false, false);
        } else {
            displayLogData(result);
        }
    }

    @Override
    public String getToolTip() {
        return "The year and month are required for specific logs only.";
    }

    private void displayLogData(LogDataList rsp) {
        if (rsp == null) {
            display("No log data was reported.");
        } else {
            displayBreak();
            display("Get Log Data Command Called");
            display("");
            display("Requested Log", logType.getSelectedOption());
            display("");
            // Only element 0 is read here and in the lines below, so any further responses are not
            // shown.
            displayCommonBlock((Response) rsp.getLogDataResponses().get(0));
            display("");
            display("Header", ((LogDataRsp) rsp.getLogDataResponses().get(0)).getHeader().toString());
            display("Firmware Version", ((LogDataRsp) rsp.getLogDataResponses().get(0)).getFirmwareVersion());
            display("Data 1", ((LogDataRsp) rsp.getLogDataResponses().get(0)).getData().toString());
        }
    }
}
