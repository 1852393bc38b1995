/*
 * Builds a plain-text table. Rows of strings are collected, and each column's width grows to its
 * longest entry, header included. toString draws hyphen rules and pipe separators around an
 * optional title row, the header and the rows. Cells are padded with String.format;
 * numeric-looking cells are right-aligned and others left-aligned unless centring is toggled on. A
 * table with no rows prints one placeholder row.
 */
package com.valvoria.envoyhome;

import java.util.ArrayList;
import java.util.Arrays;

public class Table
{

    private static final String EXPECTED = "Expected ";
    private static final String GOT = " entries, got ";
    private static final String NEWLINE = "\n";
    private static final String PIPE = "|";
    private static final String SPACE = " ";
    private static final String PERCENT = "%";
    private static final String S = "s";
    private static final String HYPHEN = "-";

    /**
     * Holds copies of the caller's arrays, so later changes to those arrays do not alter the
     * table.
     */
    private final ArrayList<String[]> rows;
    private String[] columns;
    /**
     * Running maximum width per column. It starts at the header length, is raised by addRow, and
     * never shrinks.
     */
    private int[] lengths;
    private int numCols;

    private String indent;
    private String title;
    private boolean isCentered;

    /**
     * At least one column is required, and a null column name throws on length(). The indent
     * starts at four spaces.
     */
    public Table(final String... cols)
    {
        //Check that there is at least one column
        if (cols.length < 1)
        {
            throw new IllegalArgumentException("Table must have at least 1 column.");
        }
        else
        {
            this.numCols = cols.length;
            this.lengths = new int[numCols];
            this.columns = new String[numCols];
            this.rows = new ArrayList<>();
            this.indent = repeat(" ", 4);
            this.title = null;
            this.isCentered = false;
            int i = 0;
            for (String s : cols)
            {
                this.columns[i] = s;
                this.lengths[i++] = s.length();
            }
        }
    }

    public void addBlankRow()
    {
        // Blank cells are empty strings, so they never widen a column and are rendered
        // left-aligned.
        String[] blanks = new String[numCols];
        Arrays.fill(blanks, "");
        rows.add(blanks);
    }

    /**
     * The element count must equal the column count, and null elements throw. Widths are raised
     * before the row is stored.
     */
    public void addRow(final String... elements)
    {
        if (elements.length != numCols)
        {
            throw new IllegalArgumentException(EXPECTED + numCols + GOT + elements.length);
        }

        int i = 0;
        for (String s : elements)
        {
            if (s.length() > this.lengths[i])
            {
                this.lengths[i] = s.length();
            }
            ++i;
        }
        rows.add(elements.clone());
    }

    /**
     * Each element is converted with toString, so null elements throw, and the result goes through
     * the String overload. Calls made with String arguments reach that overload directly.
     */
    public void addRow(final Object... elements)
    {
        if (elements.length != numCols)
        {
            throw new IllegalArgumentException(EXPECTED + numCols + GOT + elements.length);
        }
        else
        {
            String[] strElements = new String[elements.length];
            int i = 0;
            for (Object obj : elements)
            {
                strElements[i++] = obj.toString();
            }
            this.addRow(strElements);
        }
    }

    /**
     * Numbers below 1 give an empty indent.
     */
    public void setIndent(final int num)
    {
        this.indent = repeat(" ", num);
    }

    public void setIndent(final String indent)
    {
        this.indent = indent;
    }

    public void toggleCentered()
    {
        this.isCentered = !this.isCentered;
    }

    @Override
    public String toString()
    {
        //Header
        int width = 0;
        String header = indent + PIPE;
        for (int i = 0; i < numCols; ++i)
        {
            // Header cells are always left-aligned, whatever the centring mode.
            header += String.format(SPACE + PERCENT + HYPHEN + this.lengths[i] + S + SPACE + PIPE, columns[i]);
            width += this.lengths[i];
        }
        // Each column renders as its width plus three characters, plus one leading pipe: 3n+1 =
        // 4+3(n-1). Example: columns of widths 6 and 3 give 6+3+4+3 = 16, matching "| Widget |  12
        // |".
        width += 4 + 3 * (numCols - 1);

        String dashes = indent + repeat(HYPHEN, width) + NEWLINE;
        header = dashes + header + NEWLINE + dashes;
        if (this.title != null)
        {
            // The title is centred in width - 2 so that the two pipes fill the rule exactly; a
            // longer title is kept whole and makes that row wider.
            header = dashes + indent + PIPE + center(title, width - 2, SPACE) + PIPE + NEWLINE + header;
        }

        //Content
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows)
        {
            sb.append(indent);
            String s = PIPE;
            for (int j = 0; j < numCols; ++j)
            {
                if (this.isCentered)
                {
                    s += SPACE + center(row[j], this.lengths[j], SPACE) + SPACE + PIPE;
                }
                else if (row[j].matches("[-]?[0-9]+([.][0-9]+)?"))
                {
                    s += String.format(SPACE + PERCENT + this.lengths[j] + S + SPACE + PIPE, row[j]);
                }
                else
                {
                    s += String.format(SPACE + PERCENT + HYPHEN + this.lengths[j] + S + SPACE + PIPE, row[j]);
                }
            }
            sb.append(s);
            sb.append(NEWLINE);
        }
        // The builder is empty only when there are no rows, since every row appends at least the
        // indent and a pipe.
        if ("".equals(sb.toString()))
        {
            sb.append(indent);
            sb.append("| ");
            // Centred in width - 4 because "| " and " |" take the other four characters.
            sb.append(center("No data in table", width - 4, SPACE));
            sb.append(" |");
            sb.append(NEWLINE);
        }

        //Footer
        return header + sb.toString() + dashes;

    }

    /**
     * A blank title is ignored and any previous title is kept; a null title throws. The stored
     * title is trimmed.
     */
    public void setTitle(final String title)
    {
        if (title.trim().length() > 0)
        {
            this.title = title.trim();
        }
    }

    public void removeTitle()
    {
        this.title = null;
    }

    /**
     * Each of the num NUL characters is replaced by str, so repeat("ab", 3) gives "ababab". An
     * empty str or num below 1 gives "".
     */
    public static String repeat(final String str, final int num)
    {
        if ("".equals(str) || num < 1)
        {
            return "";
        }
        return new String(new char[num]).replace("\0", str);
    }

    /**
     * Returns message unchanged when it already fills len or pad is empty. A pad longer than one
     * character is rejected only after those checks. The odd space goes after the message: "abc"
     * in 8 gives 2 pad characters before and 3 after.
     */
    public static String center(final String message, final int len, final String pad)
    {
        if (message.length() >= len || "".equals(pad))
        {
            return message;
        }
        else
        {
            if (pad.length() > 1)
            {
                throw new IllegalArgumentException("Padding must be a single character");
            }
            else
            {
                int pre = (int) Math.floor((len - message.length()) / 2.0);
                int post = (int) Math.ceil((len - message.length()) / 2.0);
                return repeat(pad, pre) + message + repeat(pad, post);
            }
        }
    }


}
