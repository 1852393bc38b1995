package com.valvoria.envoy.service.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class INIDataStorageTest {

    @Test
    void groupsAreKeptInEnvoyIniWithTheirTypes(@TempDir Path directory) {
        INIDataStorage storage = new INIDataStorage(directory.toString());
        storage.putString("DEVREG.a", "SERIAL_PORT", "/dev/ttyS1");
        storage.putString("DEVREG.a", "TEXT", "5");
        storage.putInt("DEVREG.a", "PORT_NUMBER", 5);
        storage.putBoolean("DEVREG.a", "FLAG", true);
        assertTrue(storage.writeGroup("DEVREG.a"));
        assertFalse(storage.writeGroup("DEVREG.unwritten"));

        INIDataStorage reread = new INIDataStorage(directory.toString());
        assertEquals(Set.of("DEVREG.a"), reread.listGroups());
        assertEquals("/dev/ttyS1", reread.getString("DEVREG.a", "SERIAL_PORT", null));
        assertEquals("5", reread.getString("DEVREG.a", "TEXT", null));
        assertEquals(-1, reread.getInt("DEVREG.a", "TEXT", -1));
        assertEquals(5, reread.getInt("DEVREG.a", "PORT_NUMBER", -1));
        assertTrue(reread.getBoolean("DEVREG.a", "FLAG", false));

        assertTrue(reread.deleteGroup("DEVREG.a"));
        assertTrue(new INIDataStorage(directory.toString()).listGroups().isEmpty());
    }

    @Test
    void aGroupIsNotWrittenWhereTheDirectoryCannotBeMade(@TempDir Path directory) throws Exception {
        Path file = Files.createFile(directory.resolve("register"));
        INIDataStorage storage = new INIDataStorage(file.resolve("envoy").toString());
        storage.putString("DEVREG.a", "SERIAL_PORT", "/dev/ttyS1");
        assertFalse(storage.writeGroup("DEVREG.a"));
    }
}
