/*
 * Parameter that holds a firmware file path as a string. Edits are trimmed of surrounding
 * whitespace, null edits are ignored, and reset empties the path.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.models.FileBrowserParameter;

public class FileBrowser implements FileBrowserParameter {

    private String filePath;

    public FileBrowser(String filePath){
        this.filePath = filePath;
    }

    @Override
    public String getName() {
        return "Firmware File path";
    }

    @Override
    public String getInformation() {
        return "Must be a valid file path";
    }

    @Override
    public String getValue() {
        return filePath;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        if (updatedValue != null){
            // Trimming means an edit of "  fw.bin " is stored as "fw.bin".
            filePath = updatedValue.trim();
        }
    }

    @Override
    public void reset() {
        filePath = "";
    }
}
