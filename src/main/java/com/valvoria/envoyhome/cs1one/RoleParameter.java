/*
 * Single-choice parameter whose options are the descriptions of every CS1oneRoles constant in
 * declaration order, with the chosen role kept as an enum. onValueChanged maps an index to a
 * description and then back to the enum, getValue maps the role to its index, and getRole exposes
 * the enum. No role is selected after construction or reset.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneRoles;
import com.valvoria.envoyhome.models.SingleChoiceDeviceActionParameter;

import java.util.LinkedList;
import java.util.List;

public class RoleParameter implements SingleChoiceDeviceActionParameter {

    private CS1oneRoles role;

    private List<String>     roles;

    private int         size;

    RoleParameter() {
        size = 120;
        roles = new LinkedList<String>();
        for (CS1oneRoles enumerated : CS1oneRoles.values()) {
            roles.add(enumerated.getDescription());
        }

    }

    @Override
    public List<String> getOptionNames() {

        return roles;
    }

    @Override
    public String getName() {
        return "Select Role";
    }

    @Override
    public String getInformation() {
        return null;
    }

    @Override
    public Integer getValue() {
        // Returns -1 when no role is chosen, the state after construction and after reset.
        int index = -1;
        if (role != null) {
            index = roles.indexOf(role.getDescription());
        }

        return index;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        if (updatedValue != null) {
            // An index outside the list makes roles.get throw IndexOutOfBoundsException before
            // role changes.
            role = CS1oneRoles.valueOfDescription(roles.get(updatedValue));
        }
    }

    @Override
    public void reset() {
        role = null;
    }

    CS1oneRoles getRole() {
        return role;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

}
