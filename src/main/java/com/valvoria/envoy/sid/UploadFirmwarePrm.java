package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class UploadFirmwarePrm extends APIObject implements Serializable{
    
    private String firmwareFile;
    
    public String getFirmwareFile(){
        return firmwareFile;
    }
    
    /**
     * Attempts to access the firmware binary file specified and returns the corresponding 
     * BufferedReader object associated with the file.
     * @param firmwareFile path to the binary file to access.
     * @return                           BufferedReader object associated with the specified binary file.
     * @throws NullPointerException         When a null file is specified.
     * @throws InvalidPathException         When the specified file cannot be made into a valid Path object.
     * @throws UnsupportedOperationException When the provider that created the Path object is not able to provide a BufferedReader.
     * @throws SecurityException            When used in a restrictive environment where access to the specified file is restricted.
     * @throws IOException                  When an I/O error occurs while obtaining the reader for the specified file.
     */
    BufferedReader accessFirmwareFile(String firmwareFile) throws NullPointerException, IOException{
        // The reader uses the platform's java.nio default charset for text decoding, UTF-8.
        return Files.newBufferedReader(Paths.get(firmwareFile));
    }
    
    /**
     * Attempts to set the firmware file for upload using the provided path.
     * @param firmwareFile path to the firmware binary file.
     * @throws APICommandException when provided firmware cannot be set for upload.
     */
    public void setFirmwareFile(String firmwareFile){
        // The path is checked before it is stored, so a rejected path leaves the earlier
        // firmwareFile in place.
        if(validFirmware(firmwareFile)){
            this.firmwareFile = firmwareFile;
        }else{
            throw new APICommandException(EnvoyError.BADPARAMETER, "Specified firmware file is invalid.");
        }
    }
    
    /**
     * Checks whether or not the provided path is to a valid firmware binary file or not.
     * @param firmwareFile path to the firmware binary file.
     * @return true if firmware provided is valid.
     * @throws InvalidPathException
     * @throws SecurityException
     */
    boolean validFirmware(String firmwareFile){
        boolean valid=false;
        if(firmwareFile!=null){
            // Existence and readability are checked first, so a missing file gives false without
            // opening it. Both checks go through Paths.get, which may throw InvalidPathException,
            // and that is not caught here.
            if(Files.exists(Paths.get(firmwareFile)) && Files.isReadable(Paths.get(firmwareFile))){
                try{
                    // A header failure is turned into false, so setFirmwareFile reports
                    // BADPARAMETER rather than BADSTATE.
                    valid = isValidFirmwareHeader(firmwareFile);
                }catch(APICommandException ex){
                    valid=false;
                }
            }
        }else{
            valid=false;
        }
        return valid;
    }
    
    /**
     * Attempts to verify the firmware binary file is valid for upload to the SID.
     * @param firmwareFile path to the firmware binary file.
     * @return true if the provided firmware file is valid.
     * @throws APICommandException when header is invalid.
     */
    boolean isValidFirmwareHeader(String firmwareFile) throws APICommandException{
        try(BufferedReader bufferedReader = this.accessFirmwareFile(firmwareFile)){
            // readLine returns null on an empty file. The matcher call then throws
            // NullPointerException, which is caught below as an open failure.
            String headerLine = bufferedReader.readLine();
            // The first line must be a header of the form WDnn.
            Pattern pattern = Pattern.compile("WD\\d\\d");
            Matcher matcher = pattern.matcher(headerLine);
            // matches() needs the whole line, so "WD12" passes while "WD123" or "xWD12" fails;
            // only the first line is read.
            return matcher.matches();
        }catch(IOException | NullPointerException ex){
            throw new APICommandException(EnvoyError.BADSTATE, "Cannot open Firmware File.");
        }
    }
}
