/*
 * Inherits all CashDataHelperCM behaviour unchanged, adding no members or overrides.
 */
package com.valvoria.envoy.cashdrv.command.cm;

class CashDataHelperExtCassetteCM extends CashDataHelperCM {

}
