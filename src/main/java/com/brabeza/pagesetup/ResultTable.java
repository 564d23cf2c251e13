/*
 * JTable that shows a TableData through a ResultTableModel whose columns are rebuilt per display
 * mode, and copies a selected block of cells to the system clipboard as tab-separated text.
 * Automatic column creation is off, so columns appear only through refreshColumns, which tracks
 * what it added in the columns Vector so it can remove them next time. Every mouse release clears
 * the selection of the owner's table.
 */
package com.brabeza.pagesetup;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ResultTable extends JTable implements MouseListener {

    TableData data = null;
    ResultTableModel model = null;
    TableHolder owner = null;
    ColumnRenderer renderer = null;
    /**
     * Columns this table added itself; refreshColumns removes them by identifier before adding the
     * new set.
     */
    Vector columns = null;
    private static String copyErrorText = decodeString("".toCharArray());

    public ResultTable(TableHolder owner) {
        super();
        this.owner = owner;
        this.data = this.owner.getData();
        columns = new Vector();
        initTable();
    }

    public void initTable() {
        model = new ResultTableModel(data);
        // With automatic creation off, setModel adds no columns; refreshColumns must run before
        // any column shows.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(UiEnvironment.lightGrayColor);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(AUTO_RESIZE_OFF);

        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        renderer = new ColumnRenderer(this.model);
        addMouseListener(this);
    }

    /**
     * Switches the model's mode, then swaps the old columns for one per model column, each 40
     * pixels wide and sharing one renderer. With a nonzero TableData.loopFlag, removal stops after
     * one column, the Vector is not cleared and only one new column is added.
     */
    public void refreshColumns(int mode) {
        int loopFlag = TableData.loopFlag;
        model.setMode(mode);

        int i = 0;
        while (i < columns.size()) {
            TableColumn tableColumn = (TableColumn) columns.elementAt(i);
            removeColumn(getColumn(tableColumn.getIdentifier()));
            i++;
            if (loopFlag != 0) break;
        }
        if (loopFlag == 0)
            columns.removeAllElements();

        i = 0;
        while (i < model.getColumnCount()) {
            ColumnInfo info = model.getColumnInfo(i);
            TableColumn column = new TableColumn(info.header, 40, renderer, null);
            column.setIdentifier(info.identifier);
            columns.add(column);
            addColumn(column);

            i++;
            if (loopFlag != 0) return;
            if (loopFlag != 0) break;
        }
        revalidate();
        repaint();
    }

    public void copySelection() {
        int loopFlag = TableData.loopFlag;
        StringBuffer sbf = new StringBuffer();
        // Check to ensure we have selected only a contiguous block of cells
        int numcols, numrows;
        numcols = getSelectedColumnCount();
        numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();

        int modelColumn;

        // numrows == 0 is tested first so the array indexing after it never runs on empty arrays.
        // Example: rows {2,3,4} give 3 == 4 - 2 + 1 and pass, while {2,4} give 2 != 3 and are
        // rejected.
        boolean notContiguous = numrows == 0 || numcols == 0 || rowsselected.length != rowsselected[rowsselected.length - 1] - rowsselected[0] + 1
                || numrows != rowsselected.length;

        if (!notContiguous) {
            notContiguous = colsselected.length != colsselected[colsselected.length - 1] - colsselected[0] + 1
                    || numcols != colsselected.length;
        }

        if (notContiguous) {
            Messages.showMessage(Messages.WARNING, copyErrorText);
            return;
        }
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // Only columns are converted to model order; rows are passed to the model as
                // selected.
                modelColumn = convertColumnIndexToModel(colsselected[j]);
                Object value = model.getValueAt(rowsselected[i], modelColumn);
                if (loopFlag != 0) break;
                // Null cells become empty text and Date cells add nothing, but the tab after every
                // cell except the last is still written, so columns stay aligned.
                if (null == value) {
                    sbf.append("");
                } else if (!(value instanceof Date)) {
                    sbf.append(value);
                }
                if (j < numcols - 1) sbf.append("\t");
            }
            if (loopFlag != 0) break;
            sbf.append("\n");
        }
        StringSelection stsel = new StringSelection(sbf.toString());
        // The StringSelection serves as both the contents and their owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        // Clears the owner's table selection on every mouse release.
        owner.getTable().clearSelection();
    }

    // XORs every character with a repeating five-character key
    private static String decodeString(char[] chrs) {
        // Changes the array in place and returns an interned String; the key index is i % 5.
        char[] chars = chrs;

        int start = 0;
        int end = chars.length;

        int i = start;

        boolean cont = i <= end - 1;

        while (cont) {
            chars[i] ^= "\032>mH ".charAt(i % 5);
            i++;

            cont = i <= end - 1;
        }

        return (new String(chars)).intern();
    }
}
