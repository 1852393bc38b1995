package com.valvoria.envoyhome.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Label that shows one part of a running clock, such as the hour or the month. A click toggles it
 * between running (green) and stopped (red), and the mouse wheel moves the time while it is
 * stopped.
 */
public class ClockLabel extends JLabel implements ActionListener
{
   // Numbers to calculate adjustments of time, down to the milliseconds.
   private static final long ONE_SECOND = 1000;
   private static final long ONE_MINUTE = 60 * ONE_SECOND;
   private static final long ONE_HOUR = 60 * ONE_MINUTE;
   private static final long ONE_DAY = 24 * ONE_HOUR;
   private static final long ONE_MONTH = ONE_DAY * 365 / 12;
   private static final long ONE_YEAR = ONE_DAY * 365;
   // Tool tip displayed for any ClockLabel
   private static final String TOOL_TIP = "Click to disable/enable, use mouse wheel to change value";
   private static final String SANSSERIF = "sans-serif";
   // Default date time formatting for the JLabel, this is overridden for each instance.
   private SimpleDateFormat sdf = new SimpleDateFormat();
   private Date clockDateTime;
   private String type;
   private boolean initialized;
   private boolean disabled;

    /**
    The ClockLabel constructor needs a string representing the type to create from
    the allowable list of times.  Constructors are built for each type using the text in a switch
    statement block.
    @param type A text string representing the type to construct.
    */
   public ClockLabel(String type)
   {
      this.type = type;
      this.setForeground(Color.green);
      this.setToolTipText(TOOL_TIP);
      configureType(type);

      // Ticks once per second on the Swing event thread; the first tick reads the system time.
      Timer timer = new Timer(1000, this);
      timer.start();

      // The wheel only moves the time while the label is disabled; while it runs, the adjustment
      // factor is 0.
      this.addMouseWheelListener((event) -> adjustDateTime(isDisabled() ? event.getWheelRotation() : 0));
      this.addMouseListener(new MouseAdapter(){
         public void mouseClicked(MouseEvent e){
            super.mouseClicked(e);
            // Toggling is decided by the current colour, so any other code that sets the
            // foreground also changes what the next click does.
            if(getForeground().equals(Color.green)){
               setForeground(Color.red);
               setDisabled(true);
            } else {
               setForeground(Color.green);
               setDisabled(false);
            }
         }
      });
   }

    /**
     * Picks the date pattern, font and alignment for the type. "blank" keeps the default
     * formatter, and any unknown type gets a fresh default formatter.
     */
    private void configureType(String type)
    {
        switch (type) {
            case "month" -> {
                // Time for a month
                sdf = new SimpleDateFormat("  MMMM");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 12));
                this.setHorizontalAlignment(LEFT);
            }
            case "day" -> {
                // Time for the day
                sdf = new SimpleDateFormat("  dd");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 12));
                this.setHorizontalAlignment(LEFT);
            }
            case "year" -> {
                // Time for a year
                sdf = new SimpleDateFormat("  yyyy");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 12));
                this.setHorizontalAlignment(LEFT);
            }
            case "hour" -> {
                // Hour of the day
                sdf = new SimpleDateFormat("HH :");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 40));
                this.setHorizontalAlignment(CENTER);
            }
            case "min" -> {
                // Minutes of the hour
                sdf = new SimpleDateFormat("mm :");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 40));
                this.setHorizontalAlignment(CENTER);
            }
            case "sec" -> {
                // Seconds of the minute
                sdf = new SimpleDateFormat("ss");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 40));
                this.setHorizontalAlignment(CENTER);
            }
            case "dayOfWeek" -> {
                // Weekday
                sdf = new SimpleDateFormat("EEEE");
                this.setFont(new Font(SANSSERIF, Font.PLAIN, 16));
                this.setHorizontalAlignment(CENTER);
            }
            case "blank" -> {
            }
            default ->
                    sdf = new SimpleDateFormat();
        }
    }

    public void actionPerformed(ActionEvent e)
   {

      if(!initialized){
         // Get the date and time from the operating system on the first iteration.
         clockDateTime = new Date();
         this.setText(sdf.format(clockDateTime));
         initialized = true;
      } else {
         // If the clock is not disabled, add a second to the set time and show that time as a formatted JLabel.
         if(!isDisabled()){
            // Each tick adds ONE_SECOND, matching the one-second timer.
            clockDateTime.setTime(clockDateTime.getTime() + ONE_SECOND);
            this.setText(sdf.format(clockDateTime));
         }
      }

   }

    /**
     * Moves the time by factor units of the label's type; a negative factor moves it back.
     * "dayOfWeek" moves by days, and unknown types do nothing.
     */
    public void adjustDateTime(int factor)
    {
        switch (type) {
            case "month" -> {
                // Amount to add or subtract from a month based on a multiplication factor
                clockDateTime.setTime(clockDateTime.getTime() + (ONE_MONTH * factor));
                this.setText(sdf.format(clockDateTime));
            }
            case "day" -> {
                clockDateTime.setTime(clockDateTime.getTime() + (ONE_DAY * factor));
                this.setText(sdf.format(clockDateTime));
            }
            case "year" -> {
                clockDateTime.setTime(clockDateTime.getTime() + (ONE_YEAR * factor));
                this.setText(sdf.format(clockDateTime));
            }
            case "hour" -> {
                clockDateTime.setTime(clockDateTime.getTime() + (ONE_HOUR * factor));
                this.setText(sdf.format(clockDateTime));
            }
            case "min" -> {
                clockDateTime.setTime(clockDateTime.getTime() + (ONE_MINUTE * factor));
                this.setText(sdf.format(clockDateTime));
            }
            case "sec" -> {
                long newDateTime = clockDateTime.getTime();
                newDateTime += (ONE_SECOND * factor);
                clockDateTime.setTime(newDateTime);
                this.setText(sdf.format(clockDateTime));
            }
            case "dayOfWeek" -> {
                clockDateTime.setTime(clockDateTime.getTime() + (ONE_DAY * factor));
                this.setText(sdf.format(clockDateTime));
            }
            default -> {
            }
        }
    }

   /**
    * Sets the time without refreshing the text; the new value appears on the next tick, or never
    * while disabled.
    */
   public void updateClock(long time){
      clockDateTime.setTime(time);
   }

    /**
     * Keeps the colour in step with the flag, which the click handler relies on.
     */
    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
        if(this.disabled){
            this.setForeground(Color.red);
        } else{
            this.setForeground(Color.green);
        }
    }


    public boolean isDisabled()
   {
      return disabled;
   }
}
