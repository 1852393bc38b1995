/*
 * Lets an operator pick a date and a 24-hour time with plus and minus buttons, then sets the
 * system clock to it through sudo and timedatectl. The chosen time lives in the int field time as
 * hour times one hundred plus minute, and the date lives in a LocalDate. Every button handler
 * changes one of these and then queues updateText on the JavaFX thread, which turns the fields
 * into the displayed 12-hour text. The set button calls setSystemTime, which turns NTP off, writes
 * the time, shows a confirmation and schedules a move to the TRAdmin page two seconds later.
 */
package dalvavel;

import java.net.URL;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.PasswordUtil;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class TRSetTimeController extends Controller {

    @FXML
    private Button returnBtn;
    @FXML
    private Button setBtn;
    @FXML
    private Button hrPlusBtn;
    @FXML
    private Button minPlusBtn;
    @FXML
    private Button hrMinusBtn;
    @FXML
    private Button minMinusBtn;
    @FXML
    private Button dtPlusBtn;
    @FXML
    private Button dtMinusBtn;
    @FXML
    private Button moPlusBtn;
    @FXML
    private Button moMinusBtn;
    @FXML
    private Button yrPlusBtn;
    @FXML
    private Button yrMinusBtn;
    @FXML
    private TextField hrText;
    @FXML
    private TextField minText;
    @FXML
    private TextField dtText;
    @FXML
    private TextField moText;
    @FXML
    private TextField yrText;
    @FXML
    private Label amLabel;
    @FXML
    private Label headerLabel;

    /**
     * Starts as 0 but initialize overwrites it; the hundreds hold the hour from 0 to 23 and the
     * last two digits the minute from 0 to 59, so 2:05 PM is 1405.
     */
    private int time = 0;
    private java.time.LocalDate date;

    /**
     * Runs on the scheduler thread created in setSystemTime, not on the JavaFX thread, and leads
     * to TRAdmin, unlike the return button, which goes to TRSettings.
     */
    Runnable goBackToAdmin = () -> setDestination("TRAdmin");


    public TRSetTimeController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage("TRSettings");

        LocalTime now = LocalTime.now();
        time = now.getHour() * 100 + now.getMinute();
        date = LocalDate.now();

        // Deferred so the text fields are filled on the JavaFX thread after initialization
        // finishes.
        Platform.runLater(this::updateText);

        returnBtn.setOnAction(actionEvent -> {
            setDestination("TRSettings");
        });

        setBtn.setOnAction(actionEvent -> {
            setSystemTime();
        });
        hrPlusBtn.setOnAction(actionEvent -> {
            // Wraps from hour 23 to 0 and keeps the minutes, so 2345 becomes 45, shown as 12:45
            // AM.
            if (time / 100 == 23) time -= 2300;
            else time += 100;
            Platform.runLater(this::updateText);
        });

        hrMinusBtn.setOnAction(actionEvent -> {
            // Wraps from hour 0 to 23, so 15 becomes 2315.
            if (time / 100 == 0) time += 2300;
            else time -= 100;
            Platform.runLater(this::updateText);
        });

        minPlusBtn.setOnAction(actionEvent -> {
            // Wraps minute 59 back to 0 without carrying into the hour, so 1059 becomes 1000.
            if (time % 100 >= 59) time -= 59;
            else ++time;
            Platform.runLater(this::updateText);
        });

        minMinusBtn.setOnAction(actionEvent -> {
            // Wraps minute 0 to 59 without borrowing from the hour, so 1000 becomes 1059.
            if (time % 100 == 0) time += 59;
            else --time;
            Platform.runLater(this::updateText);
        });

        moPlusBtn.setOnAction(actionEvent -> {
            // LocalDate clamps the day to the end of a shorter month, so January 31 plus one month
            // lands on the last day of February.
            date = date.plusMonths(1);
            Platform.runLater(this::updateText);
        });

        moMinusBtn.setOnAction(actionEvent -> {
            date = date.minusMonths(1);
            Platform.runLater(this::updateText);
        });

        dtPlusBtn.setOnAction(actionEvent -> {
            date = date.plusDays(1);
            Platform.runLater(this::updateText);
        });

        dtMinusBtn.setOnAction(actionEvent -> {
            date = date.minusDays(1);
            Platform.runLater(this::updateText);
        });

        yrPlusBtn.setOnAction(actionEvent -> {
            date = date.plusYears(1);
            Platform.runLater(this::updateText);
        });

        yrMinusBtn.setOnAction(actionEvent -> {
            date = date.minusYears(1);
            Platform.runLater(this::updateText);
        });
    }

    private void updateText() {
        // Minutes are zero-padded to two digits; the hour is not padded.
        int minutes = time % 100;
        if (minutes < 10) minText.setText("0" + minutes);
        else minText.setText("" + minutes);

        String suffix = "AM";
        int hour = time / 100;
        // Converts 24-hour to 12-hour: hour 0 shows as 12 AM, 12 as 12 PM, and 13 to 23 as 1 to 11
        // PM.
        if (hour == 0) hour = 12;
        else if (hour >= 12) {
            suffix = "PM";
            if (hour > 12) hour -= 12;
        }
        hrText.setText("" + hour);
        amLabel.setText(suffix);

        // Shows the first three letters of the upper-case enum name, such as JAN, and the year
        // after an apostrophe with its first two digits dropped.
        moText.setText(date.getMonth().name().substring(0, 3));
        dtText.setText(String.valueOf(date.getDayOfMonth()));
        yrText.setText("'" + String.valueOf(date.getYear()).substring(2));
    }

    private void setSystemTime() {
        try {
            String password = PasswordUtil.getPassword();
            // NTP sync is switched off first because timedatectl refuses set-time while automatic
            // synchronization is on.
            String[] commands = new String[]{"sudo", "-S", "timedatectl", "set-ntp", "false"};
            Process p = PasswordUtil.startSudo(password, commands);
            p.waitFor();

            // Builds the YYYY-MM-DD HH:MM:SS form that timedatectl accepts, with seconds always
            // 00; hour 9 and minute 5 give 09:05:00.
            String timeString = date.getYear() + "-"
                    + String.format("%02d", date.getMonthValue()) + "-"
                    + String.format("%02d", date.getDayOfMonth()) + " "
                    + String.format("%02d", time / 100) + ":"
                    + String.format("%02d", time % 100) + ":00";
            commands = new String[]{"sudo", "-S", "timedatectl", "set-time", timeString};
            // the password goes to standard input, so it is not in the logged command
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Commands to execute: " + Arrays.toString(commands));
            p = PasswordUtil.startSudo(password, commands);
            p.waitFor();

            // Reached once both processes have finished, whatever their exit status.
            Platform.runLater(() -> headerLabel.setText("Date & Time Set!"));
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(goBackToAdmin, 2, TimeUnit.SECONDS);
        } catch (Exception e) {
            // Any failure, including an interrupted wait, is only logged; the header stays
            // unchanged and the page does not navigate.
            MultiLogger.log(MultiLoggerLevel.EXCEPTION, e.toString());
        }
    }


}
