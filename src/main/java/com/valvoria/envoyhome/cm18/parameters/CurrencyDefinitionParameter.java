/*
 * A file-path parameter for a currency definition file, trimmed on each update.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.FileBrowserParameter;

public class CurrencyDefinitionParameter implements FileBrowserParameter {
    private String filePath;

    public CurrencyDefinitionParameter(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getName() {
        return "Currency Definition File path";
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
        if (updatedValue != null) {
            // Trimming drops surrounding spaces, so " a.xml " is stored as "a.xml"; a null update
            // is ignored.
            filePath = updatedValue.trim();
        }
    }

    @Override
    public void reset() {
        // Resets to an empty path, not to the path given to the constructor.
        filePath = "";
    }
}
