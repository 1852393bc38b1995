package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * One identifier bank record of a Get Identifier Bank (Config) reply: bank name, bank number
 * (only in the Get Identifier Bank reply) and enabled flag.
 */
public class Bank {
    private String bankName;
    private int bankNumber;
    private boolean enabled;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNumber(int bankNumber) {
        this.bankNumber = bankNumber;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
