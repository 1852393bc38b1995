package com.valvoria.envoy.api.iface;

/**
 * Object representing a structure to pass maintenance parameters into a GSR50.
 *
 */
public class GSR50MaintenanceReq extends APIObject{
  
    /**
     * Each field has a same-named sensor flag in the IO data; names ending 1, 2 or 3 repeat one
     * setting for each unit.
     */
    private int tin1     ;  //Bill detection
    private int tpic     ;  //Job done timeout
    private int bvin     ;  //BV recognizing position
    private int bvout    ;  //BV holding action
    private int ttag     ;  //Temporarily header detection
    private int tout1    ;  //Job done + bill detection timeout
    private int tout2    ;  //Job done + bill detection timeout
    /**
     * The rtg, rnck, rfin, rrin, rfend and rrend settings recur as a set for units 1 to 3, and the
     * comments give each one's role.
     */
    private int rtg1     ;  //Guard edge detection timeout
    private int rnck1    ;  //Span and dynam notch timeout
    private int rfin1    ;  //Leading edge detection clock delay
    private int rrin1    ;  //Leading edge detection clock delay
    private int rfend1   ;  //Guard edge detection clock delay
    private int rrend1   ;  //Guard edge detection clock delay
    private int rtg2     ;  //Guard edge detection timeout
    private int rnck2    ;  //Span and dynam notch timeout
    private int rfin2    ;  //Leading edge detection clock delay
    private int rrin2    ;  //Leading edge detection clock delay
    private int rfend2   ;  //Guard edge detection clock delay
    private int rrend2   ;  //Guard edge detection clock delay
    private int rtg3     ;  //Guard edge detection timeout
    private int rnck3    ;  //Span and dynam notch timeout
    private int rfin3    ;  //Leading edge detection clock delay
    private int rrin3    ;  //Leading edge detection clock delay
    private int rfend3   ;  //Guard edge detection clock delay
    private int rrend3   ;  //Guard edge detection clock delay
    private int cin1     ;  //In change detection clock delay
    private int cpic1    ;  //Job done after C1 in detection timeout
    private int cend1    ;  //End timeout
    private int cin2     ;  //In change detection clock delay
    private int cpic2    ;  //Job done after C2 in detection timeout
    private int cend2    ;  //End timeout
    private int btg1     ;  //Guard edge detection timeout
    private int bin1     ;  //In detection clock delay
    private int bclr1    ;  //In-end delay timeout
    private int btg2     ;  //Guard edge detection timeout
    private int bin2     ;  //In detection clock delay
    private int bclr2    ;  //In-end delay timeout
    private int ein1     ;  //In detection end (ENF) timeout
    private int ebin1    ;  //In detection end (ENF)completion timeout
    private int ein2     ;  //In detection end (ENF) timeout
    private int ebin2    ;  //In detection end (ENF)completion timeout
    private int cin3     ;  //In change detection clock delay
    private int cpic3    ;  //Job done after C3 in detection timeout
    private int cend3    ;  //End timeout
    private int btg3     ;  //Guard edge detection timeout
    private int bin3     ;  //In detection clock delay
    private int bclr3    ;  //In-end delay timeout
    /**
     * Unlike the others, this field holds a time for the fitness check.
     */
    private int bv       ;   //Fitness check time
}
