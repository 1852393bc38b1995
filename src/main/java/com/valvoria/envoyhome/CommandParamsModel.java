/*
 * Holds the ordered parameter definitions for one command as a list of ParamDefinition entries,
 * each giving a prompt, a ParamType, size limits, a default, choices and indices. addParam creates
 * an entry, stamps it with its position and appends it, and callers then fill in the returned
 * entry.
 */
package com.valvoria.envoyhome;

import java.util.ArrayList;

/**
 * Object Model class for info about parameters for a command.
 */
public class CommandParamsModel extends ArrayList<CommandParamsModel.ParamDefinition> {

    public enum ParamType {
        INT,
        LONG,
        DOUBLE,
        TEXT,
        LIST,
        ARRAYINT,
        ARRAYBYTE,
        CHOICE,
        CHOICE_PROMPT,
        BOOLEAN,
        MULTI_SELECT,
        FILE_BROWSER
    }
    
    
    /** Parameter definition. Note, subfields not always used. */
    public class ParamDefinition {
        private Object promptName;
        private ParamType type;
        /**
         * Numeric limits start at 0 until set.
         */
        private int ifArrayLen;
        private long maxElemSize;
        private long minElemSize;
        private Object defaultValue;
        private int ordinal;            //order in list
        private ArrayList<Object> choiceValues;
        private int[] indices;
        /**
         * Starts as the empty string rather than null, so getToolTipText returns non-null unless
         * null is set explicitly.
         */
        private String toolTipText = "";

        public Object getPromptName() {
            return this.promptName;
        }

        public void setPromptName(Object value) {
            this.promptName = value;
        }

        public ParamType getType() {
            return this.type;
        }

        public void setType(ParamType value) {
            this.type = value;
        }

        public int getIfArrayLen() {
            return this.ifArrayLen;
        }

        public void setIfArrayLen(int value) {
            this.ifArrayLen = value;
        }

        public long getMaxSize() {
            return this.maxElemSize;
        }

        public void setMaxSize(long value) {
            this.maxElemSize = value;
        }

        public long getMinSize() {
            return this.minElemSize;
        }

        public void setMinSize(long value) {
            this.minElemSize = value;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(int order) {
            this.ordinal = order;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through
         * getChoiceArray.
         */
        public void setChoiceArray(ArrayList<Object> arr) {
            this.choiceValues = arr;
        }

        public ArrayList<Object> getChoiceArray() {
            return this.choiceValues;
        }

        /**
         * Stores the array reference as given, with no copy.
         */
        public void setIndices(int[] newIndices) {
            this.indices = newIndices;
        }

        public int[] getIndices() {
            return this.indices;
        }

        public String getToolTipText() {
            return toolTipText;
        }

        public void setToolTipText(String toolTipText) {
            this.toolTipText = toolTipText;
        }
    }

    public CommandParamsModel() {
    }

    /**
     * count is the initial capacity only; the list still starts empty, and a negative count makes
     * ArrayList throw IllegalArgumentException.
     */
    public CommandParamsModel(int count) {
        super(count);
    }


    /**
     * Create adds the item to this ArrayList as well as returning it.
     *
     * @return ParamDefinition just created
     */
    public ParamDefinition addParam() {
        // ParamDefinition is a non-static inner class, so each entry is tied to this model
        // instance.
        ParamDefinition pd = new ParamDefinition();
        // size() is read before add, so the first entry gets ordinal 0 and the second 1; ordinals
        // are not renumbered if entries are later removed.
        pd.setOrdinal(size());
        this.add(pd);
        return pd;
    }
}
