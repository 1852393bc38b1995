/*
 * Records a currency definition load: the file path plus start and finish times. The times are
 * returned as formatted strings, and the elapsed time is broken into hours, minutes and seconds.
 */
package com.valvoria.envoy.api.iface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CM18LoadCurrencyDefinitionRsp extends CM18Rsp {
    private String filePath;
    private Date start;
    private Date finish;

    /**
     * Pattern gives time then day, full month name and four-digit year.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss dd-MMMM-yyyy");

    public CM18LoadCurrencyDefinitionRsp(int replyCode, String replyCodeDesc, String filePath, Date start, Date finish) {
        super(replyCode, replyCodeDesc);
        this.filePath = filePath;
        this.start = start;
        this.finish = finish;
    }

    public String getFilePath() { return filePath; }
    public String getStart() { return sdf.format(start); }
    public String getFinish() { return sdf.format(finish); }
    /**
     * Example: finish minus start of 3,725,000 ms gives hours 1, minutes 2 and seconds 5, so "1
     * hrs 2 mins 5 secs". Hours are taken modulo 24, so 25 hours prints as 1 hrs.
     */
    public String getElapsed() {
        long elapsedMS = finish.getTime() - start.getTime();
        int hours = (int) ((elapsedMS / (1000*60*60)) % 24);
        int minutes = (int) ((elapsedMS / (1000*60)) % 60);
        int seconds = (int) (elapsedMS / 1000) % 60;
        return hours + " hrs " + minutes + " mins " + seconds + " secs";
    }
}
