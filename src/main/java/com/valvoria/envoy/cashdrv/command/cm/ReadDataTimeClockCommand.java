/*
 * Reads date, time and clock data with test type "10" on target "0". The eight data tokens after
 * the reply code become a DateTimeClockInfo attached to the response. Parsing runs only when the
 * reply code is OK; any other reply returns a response holding just the reply code info. Numeric
 * fields go through Integer.parseInt. Index and parse failures are rethrown as FormatException,
 * with text from getExceptionMessage.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.DateTimeClockInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.ReadDataTimeClockResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.DayOfWeek;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * 'V' command: ReadDataTimeClockCommand
 *
 */
public class ReadDataTimeClockCommand extends TCommandCM {
    
    /**
     * Default constructor
     */
    public ReadDataTimeClockCommand() {
        super();
        setCommandId(CommandId.READ_DATA_TIME_CLOCK);
        //reply code token index
        initResponseTokenIndex(5, 0, 1, 4);
    }
    
    /**
     * @return device '0' CM
     */
    @Override
    protected String getTarget() {
        return "0";   
    }
    
    /**
     * @return testType '10' Read Date, Time and Clock
     */
    @Override
    protected String getTestType() {
        return "10"; 
    }
    
    /**
     * The failing token is quoted only when iToken is within the array, so building the message
     * cannot throw. An index at or past the length uses the "expected token" form.
     */
    public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
        if (iToken < tokens.length) {
            return "Response format invalid ("+ eMessage + "): error in reading token "  + iToken + " ("+ tokens[iToken] +") - " + responseText ;
        } else {
            return "Response format invalid ("+ eMessage + "): error in reading expected token "  + iToken + " - "+ responseText ;
            
        }
    }
    
    @Override
    protected ReadDataTimeClockResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        ReadDataTimeClockResponse response = new ReadDataTimeClockResponse(replyCodeInfo);
        /* Data tokens after the reply code:
            controlRegister, seconds, minutes, hours, dayOfWeek, day, month, year
        */
        if ( replyCodeInfo.getReplyCode().isOkResponse()) {
            int iToken = getResponseReplyCodeTokenIndex() + 1; //counter
            // This is a fixed minimum of 10 that is independent of the reply-code index. Eight
            // fields are then read, starting right after the reply code.
            if (tokens.length < 10) {
                throw new FormatException("Response data format invalid: expected 10 tokens, " + tokens.length + " present - " + responseText);
            }
            try {
                DateTimeClockInfo dateTimeClockInfo = new DateTimeClockInfo();
                dateTimeClockInfo.setControlRegister(tokens[iToken++]);
                // Integer.parseInt throws NumberFormatException, a subclass of
                // IllegalArgumentException, so a non-numeric field such as "ab" is caught below.
                dateTimeClockInfo.setSeconds(Integer.parseInt(tokens[iToken++])); 
                dateTimeClockInfo.setMinutes(Integer.parseInt(tokens[iToken++]));
                dateTimeClockInfo.setHours(Integer.parseInt(tokens[iToken++]));
                // The day-of-week token is parsed as an int first and then mapped to a DayOfWeek
                // value.
                dateTimeClockInfo.setDayOfWeek(DayOfWeek.getEnumForValue(Integer.parseInt(tokens[iToken++])));
                dateTimeClockInfo.setDay(Integer.parseInt(tokens[iToken++]));
                dateTimeClockInfo.setMonth(Integer.parseInt(tokens[iToken++]));
                dateTimeClockInfo.setYear(Integer.parseInt(tokens[iToken++]));
                // The info is attached only after all eight fields have been read, so a failure
                // never leaves partial clock data on a returned response.
                response.setDataTimeClock(dateTimeClockInfo);
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                throw new FormatException(this.getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }
    
    /**
     * Registers the command through CommandRule.unversioned with the value 5000.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, ReadDataTimeClockCommand.class, 5000)
        };
    }
}
