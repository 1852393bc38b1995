/*
 * Keeps the software view of a Fujitsu dispenser's cassettes, keyed by 1-based position, together
 * with the polymer-note flag, a sensor level object and the media mapping. initializeCassettes
 * fills in media length and thickness from bill parameters, updateCassettes fills in presence,
 * magnet configuration and near-end from a status response, and setPosEmpty records empty
 * cassettes. Each of these creates a Cassette entry on first use. Media lookups use a cassette's
 * magnet configuration as an index into the media mapping, so setMediaMapping must have been
 * called before getCassetteMedia or getCassettePosition reaches a cassette.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.iface.CassettePosition;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.service.devices.DeviceState;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FujitsuDeviceState extends DeviceState 
{
    /**
     * Upper bound of the 1..8 range checked by isPosEmpty, setPosEmpty and getCassetteMedia.
     */
    private static final int MAXIMUM_CASSETTES = 8;

    /**
     * Holds entries only for positions that one of the update methods has touched, so a missing
     * key means nothing is known about that position yet.
     */
    private Map<Integer, Cassette> cassetteMap;
    private boolean polymerNotes;
    private FujitsuSensorLevel sensorLevel;
    private Media[] mediaMapping;

    public FujitsuDeviceState(String deviceName, FujitsuSensorLevel sensorLevel) 
    {
        super(deviceName);
        this.sensorLevel = sensorLevel;
        cassetteMap = new HashMap<>();
    }
    
    /**
     * A valid position with no entry reports not empty; a position outside 1..8 throws instead of
     * returning false.
     */
    public boolean isPosEmpty(int cassettePos) 
    {
        if ((0 < cassettePos) && (cassettePos <= MAXIMUM_CASSETTES)) 
        {
            return ((cassetteMap.containsKey(cassettePos)) && (cassetteMap.get(cassettePos).isEmpty()));
        } 
        else 
        {
            throw new IllegalArgumentException("Cannot get the empty flag of a cassette at an invalid position.");
        }
    }

    /**
     * Creates the Cassette if needed, so a later status update fills in the same object rather
     * than replacing the empty flag.
     */
    void setPosEmpty(int cassettePos, boolean bNewState) {
        if ((0 < cassettePos) && (cassettePos <= MAXIMUM_CASSETTES)) 
        {
            if (!cassetteMap.containsKey(cassettePos)) 
            {
                cassetteMap.put(cassettePos, new Cassette());
            }
            
            cassetteMap.get(cassettePos).setEmpty(bNewState);
        } 
        else 
        {
            throw new IllegalArgumentException("Cannot set the empty flag of a cassette at an invalid position.");
        }
    }

    /**
     * For example, empty cassettes at positions 2 and 5 give the set {1, 4}.
     */
    public Set<Integer> getEmptyPosSet() {
        return cassetteMap.keySet().stream()
                .filter((Integer pos) -> cassetteMap.get(pos).isEmpty())
                .map((Integer pos) -> pos - 1) // Convert from 1-based user position to 0-based
                .collect(Collectors.toSet());
    }

    FujitsuSensorLevel getFujSensorLevel() {
        return sensorLevel;
    }

    public void setFujSensorLevel(FujitsuSensorLevel sensorLevel) {
        this.sensorLevel = sensorLevel;
    }

    public boolean getPolymerNotes() {
        return polymerNotes;
    }

    public void setPolymerNotes(boolean polymerNotes) {
        this.polymerNotes = polymerNotes;
    }

    public void setMediaMapping(Media[] mediaMapping) {
        this.mediaMapping = mediaMapping;
    }

    public Media[] getMediaMapping() {
        return mediaMapping;
    }

    @Override
    public String getRegisteredName() {
        return null;
    }

    @Override
    public boolean isConnectionAvailable() {
        return false;
    }

    @Override
    public void connectionEstablished() {
    }

    @Override
    public void connectionLost() {
    }

    void initializeCassettes(FujitsuBillParams params) 
    {
        if (params != null) 
        {
            // Remember polymer note flag
            polymerNotes = params.getPolymerNotes();

            // Get minimum of length count and thickness count to avoid an array index exception
            int nSize = Math.min(params.getLengthCount(), params.getThicknessCount());

            // Initialize the media length and thickness of each cassette.
            for (int nTmpPos = 0; nTmpPos < nSize; nTmpPos++) 
            {
                // Parameter arrays are 0-based while map keys are 1-based cassette numbers.
                int cassetteNr = nTmpPos + 1;

                if (!cassetteMap.containsKey(cassetteNr)) 
                {
                    cassetteMap.put(cassetteNr, new Cassette());
                }

                Cassette currentCassette = cassetteMap.get(cassetteNr);
                currentCassette.setMediaLength(params.getLength(nTmpPos));
                currentCassette.setMediaThickness(params.getThickness(nTmpPos));
            }
        }
    }

    void updateCassettes(FujitsuCommonRsp commonRsp) 
    {
        if (commonRsp != null) 
        {
            int cassetteCount = commonRsp.getCassetteCount();

            // Status slots 0..count-1 map to cassettes 1..count, and getCassetteInfo is queried
            // with the 1-based number.
            for (int nTmpPos = 0; nTmpPos < cassetteCount; nTmpPos++) 
            {
                int cassetteNr = nTmpPos + 1;

                if (!cassetteMap.containsKey(cassetteNr)) 
                {
                    cassetteMap.put(cassetteNr, new Cassette());
                }

                Cassette currentCassette = cassetteMap.get(cassetteNr);
                CassettePosition currentCassettePosition = commonRsp.getCassetteInfo(cassetteNr);
                currentCassette.setPresent(currentCassettePosition.isCassettePresent());
                Integer magnet = currentCassettePosition.getMagnet();
                // A missing magnet value is stored as 0, so media lookups for that cassette use
                // entry 0 of the media mapping.
                currentCassette.setMagnetConfiguration((null == magnet) ? (byte) 0 : magnet.byteValue());
                currentCassette.setNearEnd(currentCassettePosition.isNearEnd());
            }
        }
    }

    public int getCassetteCount() 
    {
        // Counts cassettes recorded so far, which can be fewer than the device holds if no status
        // or parameters have covered them.
        return cassetteMap.size();
    }

    public Media getCassetteMedia(int nPos) throws IllegalArgumentException {
        if ((0 < nPos) && (nPos <= MAXIMUM_CASSETTES)) 
        {
            Media posMedia = null;
            
            if (cassetteMap.containsKey(nPos)) 
            {
                // The magnet configuration byte is the index into the mapping; a valid position
                // with no cassette entry yields null.
                posMedia = mediaMapping[cassetteMap.get(nPos).getMagnetConfiguration()];
            }

            return posMedia;
        } 
        else 
        {
            throw new IllegalArgumentException("Cannot get the media of a cassette with an invalid position.");
        }
    }

    public int getCassettePosition(Media media) throws IllegalArgumentException {
        if (media == null) 
        {
            throw new IllegalArgumentException("Cannot get the position of a cassette holding a null Media.");
        } 
        else 
        {
            // Returns the key of a cassette whose mapped media equals the argument; with several
            // matches, the HashMap's iteration order decides which. 0 is returned when none match,
            // which is never a valid position, so it serves as "not found".
            return cassetteMap.entrySet().stream()
                    .filter((Map.Entry<Integer, Cassette> cassette) -> this.mediaMapping[cassette.getValue().getMagnetConfiguration()].equals(media))
                    .map(Map.Entry::getKey)
                    .findFirst()
                    .orElse(0);
        }
    }

}
