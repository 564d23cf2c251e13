package com.brabeza.pagesetup;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.brabeza.Profile;
import com.brabeza.Session;

/**
 * The main window's content: the status filter and the chosen record's title, the records as
 * a table (page 1) or as a document view (page 2), or page 3 with no document, and below them
 * the Ordered panels, such as the details panel.
 */
class MainPanel extends JPanel implements TableHolder {
    final TableData data = new TableData();
    final ResultTable table;
    final FilterPanel filterPanel;
    final DocumentPanel documentPanel;
    final JTextField current = new JTextField(30);
    final CommandAction quitAction = new CommandAction(this, "Quit");

    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final JPanel orderedPanels = new JPanel();
    private final List<Ordered> ordered = new ArrayList<>();
    /**
     * The last table or document page shown; page 3 is never stored here.
     */
    private int view = 1;

    MainPanel() {
        super(new BorderLayout());
        table = new ResultTable(this);
        filterPanel = new FilterPanel(table);
        documentPanel = new DocumentPanel(data);
        JScrollPane scrollPane = new JScrollPane();
        // The guarded viewport must be set before the table is put into it.
        scrollPane.setViewport(new GuardedViewport(this));
        scrollPane.setViewportView(table);
        pages.add(scrollPane, "1");
        pages.add(documentPanel, "2");
        pages.add(new JPanel(), "3");

        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
        current.setEditable(false);
        header.add(filterPanel);
        header.add(current);
        orderedPanels.setLayout(new BoxLayout(orderedPanels, BoxLayout.Y_AXIS));
        add(header, BorderLayout.NORTH);
        add(pages, BorderLayout.CENTER);
        add(orderedPanels, BorderLayout.SOUTH);
        // Each panel must be placed before any record is chosen, or it is never shown.
        place(DetailsPanel.getInstance());

        table.getSelectionModel().addListSelectionListener(e -> {
            // Adjusting events and an empty selection (-1) are ignored, so a drag opens a record
            // only once.
            if (!e.getValueIsAdjusting() && table.getSelectedRow() > -1) {
                choose(data.getRow(table.getSelectedRow()));
            }
        });
    }

    public TableData getData() {
        return data;
    }

    public JTable getTable() {
        return table;
    }

    /** Places the panel among the others by its order. */
    private void place(Ordered panel) {
        ordered.add(panel);
        // List.sort is stable, so panels with equal order keep the order they were added in.
        ordered.sort(Comparator.comparingInt(Ordered::getOrder));
        orderedPanels.removeAll();
        for (Ordered o : ordered) {
            orderedPanels.add(o.getComponent());
        }
        // Panels stay hidden until a record is chosen.
        panel.getComponent().setVisible(false);
    }

    /** Shows the document's records, or none. */
    void open(Profile document) {
        data.setRecords(document == null ? Collections.emptyList() : document.getRecords());
        // Argument 1 asks for the time columns, 0 leaves them out.
        table.refreshColumns(document != null && document.getProfileData().includesTime() ? 1 : 0);
        current.setText("");
        for (Ordered o : ordered) {
            o.getComponent().setVisible(false);
        }
        // the All item's action clears the filter and refreshes the view
        filterPanel.combo.setSelectedIndex(0);
        // With no document page 3 is shown and the last view is kept, so opening a document
        // returns to it.
        showPage(document == null ? 3 : view);
    }

    /** Shows the record in the details panel and posts a notice of it. */
    void choose(Session record) {
        current.setText((String) record.getField(Session.TITLE));
        Request request = new Request(App.dataSource, record.getId());
        try {
            DetailsPanel.open(request);
            DetailsPanel.getInstance().setVisible(true);
        } catch (Exception ex) {
            // Only logged. The notice below is still posted even if the details could not be
            // opened.
            Messages.error(ex.getMessage());
        }
        App.post(new Notice(current.getText(), record.getField(Session.STATUS).toString(), Messages.INFO, request));
    }

    /** Makes the table (primary) or the document view the data source and shows it. */
    void showView(boolean primary) {
        App.dataSource = primary ? data : documentPanel;
        // Panels are re-pointed only while a record is shown, since the title field is empty
        // otherwise.
        if (current.getText().length() > 0) {
            for (Ordered o : ordered) {
                if (o instanceof DataAware) {
                    ((DataAware) o).setSession(App.dataSource);
                }
            }
        }
        showPage(primary ? 1 : 2);
    }

    void showPage(int page) {
        if (page != 3) {
            view = page;
        }
        // The document view is rebuilt each time it is shown, so it follows the filter.
        if (page == 2) {
            documentPanel.reload();
        }
        cards.show(pages, Integer.toString(page));
    }

    void refreshView() {
        table.model.fireTableDataChanged();
        documentPanel.reload();
        repaint();
    }

    /** Selects the rows of the records with the ids, or the given rows. */
    void select(boolean byId, Vector<Integer> values) {
        table.clearSelection();
        for (Integer value : values) {
            // byId maps an id to its row through rowOf. Unknown ids and out-of-range rows are
            // skipped without notice.
            int row = byId ? data.rowOf(value) : value;
            if (row > -1 && row < data.getRowCount()) {
                table.addRowSelectionInterval(row, row);
                // Each selected row is scrolled into view in turn, so the last one ends up
                // visible.
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
            }
        }
    }
}
